/*
 * Robolectric tests of the conversation flow: creating a conversation in the next free slot,
 * opening a chat, sending a message and getting a stored reply after the stored delay, notifying
 * for paused chats, and deleting conversations so the higher slots move down. Each test seeds the
 * store with Screens.store and drives the screens by clicks. Each started intent is opened with
 * Screens.follow. The views and the TinyDB keys KEY_N_MESSAGES, KEY_N_TYPES, KEY_N_NAME,
 * KEY_N_IMAGE and KEY_NEXT_CONV_ID are then checked. Reply tests wait in real time with
 * Thread.sleep or await_stored, then drain the main looper so posted work runs.
 */
package com.evvira.look_busy;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import static com.evvira.look_busy.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConversationsTest {

    /**
     * Taps the main screen's new-message button and opens the screen it started; follow fails if
     * any other screen was started.
     */
    private NewMessageActivity new_message_screen() {
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.new_message_button).performClick();
        return follow(main, NewMessageActivity.class).get();
    }

    /** Picks the image, types the name, waits for the Save check and taps Save. */
    private static void save_new(NewMessageActivity screen, int image, String name) {
        screen.findViewById(R.id.person_image_selected).performClick();
        // The image picker is the latest dialog shown, so the image id is looked up and clicked
        // inside it, not on the screen.
        ShadowDialog.getLatestDialog().findViewById(image).performClick();
        ((TextView) screen.findViewById(R.id.person_name_selected)).setText(name);
        idle(500);
        screen.findViewById(R.id.save_new_person).performClick();
    }

    @Test
    public void a_new_conversation_takes_the_next_slot_and_shows_bold() {
        // Slot 1 is already taken, so the new conversation must land in slot 2 and the counter
        // must go from 1 to 2.
        store(1, "Ann", "Hello there!");
        NewMessageActivity screen = new_message_screen();
        save_new(screen, R.id.person_image_3, "Bob");

        TinyDB db = db();
        // A new conversation starts with the same opening message that store writes, with type 0,
        // the type that bubbles shows without the "me: " mark.
        assertEquals(Arrays.asList("Hello there!"), db.getListString("KEY_2_MESSAGES"));
        assertEquals(Arrays.asList(0), db.getListInt("KEY_2_TYPES"));
        assertEquals("Bob", db.getString("KEY_2_NAME"));
        assertEquals("person_image_3", db.getString("KEY_2_IMAGE"));
        assertEquals(2, db.getInt("KEY_NEXT_CONV_ID"));
        MainActivity main = follow(screen, MainActivity.class).get();
        // Main-screen rows use the slot number as the id of their text view, so id 2 is Bob's row.
        TextView row = (TextView) main.findViewById(2);
        assertEquals("Bob: Hello there!", row.getText().toString());
        // A freshly saved conversation counts as unseen, which the main screen shows in bold.
        assertTrue(bold(row));
        // The row text sits in a LinearLayout whose first child is the person's image, built from
        // the drawable named by KEY_2_IMAGE.
        ImageView image = (ImageView) ((LinearLayout) row.getParent()).getChildAt(0);
        assertEquals(R.drawable.person_image_3, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void save_without_a_name_is_refused() {
        NewMessageActivity screen = new_message_screen();
        screen.findViewById(R.id.person_image_selected).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.person_image_1).performClick();
        idle(500);
        // No name was typed, so Save must show the toast, store nothing in slot 1, leave the
        // counter at 0 and start no screen.
        screen.findViewById(R.id.save_new_person).performClick();
        assertEquals("Select person's name or image.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, db().getListString("KEY_1_MESSAGES").size());
        assertEquals(0, db().getInt("KEY_NEXT_CONV_ID"));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void a_sixth_conversation_is_refused_by_both_screens() {
        // Slots 1 to 4 are filled, so Eve takes slot 5, the last one accepted.
        for (int slot = 1; slot <= 4; slot++) {
            store(slot, "P" + slot, "Hello there!");
        }
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.new_message_button).performClick();
        ActivityController<NewMessageActivity> screen = follow(main, NewMessageActivity.class);
        save_new(screen.get(), R.id.person_image_5, "Eve");
        String refused = "Maximum number of conversations reached. Delete a conversation by long-pressing it.";
        // Once slot 5 is used, the main screen's new-message button must refuse with a toast and
        // start nothing.
        main = follow(screen.get(), MainActivity.class).get();
        main.findViewById(R.id.new_message_button).performClick();
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        // Returning to the still-open NewMessageActivity checks its own guard: saving Fay must
        // give the same toast, two toasts in all, while slot 5 and the counter stay Eve's.
        main.onBackPressed();
        screen.pause().resume();
        save_new(screen.get(), R.id.person_image_1, "Fay");
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
        assertEquals("Eve", db().getString("KEY_5_NAME"));
        assertEquals(5, db().getInt("KEY_NEXT_CONV_ID"));
        assertNull(shadowOf(screen.get()).getNextStartedActivity());
    }

    /** Stores Ann's chat in slot 1 and one reply, given after the delay in seconds. */
    private static void ann_replies(int delay, String reply) {
        store(1, "Ann", "Hello there!");
        // KEY_DELAY is read as seconds before the reply. With one entry in KEY_REPLIES, that entry
        // is the only text the list offers.
        db().putInt("KEY_DELAY", delay);
        db().putListString("KEY_REPLIES", new ArrayList<>(Collections.singletonList(reply)));
    }

    @Test
    public void tapping_a_row_opens_its_chat_and_marks_it_seen() {
        store(1, "Ann", "Hello there!", "Yes");
        MainActivity main = open(MainActivity.class);
        assertTrue(bold((TextView) main.findViewById(1)));
        ((LinearLayout) main.findViewById(1).getParent()).performClick();
        ConversationActivity chat = follow(main, ConversationActivity.class).get();
        assertEquals("Ann", ((TextView) chat.findViewById(R.id.person_name)).getText().toString());
        assertEquals(Arrays.asList("Hello there!", "Yes"), bubbles(chat));

        // Back leads to a new main screen. Opening the chat marked slot 1 seen, so its row is no
        // longer bold.
        chat.onBackPressed();
        main = follow(chat, MainActivity.class).get();
        assertFalse(bold((TextView) main.findViewById(1)));
    }

    @Test
    public void a_sent_message_gets_a_stored_reply() throws Exception {
        ann_replies(0, "On my way");
        ConversationActivity chat = open_chat().get();

        // An empty send must add nothing. Sleeping past the zero delay and draining the looper
        // shows that no bubble or reply appears either.
        send(chat, "");
        Thread.sleep(200);
        idle(0);
        assertEquals(Arrays.asList("Hello there!"), bubbles(chat));

        // A real send clears the input, shows the typed bubble at once, and stores type 1 after
        // the opening message's 0.
        send(chat, "Busy?");
        assertEquals("", ((TextView) chat.findViewById(R.id.type_in)).getText().toString());
        assertEquals(Arrays.asList("Hello there!", "me: Busy?"), bubbles(chat));
        assertEquals(Arrays.asList(0, 1), db().getListInt("KEY_1_TYPES"));
        // Polls until the reply is stored as the third message. The bubbles, texts and types 0, 1,
        // 0 must all agree with it.
        await_stored(3);
        assertEquals(Arrays.asList("Hello there!", "me: Busy?", "On my way"), bubbles(chat));
        assertEquals(Arrays.asList("Hello there!", "Busy?", "On my way"), db().getListString("KEY_1_MESSAGES"));
        assertEquals(Arrays.asList(0, 1, 0), db().getListInt("KEY_1_TYPES"));
        // The main screen's row shows the newest message, the reply, after the name.
        assertEquals(Arrays.asList("Ann: On my way"), rows(open(MainActivity.class)));
    }

    @Test
    public void a_reply_to_a_paused_chat_notifies_until_it_resumes() throws Exception {
        ann_replies(1, "Sure");
        ActivityController<ConversationActivity> chat = open_chat();
        send(chat.get(), "Free later?");
        // Pausing inside the 1 s delay makes the reply arrive while the chat is not in front.
        chat.pause();
        await_stored(3);

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 0 carries the title Messages and the text "name: reply". Its sound is
        // notification_sound_1, used when no sound has been chosen.
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("Messages", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Ann: Sure", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("android.resource://com.evvira.look_busy/raw/notification_sound_1", notification.sound.toString());
        // The reply leaves slot 1 unseen, so its main-screen row is bold.
        assertFalse(db().getBoolean("KEY_1_SEEN"));
        assertTrue(bold((TextView) open(MainActivity.class).findViewById(1)));

        // The notification's PendingIntent holds intents. Starting the last one must reopen Ann's
        // chat with all three messages and mark it seen.
        Intent[] tapped = shadowOf(notification.contentIntent).getSavedIntents();
        ConversationActivity reopened = start(ConversationActivity.class, tapped[tapped.length - 1]).get();
        assertEquals("Ann", ((TextView) reopened.findViewById(R.id.person_name)).getText().toString());
        assertEquals(Arrays.asList("Hello there!", "me: Free later?", "Sure"), bubbles(reopened));
        assertTrue(db().getBoolean("KEY_1_SEEN"));

        // Clearing seen and then resuming the first chat checks that resume itself cancels the
        // notification and marks the chat seen again.
        db().putBoolean("KEY_1_SEEN", false);
        chat.resume();
        assertEquals(0, shadowOf(manager).size());
        assertTrue(db().getBoolean("KEY_1_SEEN"));
    }

    @Test
    public void a_chat_paused_and_resumed_before_its_reply_gets_one_reply() throws Exception {
        ann_replies(1, "Sure");
        ActivityController<ConversationActivity> chat = open_chat();
        send(chat.get(), "Free later?");
        // A pause and resume inside the 1 s delay must still give exactly one reply. The extra 1.5
        // s gives any duplicate time to arrive.
        chat.pause().resume();
        await_stored(3);
        Thread.sleep(1500);
        idle(0);
        assertEquals(Arrays.asList("Hello there!", "me: Free later?", "Sure"), bubbles(chat.get()));
        assertEquals(3, db().getListString("KEY_1_MESSAGES").size());
    }

    @Test
    public void a_pending_reply_stays_with_its_own_conversation() throws Exception {
        ann_replies(1, "Sure");
        store(2, "Bob", "Hello there!");
        ActivityController<ConversationActivity> ann = open_chat();
        send(ann.get(), "Free later?");
        // Ann's chat is left and stopped before its reply is due, and Bob's chat is opened. The
        // reply must still land in slot 1, and slot 2 must be untouched.
        ann.get().onBackPressed();
        MainActivity main = follow(ann.get(), MainActivity.class).get();
        ann.pause().stop();
        main.findViewById(2).performClick();
        follow(main, ConversationActivity.class);
        await_stored(3);
        Thread.sleep(1500);
        idle(0);
        assertEquals(Arrays.asList("Hello there!", "Free later?", "Sure"), db().getListString("KEY_1_MESSAGES"));
        assertEquals(Arrays.asList("Hello there!"), db().getListString("KEY_2_MESSAGES"));
        assertEquals("Bob", db().getString("KEY_2_NAME"));
    }

    @Test
    public void a_resumed_chat_shows_each_message_once() {
        store(1, "Ann", "Hello there!", "Yes");
        ActivityController<ConversationActivity> chat = open_chat();
        // A full stop, restart and resume cycle must not add the stored messages to the list a
        // second time.
        chat.pause().stop().restart().resume();
        assertEquals(Arrays.asList("Hello there!", "Yes"), bubbles(chat.get()));
    }

    /** Long-presses a row, answers the dialog, and waits for the main screen's next redraw. */
    private static void delete(MainActivity main, int row, int button) {
        // Long-pressing a row's text asks for confirmation before deleting.
        main.findViewById(row).performLongClick();
        answer("Delete this conversation?", button);
        idle(1500);
    }

    private static MainActivity a_b_c() {
        // Fills slots 1 to 3 with A, B and C, images person_image_1 to person_image_3, and leaves
        // the counter at 3.
        store(1, "A", "a");
        store(2, "B", "b");
        store(3, "C", "c");
        return open(MainActivity.class);
    }

    @Test
    public void deleting_a_conversation_moves_the_higher_ones_down() {
        MainActivity main = a_b_c();
        // Answering No keeps all three rows and the counter.
        delete(main, 1, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(Arrays.asList("A: a", "B: b", "C: c"), rows(main));
        assertEquals(3, db().getInt("KEY_NEXT_CONV_ID"));

        // Deleting slot 1 copies each higher slot's name, messages and image down by one, empties
        // slot 3, and lowers the counter from 3 to 2.
        delete(main, 1, AlertDialog.BUTTON_POSITIVE);
        TinyDB db = db();
        assertEquals("B", db.getString("KEY_1_NAME"));
        assertEquals(Arrays.asList("b"), db.getListString("KEY_1_MESSAGES"));
        assertEquals("person_image_2", db.getString("KEY_1_IMAGE"));
        assertEquals("C", db.getString("KEY_2_NAME"));
        assertEquals(0, db.getListString("KEY_3_MESSAGES").size());
        assertEquals("", db.getString("KEY_3_NAME"));
        assertEquals(2, db.getInt("KEY_NEXT_CONV_ID"));
        assertEquals(Arrays.asList("B: b", "C: c"), rows(main));
    }

    @Test
    public void two_deletions_in_a_row_leave_the_last_conversation() {
        MainActivity main = a_b_c();
        // After the middle slot goes, C is the second row. Deleting row 1 then leaves only C and
        // the counter at 1.
        delete(main, 2, AlertDialog.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("A: a", "C: c"), rows(main));
        delete(main, 1, AlertDialog.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("C: c"), rows(main));
        assertEquals(1, db().getInt("KEY_NEXT_CONV_ID"));
    }
}

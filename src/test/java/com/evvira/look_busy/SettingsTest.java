/*
 * Robolectric tests of the three settings screens opened from the main screen's popup: alert
 * sound, stored replies and reply delay. Each choice is checked in TinyDB (KEY_SELECTED_SOUND,
 * KEY_REPLIES, KEY_DELAY) and in the bold row that a newly opened screen shows. A chat must then
 * follow the choices: its reply text, its delay and its notification sound. The last test checks
 * that both the back button and the system back lead to the main screen from every other screen.
 */
package com.evvira.look_busy;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.evvira.look_busy.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void the_settings_popup_opens_the_three_screens() {
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.settings_button).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        Menu menu = popup.getMenu();
        // The popup holds exactly three items, in the order sound, responses, delay, and each
        // click must start the matching screen.
        assertEquals(3, menu.size());
        List<Class<? extends Activity>> screens = Arrays.asList(AlertSoundActivity.class, ResponsesActivity.class, DelayActivity.class);
        for (int i = 0; i < 3; i++) {
            // The popup's listener is called directly with each item, as a tap on that item would.
            shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(menu.getItem(i));
            follow(main, screens.get(i));
        }
    }

    private static AlertSoundActivity pick_sound(int row) {
        // Gives every media source a 300 ms length and no preparation delay, so the shadow player
        // can prepare and play the tapped sound.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        AlertSoundActivity screen = open(AlertSoundActivity.class);
        screen.findViewById(row).performClick();
        return screen;
    }

    @Test
    public void a_tapped_sound_is_stored_bolded_and_played() {
        AlertSoundActivity screen = open(AlertSoundActivity.class);
        // With no sound stored, sound_1 is the bold row.
        assertTrue(bold((TextView) screen.findViewById(R.id.sound_1)));

        screen = pick_sound(R.id.sound_3);
        assertEquals("notification_sound_3", db().getString("KEY_SELECTED_SOUND"));
        assertTrue(bold((TextView) screen.findViewById(R.id.sound_3)));
        assertFalse(bold((TextView) screen.findViewById(R.id.sound_1)));
        // The screen's media_player must be loaded from the tapped sound's raw resource and be
        // playing.
        assertEquals(R.raw.notification_sound_3, shadowOf(screen.media_player).getSourceResId());
        assertTrue(screen.media_player.isPlaying());

        // A new screen reads the stored choice, so sound_3 stays bold.
        screen = open(AlertSoundActivity.class);
        assertTrue(bold((TextView) screen.findViewById(R.id.sound_3)));
        assertFalse(bold((TextView) screen.findViewById(R.id.sound_1)));
    }

    @Test
    public void each_sound_player_is_released_once_replaced_or_left() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        ActivityController<AlertSoundActivity> screen = start(AlertSoundActivity.class, null);
        screen.get().findViewById(R.id.sound_2).performClick();
        MediaPlayer first = screen.get().media_player;
        screen.get().findViewById(R.id.sound_5).performClick();
        // Tapping a second sound must release the first player, leaving it in the END state.
        // Destroying the screen must release the last one.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        MediaPlayer last = screen.get().media_player;
        assertTrue(last.isPlaying());
        screen.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(last).getState());
    }

    private static List<String> shown_replies(ResponsesActivity screen) {
        // Collects every TextView text under the list layout, one per reply row, as the row counts
        // below confirm.
        return texts(screen.findViewById(R.id.responses_list_layout), new ArrayList<String>());
    }

    /** Taps the delete icon of the given row, counted from the top, and answers the dialog. */
    private static void delete_reply(ResponsesActivity screen, int row, int button) {
        ViewGroup rows = (ViewGroup) screen.findViewById(R.id.responses_list_layout);
        ((ViewGroup) rows.getChildAt(row)).getChildAt(1).performClick();
        answer("Delete this response?", button);
    }

    @Test
    public void replies_are_listed_added_and_deleted_by_their_row() {
        ResponsesActivity screen = open(ResponsesActivity.class);
        List<String> shown = shown_replies(screen);
        // With KEY_REPLIES absent, the screen lists 21 built-in replies, Yes last.
        assertEquals(21, shown.size());
        assertEquals("Damn Daniel..", shown.get(0));
        assertEquals("Yes", shown.get(20));

        screen.findViewById(R.id.add_response_button).performClick();
        // An empty entry is refused with a toast and writes nothing to KEY_REPLIES.
        assertEquals("Response can't be empty.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, db().getListString("KEY_REPLIES").size());

        ((TextView) screen.findViewById(R.id.add_response)).setText("In a meeting");
        // Adding a reply stores all 22, with the new one at the end of the list, while the screen
        // shows it at the top.
        screen.findViewById(R.id.add_response_button).performClick();
        assertEquals("In a meeting", shown_replies(screen).get(0));
        List<String> stored = db().getListString("KEY_REPLIES");
        assertEquals(22, stored.size());
        assertEquals("In a meeting", stored.get(21));

        // Answering No keeps the stored list. Yes removes exactly the text shown in row 2, so 21
        // rows remain.
        delete_reply(screen, 2, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(stored, db().getListString("KEY_REPLIES"));
        String doomed = shown_replies(screen).get(2);
        delete_reply(screen, 2, AlertDialog.BUTTON_POSITIVE);
        stored.remove(doomed);
        assertEquals(stored, db().getListString("KEY_REPLIES"));
        assertFalse(shown_replies(screen).contains(doomed));
        assertEquals(21, shown_replies(screen).size());
    }

    private static DelayActivity pick_delay(int row) {
        DelayActivity screen = open(DelayActivity.class);
        screen.findViewById(row).performClick();
        return screen;
    }

    @Test
    public void a_tapped_delay_is_stored_and_bolded() {
        DelayActivity screen = open(DelayActivity.class);
        // Eleven delay choices share one parent. delay_2 is bold with nothing stored, which
        // matches the default of 2 in getIntWithDefault2.
        assertEquals(11, ((ViewGroup) screen.findViewById(R.id.delay_0).getParent()).getChildCount());
        assertTrue(bold((TextView) screen.findViewById(R.id.delay_2)));

        screen.findViewById(R.id.delay_120).performClick();
        // Tapping 120 stores it as KEY_DELAY and moves the bold, and a fresh screen keeps it.
        assertEquals(120, db().getInt("KEY_DELAY"));
        assertTrue(bold((TextView) screen.findViewById(R.id.delay_120)));
        assertFalse(bold((TextView) screen.findViewById(R.id.delay_2)));
        assertTrue(bold((TextView) open(DelayActivity.class).findViewById(R.id.delay_120)));
    }

    @Test
    public void the_chat_uses_the_chosen_sound_replies_and_delay() throws Exception {
        store(1, "Ann", "Hello there!");
        // Sound 4 is chosen. Twenty deletions of the top row then leave only Yes, so every reply
        // must be Yes.
        pick_sound(R.id.sound_4);
        ResponsesActivity replies = open(ResponsesActivity.class);
        for (int i = 0; i < 20; i++) {
            delete_reply(replies, 0, AlertDialog.BUTTON_POSITIVE);
        }
        assertEquals(Arrays.asList("Yes"), db().getListString("KEY_REPLIES"));

        // With delay 0, the reply appears within the half-second sleep while the chat is open.
        pick_delay(R.id.delay_0);
        ConversationActivity chat = open_chat().get();
        send(chat, "Now?");
        Thread.sleep(500);
        idle(0);
        assertEquals(Arrays.asList("Hello there!", "me: Now?", "Yes"), bubbles(chat));

        // With a 1 s delay, after 0.5 s the paused chat holds only the new typed message, four in
        // all. The reply then arrives as the fifth and is notified with sound 4.
        pick_delay(R.id.delay_1);
        ActivityController<ConversationActivity> paused = open_chat();
        send(paused.get(), "Later?");
        paused.pause();
        Thread.sleep(500);
        idle(0);
        assertEquals(4, db().getListString("KEY_1_MESSAGES").size());
        await_stored(5);
        assertEquals("Yes", bubbles(paused.get()).get(4));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("Ann: Yes", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("android.resource://com.evvira.look_busy/raw/notification_sound_4", notification.sound.toString());
    }

    @Test
    public void back_opens_the_main_screen_from_every_other_screen() {
        store(1, "Ann", "Hello there!");
        List<Activity> screens = new ArrayList<>();
        screens.add(open_chat().get());
        for (Class<? extends Activity> screen : Arrays.asList(NewMessageActivity.class, AlertSoundActivity.class, ResponsesActivity.class, DelayActivity.class)) {
            screens.add(open(screen));
        }
        // Each screen must start MainActivity both from its back_button and from the system back.
        for (Activity screen : screens) {
            screen.findViewById(R.id.back_button).performClick();
            follow(screen, MainActivity.class);
            screen.onBackPressed();
            follow(screen, MainActivity.class);
        }
    }
}

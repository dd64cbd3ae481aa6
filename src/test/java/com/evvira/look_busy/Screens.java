package com.evvira.look_busy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the app's store, the main looper run for a bounded time, and screens
 * opened and followed the way a user moves between them.
 */
class Screens {

    static TinyDB db() {
        return new TinyDB(RuntimeEnvironment.getApplication());
    }

    /** MainActivity and NewMessageActivity repost their checks forever: never idle to the end. */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static <T extends Activity> ActivityController<T> start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup();
    }

    static <T extends Activity> T open(Class<T> screen) {
        return start(screen, null).get();
    }

    /** Checks that the screen started the given one, and opens it with the same intent. */
    static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return start(screen, intent);
    }

    /** Stores a conversation of replies in slot N as NewMessageActivity does, with its counter. */
    static void store(int slot, String name, String... messages) {
        ArrayList<Integer> types = new ArrayList<>();
        for (String message : messages) {
            types.add(0);
        }
        TinyDB db = db();
        db.putListString("KEY_" + slot + "_MESSAGES", new ArrayList<>(Arrays.asList(messages)));
        db.putListInt("KEY_" + slot + "_TYPES", types);
        db.putString("KEY_" + slot + "_NAME", name);
        db.putString("KEY_" + slot + "_IMAGE", "person_image_" + slot);
        db.putInt("KEY_NEXT_CONV_ID", slot);
    }

    /** The texts of the main screen's rows, top to bottom. */
    static List<String> rows(MainActivity main) {
        return texts(main.findViewById(R.id.main_layout), new ArrayList<String>());
    }

    static List<String> texts(View view, List<String> found) {
        if (view instanceof TextView) {
            found.add(((TextView) view).getText().toString());
        }
        else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    static boolean bold(TextView view) {
        return view.getTypeface() != null && view.getTypeface().getStyle() == android.graphics.Typeface.BOLD;
    }

    /** The chat's bubbles, as "me: text" for typed messages and the plain text for replies. */
    static List<String> bubbles(ConversationActivity chat) {
        ListAdapter adapter = ((ListView) chat.findViewById(R.id.messages_layout)).getAdapter();
        List<String> found = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Message message = (Message) adapter.getItem(i);
            found.add((message.typed ? "me: " : "") + message.message);
        }
        return found;
    }

    /** Opens slot 1's chat from its row on the main screen. */
    static ActivityController<ConversationActivity> open_chat() {
        MainActivity main = open(MainActivity.class);
        main.findViewById(1).performClick();
        return follow(main, ConversationActivity.class);
    }

    /** Checks the open dialog's question and taps one of its buttons. */
    static void answer(String question, int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(question, shadowOf(dialog).getMessage().toString());
        dialog.getButton(button).performClick();
        idle(0);
    }

    /** Types and sends a message in the chat. */
    static void send(ConversationActivity chat, String text) {
        ((TextView) chat.findViewById(R.id.type_in)).setText(text);
        chat.findViewById(R.id.send).performClick();
    }

    /** Waits, for up to five seconds, until slot 1 stores the given number of messages. */
    static void await_stored(int count) throws InterruptedException {
        for (int i = 0; i < 100 && db().getListString("KEY_1_MESSAGES").size() < count; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}

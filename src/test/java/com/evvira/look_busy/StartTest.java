/*
 * Robolectric checks that the main screen starts empty, that MainActivity and NewMessageActivity
 * stop polling while paused and pick up stored changes once resumed, and that every screen builds
 * its views.
 */
package com.evvira.look_busy;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;

import static com.evvira.look_busy.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void the_main_screen_starts_empty() {
        MainActivity main = open(MainActivity.class);
        idle(0);
        assertEquals(Arrays.asList("No messages yet."), rows(main));
    }

    @Test
    public void paused_screens_stop_polling_until_they_resume() {
        ActivityController<MainActivity> main = start(MainActivity.class, null);
        main.pause();
        ActivityController<NewMessageActivity> screen = start(NewMessageActivity.class, null);
        screen.pause();
        idle(0);
        // With both screens paused, nothing is left scheduled on the main looper, so their
        // reposted checks have stopped.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());

        store(1, "Ann", "Hello there!");
        // Three seconds of looper time change nothing while the screen is paused. After resume,
        // 1.5 s is enough for the refresh to show both stored conversations.
        idle(3000);
        assertEquals(Arrays.asList("No messages yet."), rows(main.get()));
        main.resume();
        store(2, "Bob", "Hello there!");
        idle(1500);
        assertEquals(Arrays.asList("Ann: Hello there!", "Bob: Hello there!"), rows(main.get()));
    }

    @Test
    public void every_screen_opens_with_its_views() {
        store(1, "Ann", "Hello there!");
        ConversationActivity chat = open_chat().get();
        assertEquals("Ann", ((TextView) chat.findViewById(R.id.person_name)).getText().toString());
        // Opening each screen with no stored state must not fail.
        for (Class<? extends Activity> screen : Arrays.asList(NewMessageActivity.class, AlertSoundActivity.class, ResponsesActivity.class, DelayActivity.class)) {
            open(screen);
        }
    }
}

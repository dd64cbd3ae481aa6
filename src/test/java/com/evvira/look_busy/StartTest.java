package com.evvira.look_busy;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static com.evvira.look_busy.Screens.*;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void the_main_screen_starts_empty() {
        MainActivity main = open(MainActivity.class);
        idle(0);
        assertEquals(Arrays.asList("No messages yet."), rows(main));
    }

    @Test
    public void every_screen_opens_with_its_views() {
        store(1, "Ann", "Hello there!");
        ConversationActivity chat = open_chat().get();
        assertEquals("Ann", ((TextView) chat.findViewById(R.id.person_name)).getText().toString());
        for (Class<? extends Activity> screen : Arrays.asList(NewMessageActivity.class, AlertSoundActivity.class, ResponsesActivity.class, DelayActivity.class)) {
            open(screen);
        }
    }
}

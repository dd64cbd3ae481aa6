/*
 * Robolectric tests of the store returned by Screens.db(): unset keys read as empty string, 0,
 * false or empty lists, the delay key falls back to 2 only when nothing is stored, and string and
 * int lists round-trip unchanged.
 */
package com.evvira.look_busy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static com.evvira.look_busy.Screens.db;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class TinyDBTest {

    @Test
    public void absent_keys_read_as_empty_values() {
        TinyDB db = db();
        assertEquals("", db.getString("KEY_1_NAME"));
        assertEquals(0, db.getInt("KEY_NEXT_CONV_ID"));
        assertFalse(db.getBoolean("KEY_1_SEEN"));
        // The lists are added to and then compared with one-element lists, which shows they come
        // back both empty and mutable.
        ArrayList<String> messages = db.getListString("KEY_1_MESSAGES");
        messages.add("Yes");
        ArrayList<Integer> types = db.getListInt("KEY_1_TYPES");
        types.add(0);
        assertEquals(Arrays.asList("Yes"), messages);
        assertEquals(Arrays.asList(0), types);
    }

    @Test
    public void the_delay_defaults_to_2_but_a_stored_0_stays() {
        TinyDB db = db();
        assertEquals(2, db.getIntWithDefault2("KEY_DELAY"));
        // A stored 0 must win over the default of 2, so absence and zero have to be told apart.
        db.putInt("KEY_DELAY", 0);
        assertEquals(0, db.getIntWithDefault2("KEY_DELAY"));
    }

    @Test
    public void lists_round_trip_any_text_and_keys_clear() {
        TinyDB db = db();
        // Commas, an empty element and bracketed quoted text would break a naive delimiter or JSON
        // split.
        ArrayList<String> replies = new ArrayList<>(Arrays.asList("Yes, mate", "", "a,b,,c", "[\"x\"]"));
        db.putListString("KEY_REPLIES", replies);
        db.putListInt("KEY_1_TYPES", new ArrayList<>(Arrays.asList(1, 0, 1)));
        assertEquals(replies, db.getListString("KEY_REPLIES"));
        assertEquals(Arrays.asList(1, 0, 1), db.getListInt("KEY_1_TYPES"));
        // After clearing, reading the key yields an empty list rather than failing.
        db.clear_by_key("KEY_REPLIES");
        assertEquals(0, db.getListString("KEY_REPLIES").size());
    }
}

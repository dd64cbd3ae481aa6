/*
 * Long-press listener tied to one conversation. It holds the slot number plus that conversation's
 * lists, name and picture key as passed to its constructor. On a long press it asks in a dialog
 * whether to delete the conversation. Choosing Yes drops this object's references to that data and
 * then calls update_main, while Cancel only closes the dialog.
 */
package com.evvira.look_busy;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import java.util.ArrayList;

public class OnClickListenerHelper implements View.OnLongClickListener {

    /**
     * The conversation slot this listener was made for, as passed in by its creator.
     */
    int which_conv;

    // tinydb
    TinyDB tiny_DB;

    // key names
    public static final String key_1_messages = "KEY_1_MESSAGES";
    public static final String key_1_types = "KEY_1_TYPES";
    public static final String key_1_dates = "KEY_1_DATES";
    public static final String key_1_name = "KEY_1_NAME";
    public static final String key_1_image = "KEY_1_IMAGE";
    public static final String key_1_seen = "KEY_1_SEEN";
    public static final String key_2_messages = "KEY_2_MESSAGES";
    public static final String key_2_types = "KEY_2_TYPES";
    public static final String key_2_dates = "KEY_2_DATES";
    public static final String key_2_name = "KEY_2_NAME";
    public static final String key_2_image = "KEY_2_IMAGE";
    public static final String key_2_seen = "KEY_2_SEEN";
    public static final String key_3_messages = "KEY_3_MESSAGES";
    public static final String key_3_types = "KEY_3_TYPES";
    public static final String key_3_dates = "KEY_3_DATES";
    public static final String key_3_name = "KEY_3_NAME";
    public static final String key_3_image = "KEY_3_IMAGE";
    public static final String key_3_seen = "KEY_3_SEEN";
    public static final String key_4_messages = "KEY_4_MESSAGES";
    public static final String key_4_types = "KEY_4_TYPES";
    public static final String key_4_dates = "KEY_4_DATES";
    public static final String key_4_name = "KEY_4_NAME";
    public static final String key_4_image = "KEY_4_IMAGE";
    public static final String key_4_seen = "KEY_4_SEEN";
    public static final String key_5_messages = "KEY_5_MESSAGES";
    public static final String key_5_types = "KEY_5_TYPES";
    public static final String key_5_dates = "KEY_5_DATES";
    public static final String key_5_name = "KEY_5_NAME";
    public static final String key_5_image = "KEY_5_IMAGE";
    public static final String key_5_seen = "KEY_5_SEEN";

    ArrayList<String> conv_messages, conv_dates;
    ArrayList<Integer> conv_types;
    String conv_name, conv_image;

    public OnClickListenerHelper(Context context, int which_conv, ArrayList<String> conv_messages, ArrayList<String> conv_dates, ArrayList<Integer> conv_types, String conv_name, String conv_image)
    {
        this.which_conv = which_conv;

        this.conv_messages = conv_messages;
        this.conv_dates = conv_dates;
        this.conv_types = conv_types;
        this.conv_name = conv_name;
        this.conv_image = conv_image;
        // The TinyDB is built from the given context. The key constants above repeat the names
        // used by NewMessageActivity, so both classes address the same storage entries.
        tiny_DB = new TinyDB(context);
    }

    @Override
    public boolean onLongClick(final View view) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(view.getContext());
        builder.setMessage("Delete this conversation?");
        // Not cancelable, so the dialog closes only through Yes or Cancel, not by Back or a tap
        // outside it.
        builder.setCancelable(false);

        builder.setPositiveButton(
                "Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // These assignments clear only this object's fields. update_main runs
                        // after them, so it sees all five as null.
                        conv_messages = null;
                        conv_dates = null;
                        conv_types = null;
                        conv_name = null;
                        conv_image = null;
                        update_main();
                        dialog.cancel();
                    }
                });

        builder.setNegativeButton(
                "Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        android.app.AlertDialog alert = builder.create();
        alert.show();

        // Returning true consumes the long press, so no ordinary click fires for the same touch.
        return true;
    }

    public void update_main()
    {

    }

}

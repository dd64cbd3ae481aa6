/*
 * Shows up to five stored conversation slots, each kept in TinyDB under its own keys for messages,
 * dates, types, name, image and seen flag, plus a shared counter under key_next_conv_id. onCreate
 * and onResume load every slot into the conv_N fields and draw one row per non-empty slot.
 * onResume then starts update(), which reloads storage and rebuilds the rows every 1500 ms until
 * onPause removes the callbacks. Tapping a row marks that slot seen in storage and opens
 * ConversationActivity with the slot's values and storage keys as extras. A confirmed long press
 * deletes the slot by shifting each higher slot down one place in storage and lowering the
 * counter. The two buttons open the screens for new messages, alert sound, responses and delay.
 */
package com.evvira.look_busy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Every slot is a fixed set of parallel fields numbered 1 to 5, not an indexed collection. A
 * change to how one slot is handled has to be repeated in the four matching copies of each draw,
 * open, delete, rotate and clear member.
 */
public class MainActivity extends Activity
{

    /**
     * Storage keys for slot 1; the keys for the other slots differ only in the digit.
     * rotate_2_to_1 writes all six together and clear_1 removes all six together, so a new
     * per-slot value needs a key in every slot and a line in each rotate and clear method.
     */
    public static final String key_1_messages = "KEY_1_MESSAGES";
    public static final String key_1_dates = "KEY_1_DATES";
    public static final String key_1_types = "KEY_1_TYPES";
    public static final String key_1_name = "KEY_1_NAME";
    public static final String key_1_image = "KEY_1_IMAGE";
    public static final String key_1_seen = "KEY_1_SEEN";
    public static final String key_2_messages = "KEY_2_MESSAGES";
    public static final String key_2_dates = "KEY_2_DATES";
    public static final String key_2_types = "KEY_2_TYPES";
    public static final String key_2_name = "KEY_2_NAME";
    public static final String key_2_image = "KEY_2_IMAGE";
    public static final String key_2_seen = "KEY_2_SEEN";
    public static final String key_3_messages = "KEY_3_MESSAGES";
    public static final String key_3_dates = "KEY_3_DATES";
    public static final String key_3_types = "KEY_3_TYPES";
    public static final String key_3_name = "KEY_3_NAME";
    public static final String key_3_image = "KEY_3_IMAGE";
    public static final String key_3_seen = "KEY_3_SEEN";
    public static final String key_4_messages = "KEY_4_MESSAGES";
    public static final String key_4_dates = "KEY_4_DATES";
    public static final String key_4_types = "KEY_4_TYPES";
    public static final String key_4_name = "KEY_4_NAME";
    public static final String key_4_image = "KEY_4_IMAGE";
    public static final String key_4_seen = "KEY_4_SEEN";
    public static final String key_5_messages = "KEY_5_MESSAGES";
    public static final String key_5_dates = "KEY_5_DATES";
    public static final String key_5_types = "KEY_5_TYPES";
    public static final String key_5_name = "KEY_5_NAME";
    public static final String key_5_image = "KEY_5_IMAGE";
    public static final String key_5_seen = "KEY_5_SEEN";
    /**
     * Key of the list that load_names_DB reads into names.
     */
    public static final String key_names = "KEY_NAMES";
    /**
     * Key of the counter that load_DB reads into the static next_conv_id and each reset_DB method
     * writes back after lowering it by one.
     */
    public static final String key_next_conv_id = "KEY_NEXT_CONV_ID";
    private static final String key_sounds = "KEY_NOTIF_SOUNDS";
    private static final String key_selected_sound = "KEY_SELECTED_SOUND";
    /**
     * Names of the extras that carry slot 1's values to ConversationActivity. open_conv_1 copies
     * this set into the EXTRA_GENERAL_CONV fields before filling the intent, and the other slots
     * have matching sets.
     */
    public static final String EXTRA_CONV_1_MESSAGES = "conv_1_messages";
    public static final String EXTRA_CONV_1_DATES = "conv_1_dates";
    public static final String EXTRA_CONV_1_TYPES = "conv_1_types";
    public static final String EXTRA_CONV_1_NAME = "conv_1_name";
    public static final String EXTRA_CONV_1_SEEN = "conv_1_seen";
    public static final String EXTRA_CONV_2_MESSAGES = "conv_2_messages";
    public static final String EXTRA_CONV_2_DATES = "conv_2_dates";
    public static final String EXTRA_CONV_2_TYPES = "conv_2_types";
    public static final String EXTRA_CONV_2_NAME = "conv_2_name";
    public static final String EXTRA_CONV_2_SEEN = "conv_2_seen";
    public static final String EXTRA_CONV_3_MESSAGES = "conv_3_messages";
    public static final String EXTRA_CONV_3_DATES = "conv_3_dates";
    public static final String EXTRA_CONV_3_TYPES = "conv_3_types";
    public static final String EXTRA_CONV_3_NAME = "conv_3_name";
    public static final String EXTRA_CONV_3_SEEN = "conv_3_seen";
    public static final String EXTRA_CONV_4_MESSAGES = "conv_4_messages";
    public static final String EXTRA_CONV_4_DATES = "conv_4_dates";
    public static final String EXTRA_CONV_4_TYPES = "conv_4_types";
    public static final String EXTRA_CONV_4_NAME = "conv_4_name";
    public static final String EXTRA_CONV_4_SEEN = "conv_4_seen";
    public static final String EXTRA_CONV_5_MESSAGES = "conv_5_messages";
    public static final String EXTRA_CONV_5_DATES = "conv_5_dates";
    public static final String EXTRA_CONV_5_TYPES = "conv_5_types";
    public static final String EXTRA_CONV_5_NAME = "conv_5_name";
    public static final String EXTRA_CONV_5_SEEN = "conv_5_seen";
    /**
     * Names of the extras that carry slot 1's storage keys rather than its values. For example,
     * the extra named key_1_messages holds the string KEY_1_MESSAGES.
     */
    public static final String EXTRA_KEY_1_MESSAGES = "key_1_messages";
    public static final String EXTRA_KEY_1_DATES = "key_1_dates";
    public static final String EXTRA_KEY_1_TYPES = "key_1_types";
    public static final String EXTRA_KEY_1_NAME = "key_1_name";
    public static final String EXTRA_KEY_1_SEEN = "key_1_seen";
    public static final String EXTRA_KEY_2_MESSAGES = "key_2_messages";
    public static final String EXTRA_KEY_2_DATES = "key_2_dates";
    public static final String EXTRA_KEY_2_TYPES = "key_2_types";
    public static final String EXTRA_KEY_2_NAME = "key_2_name";
    public static final String EXTRA_KEY_2_SEEN = "key_2_seen";
    public static final String EXTRA_KEY_3_MESSAGES = "key_3_messages";
    public static final String EXTRA_KEY_3_DATES = "key_3_dates";
    public static final String EXTRA_KEY_3_TYPES = "key_3_types";
    public static final String EXTRA_KEY_3_NAME = "key_3_name";
    public static final String EXTRA_KEY_3_SEEN = "key_3_seen";
    public static final String EXTRA_KEY_4_MESSAGES = "key_4_messages";
    public static final String EXTRA_KEY_4_DATES = "key_4_dates";
    public static final String EXTRA_KEY_4_TYPES = "key_4_types";
    public static final String EXTRA_KEY_4_NAME = "key_4_name";
    public static final String EXTRA_KEY_4_SEEN = "key_4_seen";
    public static final String EXTRA_KEY_5_MESSAGES = "key_5_messages";
    public static final String EXTRA_KEY_5_DATES = "key_5_dates";
    public static final String EXTRA_KEY_5_TYPES = "key_5_types";
    public static final String EXTRA_KEY_5_NAME = "key_5_name";
    public static final String EXTRA_KEY_5_SEEN = "key_5_seen";
    /**
     * These start empty and are filled only when a row is tapped, because each open_conv listener
     * overwrites these ten public statics with its own slot's extra names. After a tap on slot 3
     * and then one on slot 1 they hold slot 1's names, and every instance and any class reading
     * them sees that.
     */
    public static String EXTRA_GENERAL_CONV_MESSAGES = "";
    public static String EXTRA_GENERAL_CONV_DATES = "";
    public static String EXTRA_GENERAL_CONV_TYPES = "";
    public static String EXTRA_GENERAL_CONV_NAME = "";
    public static String EXTRA_GENERAL_CONV_SEEN = "";
    public static String EXTRA_GENERAL_KEY_MESSAGES = "";
    public static String EXTRA_GENERAL_KEY_DATES = "";
    public static String EXTRA_GENERAL_KEY_TYPES = "";
    public static String EXTRA_GENERAL_KEY_NAME = "";
    public static String EXTRA_GENERAL_KEY_SEEN = "";
    /**
     * The number of stored conversations. It is static, so every instance shares it, and load_DB
     * overwrites it from storage.
     */
    public static int next_conv_id = 1;
    /**
     * Limit checked by the new-message button. Once next_conv_id reaches this value, a toast is
     * shown instead of NewMessageActivity being opened.
     */
    public static int MAX_NUMBER_OF_CONVS = 5;

    /**
     * Container the conversation rows are appended to. redraw_convs removes only the five row
     * views, so any other child it holds stays ahead of the rows.
     */
    LinearLayout main_layout;
    LinearLayout.LayoutParams main_layout_params;

    /**
     * Row views from the latest redraw, kept so the next redraw_convs can remove them.
     * conv_1_layout also holds the placeholder wrapper from draw_no_convs when every slot is
     * empty.
     */
    LinearLayout conv_1_layout;
    LinearLayout conv_2_layout;
    LinearLayout conv_3_layout;
    LinearLayout conv_4_layout;
    LinearLayout conv_5_layout;

    /**
     * Key-value storage that every load, rotate, clear and seen method goes through. It is built
     * in onCreate, so nothing may read through it before onCreate has run.
     */
    public TinyDB tiny_DB;

    /**
     * Names list read from storage and filled with built-in names when storage has none.
     */
    public ArrayList<String> names;

    /**
     * In-memory copies of each slot, replaced wholesale by load_DB and load_convs_DB. The draw
     * methods read the last entry of a slot's messages list together with the last entry of its
     * types list, so a slot with messages needs at least one type.
     */
    public ArrayList<String> conv_1_messages = new ArrayList<String>();
    public ArrayList<String> conv_2_messages = new ArrayList<String>();
    public ArrayList<String> conv_3_messages = new ArrayList<String>();
    public ArrayList<String> conv_4_messages = new ArrayList<String>();
    public ArrayList<String> conv_5_messages = new ArrayList<String>();
    public ArrayList<String> conv_1_dates = new ArrayList<String>();
    public ArrayList<String> conv_2_dates = new ArrayList<String>();
    public ArrayList<String> conv_3_dates = new ArrayList<String>();
    public ArrayList<String> conv_4_dates = new ArrayList<String>();
    public ArrayList<String> conv_5_dates = new ArrayList<String>();
    public ArrayList<Integer> conv_1_types = new ArrayList<Integer>();
    public ArrayList<Integer> conv_2_types = new ArrayList<Integer>();
    public ArrayList<Integer> conv_3_types = new ArrayList<Integer>();
    public ArrayList<Integer> conv_4_types = new ArrayList<Integer>();
    public ArrayList<Integer> conv_5_types = new ArrayList<Integer>();

    /**
     * Names start empty and seen flags start true until the first load overwrites them. A false
     * flag makes the slot's preview text bold.
     */
    public String conv_1_name = "";
    public String conv_2_name = "";
    public String conv_3_name = "";
    public String conv_4_name = "";
    public String conv_5_name = "";
    public boolean conv_1_seen = true;
    public boolean conv_2_seen = true;
    public boolean conv_3_seen = true;
    public boolean conv_4_seen = true;
    public boolean conv_5_seen = true;
    /**
     * Image names that check_which_image turns into drawables. They have no initial value, so they
     * are null until a load fills them.
     */
    public String conv_1_image;
    public String conv_2_image;
    public String conv_3_image;
    public String conv_4_image;
    public String conv_5_image;

    /**
     * These three params objects are shared by every row built in a redraw. redraw_convs resets
     * their margins each time and the draw methods write the image size into image_layout_params,
     * so a change to any of them affects all rows at once.
     */
    LinearLayout.LayoutParams image_layout_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    LinearLayout.LayoutParams text_layout_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    /**
     * Fills the parent in both directions and is used for both the placeholder text and its
     * wrapper.
     */
    LinearLayout.LayoutParams no_messages_layout_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

    ImageView new_message;
    ImageView settings;

    /**
     * Last toast shown for the conversation limit. It is kept so a repeated tap does not stack a
     * second toast and so onBackPressed can cancel it.
     */
    Toast alert;

    // Runs the refresh loop of update() while this screen is in front
    private final Handler handler = new Handler();

    @Override
    protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        this.main_layout = (LinearLayout) this.findViewById(R.id.main_layout);
        this.main_layout_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // This must come before the loads below, since each of them reads through tiny_DB.
        this.tiny_DB = new TinyDB(this.getApplicationContext());

        // onResume starts the refresh loop of update(), after the listeners below are set.
        load_DB();
        load_names_DB();
        load_convs_DB();

        this.new_message = (ImageView) findViewById(R.id.new_message_button);
        this.settings = (ImageView) findViewById(R.id.settings_button);

        this.new_message.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick (View view)
            {
                // The limit check uses the static counter as last read from storage. With
                // MAX_NUMBER_OF_CONVS at 5, a counter of 5 shows the toast and a counter of 4
                // opens the new-message screen.
                if(next_conv_id >= MAX_NUMBER_OF_CONVS)
                {
                    // A new toast is made only when none exists yet or the previous one is no
                    // longer visible, so rapid taps show a single message rather than a queue of
                    // them.
                    if((alert == null) || (alert.getView().getWindowVisibility() != View.VISIBLE))
                    {
                        alert = Toast.makeText(MainActivity.this, "Maximum number of conversations reached. Delete a conversation by long-pressing it.",
                                Toast.LENGTH_SHORT);
                        alert.show();
                    }
                }
                else
                {
                    // NewMessageActivity is started without extras. When this screen comes back,
                    // onResume reloads storage and redraws, so anything stored in the meantime
                    // appears at once.
                    Intent intent = new Intent(view.getContext(), NewMessageActivity.class);
                    MainActivity.this.startActivity(intent);
                }
            }
        });

        this.settings.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick (View view)
            {
                // The popup is anchored to the settings button and rebuilt from R.menu.popup_menu
                // on every tap.
                PopupMenu popup = new PopupMenu(MainActivity.this, settings);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.popup_menu, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
                {
                    @Override
                    public boolean onMenuItemClick (MenuItem item)
                    {
                        // An unknown item id leaves handled false, so the click is reported as not
                        // consumed.
                        boolean handled = true;
                        switch (item.getItemId())
                        {
                            case (R.id.popup_alert_sound):
                                Intent intent1 = new Intent(view.getContext(), AlertSoundActivity.class);
                                MainActivity.this.startActivity(intent1);
                                break;
                            case (R.id.popup_responses):
                                Intent intent2 = new Intent(view.getContext(), ResponsesActivity.class);
                                MainActivity.this.startActivity(intent2);
                                break;
                            case (R.id.popup_delay):
                                Intent intent3 = new Intent(view.getContext(), DelayActivity.class);
                                MainActivity.this.startActivity(intent3);
                                break;
                            default:
                                handled = false;
                                break;
                        }
                        return handled;
                    }
                });
                popup.show();
            }
        });
    }

    /**
     * Like load_DB but it does not read next_conv_id. Each field is replaced by the stored list
     * rather than merged.
     */
    private void load_convs_DB ()
    {
        // Seen flags are read before images here, the reverse of load_DB. The order has no effect,
        // because each call reads one key into one field.
        this.conv_1_messages = this.tiny_DB.getListString(key_1_messages);
        this.conv_2_messages = this.tiny_DB.getListString(key_2_messages);
        this.conv_3_messages = this.tiny_DB.getListString(key_3_messages);
        this.conv_4_messages = this.tiny_DB.getListString(key_4_messages);
        this.conv_5_messages = this.tiny_DB.getListString(key_5_messages);
        this.conv_1_dates = this.tiny_DB.getListString(key_1_dates);
        this.conv_2_dates = this.tiny_DB.getListString(key_2_dates);
        this.conv_3_dates = this.tiny_DB.getListString(key_3_dates);
        this.conv_4_dates = this.tiny_DB.getListString(key_4_dates);
        this.conv_5_dates = this.tiny_DB.getListString(key_5_dates);
        this.conv_1_types = this.tiny_DB.getListInt(key_1_types);
        this.conv_2_types = this.tiny_DB.getListInt(key_2_types);
        this.conv_3_types = this.tiny_DB.getListInt(key_3_types);
        this.conv_4_types = this.tiny_DB.getListInt(key_4_types);
        this.conv_5_types = this.tiny_DB.getListInt(key_5_types);
        this.conv_1_name = this.tiny_DB.getString(key_1_name);
        this.conv_2_name = this.tiny_DB.getString(key_2_name);
        this.conv_3_name = this.tiny_DB.getString(key_3_name);
        this.conv_4_name = this.tiny_DB.getString(key_4_name);
        this.conv_5_name = this.tiny_DB.getString(key_5_name);
        this.conv_1_seen = this.tiny_DB.getBoolean(key_1_seen);
        this.conv_2_seen = this.tiny_DB.getBoolean(key_2_seen);
        this.conv_3_seen = this.tiny_DB.getBoolean(key_3_seen);
        this.conv_4_seen = this.tiny_DB.getBoolean(key_4_seen);
        this.conv_5_seen = this.tiny_DB.getBoolean(key_5_seen);
        this.conv_1_image = this.tiny_DB.getString(key_1_image);
        this.conv_2_image = this.tiny_DB.getString(key_2_image);
        this.conv_3_image = this.tiny_DB.getString(key_3_image);
        this.conv_4_image = this.tiny_DB.getString(key_4_image);
        this.conv_5_image = this.tiny_DB.getString(key_5_image);
    }

    /**
     * Posts the first run at once rather than after a delay, so a tick follows onResume's own
     * redraw straight away. Each call adds another runnable that reposts itself, so calling this
     * again without first removing callbacks would run two loops side by side.
     */
    private void update ()
    {
        // The Handler is tied to the main looper, so the runnable runs on the UI thread and may
        // touch views. It reposts itself every 1500 ms until onPause removes it.
        handler.post(new Runnable()
        {
            @Override
            public void run ()
            {
                // Reloads storage first, so values written by other screens and the shifts written
                // by a delete reach the fields before the redraw below.
                MainActivity.this.load_DB();
                // The chain re-reads the stored flags in slot order. Only the first slot whose
                // flag is false takes its branch, and only when all five are true does the else
                // set every field true. With slots 2 and 4 unseen, for example, only conv_2_seen
                // is assigned.
                if (!get_seen(key_1_seen))
                {
                    MainActivity.this.conv_1_seen = false;
                }
                else if (!get_seen(key_2_seen))
                {
                    MainActivity.this.conv_2_seen = false;
                }
                else if (!get_seen(key_3_seen))
                {
                    MainActivity.this.conv_3_seen = false;
                }
                else if (!get_seen(key_4_seen))
                {
                    MainActivity.this.conv_4_seen = false;
                }
                else if (!get_seen(key_5_seen))
                {
                    MainActivity.this.conv_5_seen = false;
                }
                else
                {
                    MainActivity.this.conv_1_seen = true;
                    MainActivity.this.conv_2_seen = true;
                    MainActivity.this.conv_3_seen = true;
                    MainActivity.this.conv_4_seen = true;
                    MainActivity.this.conv_5_seen = true;
                }

                System.gc();
                // Rebuilds every row from the freshly loaded fields, so a slot deleted since the
                // last tick disappears here.
                MainActivity.this.redraw_convs();

                // Reposts this same runnable. The loop ends when onPause clears the handler with
                // removeCallbacksAndMessages(null).
                handler.postDelayed(this, 1500);
            }
        });
    }

    /**
     * Reads storage, not the in-memory field, so it sees a flag set elsewhere before the next
     * load.
     */
    private boolean get_seen (String key)
    {
        return this.tiny_DB.getBoolean(key);
    }

    /**
     * Writes storage only. The matching conv_N_seen field keeps its old value until the next
     * load_DB.
     */
    private void set_seen (String key, boolean seen)
    {
        this.tiny_DB.putBoolean(key, seen);
    }

    /**
     * Rows are rebuilt from scratch on every call. The old row views are removed, then new ones
     * are appended in slot order 1 to 5, so slot 1 ends up on top.
     */
    private void redraw_convs ()
    {
        // Removes the views of the previous redraw. This includes the placeholder, which
        // draw_no_convs stores in conv_1_layout.
        this.main_layout.removeView(this.conv_1_layout);
        this.main_layout.removeView(this.conv_2_layout);
        this.main_layout.removeView(this.conv_3_layout);
        this.main_layout.removeView(this.conv_4_layout);
        this.main_layout.removeView(this.conv_5_layout);

        // Margins are in pixels, not dp. The image gets 20 left, 15 top and 38 right, and the text
        // gets 6 top and 20 right.
        this.image_layout_params.setMargins(20, 15, 38, 0);
        this.text_layout_params.setMargins(0, 6, 20, 0);
        // This is layout gravity within the row, which centres the text against the taller image.
        this.text_layout_params.gravity = Gravity.CENTER;

        // The placeholder shows only when all five message lists are empty. Otherwise each draw
        // method skips its own empty slot, so empty slots leave no blank rows.
        if (this.conv_1_messages.isEmpty() && this.conv_2_messages.isEmpty() && this.conv_3_messages.isEmpty() && this.conv_4_messages.isEmpty() && this.conv_5_messages.isEmpty())
        {
            draw_no_convs();
        }
        else
        {
            draw_conv_1();
            draw_conv_2();
            draw_conv_3();
            draw_conv_4();
            draw_conv_5();
        }
    }

    /**
     * Maps a stored image name to one of five drawables by exact match, and any other string falls
     * through to person_image_5. The name must not be null, because equals is called on it.
     */
    private Drawable check_which_image (String image_name)
    {
        if(image_name.equals("person_image_1"))
        {
            return getResources().getDrawable(R.drawable.person_image_1);
        }
        else if(image_name.equals("person_image_2"))
        {
            return getResources().getDrawable(R.drawable.person_image_2);
        }
        else if(image_name.equals("person_image_3"))
        {
            return getResources().getDrawable(R.drawable.person_image_3);
        }
        else if(image_name.equals("person_image_4"))
        {
            return getResources().getDrawable(R.drawable.person_image_4);
        }
        else
        {
            return getResources().getDrawable(R.drawable.person_image_5);
        }
    }

    /**
     * Builds a full-size, centred "No messages yet." text inside a wrapper stored as
     * conv_1_layout, which lets the next redraw_convs remove it together with a slot 1 row. Text
     * size 30 is in sp, the TextView default unit.
     */
    private void draw_no_convs ()
    {
        TextView no_messages = new TextView(this);
        no_messages.setLayoutParams(this.no_messages_layout_params);
        no_messages.setText("No messages yet.");
        no_messages.setTextSize(30);
        no_messages.setTextColor(Color.parseColor("#848484"));
        no_messages.setGravity(Gravity.CENTER);
        this.conv_1_layout = new LinearLayout(this);
        this.conv_1_layout.setLayoutParams(this.no_messages_layout_params);
        this.conv_1_layout.addView(no_messages);
        this.main_layout.addView(this.conv_1_layout);
    }

    /**
     * Adds slot 1's row only when the slot has messages: a 70 dp image followed by the latest
     * message, prefixed with "You" when the last type is 1 and with the slot name otherwise. The
     * row and its text both carry slot 1's open and delete listeners, so taps on either part act
     * on slot 1.
     */
    private void draw_conv_1 ()
    {
        if (!this.conv_1_messages.isEmpty())
        {
            this.conv_1_layout = new LinearLayout(this);
            this.conv_1_layout.setOnClickListener(this.open_conv_1);
            this.conv_1_layout.setOnLongClickListener(this.delete_conv_1);

            ImageView image = new ImageView(this);
            image.setLayoutParams(this.image_layout_params);
            image.setImageDrawable(check_which_image(conv_1_image));
            // Converts 70 dp to pixels for the device, so at a density of 2.0 the image is 140 px.
            // The value is written into image_layout_params, which is shared by every row.
            image.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, getResources().getDisplayMetrics());
            image.getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, getResources().getDisplayMetrics());
            this.conv_1_layout.addView(image);

            String name;
            // conv_1_types must have at least one entry whenever conv_1_messages is non-empty.
            // With an empty types list the index is -1 and get throws. The Integer is unboxed for
            // the comparison with 1.
            if(this.conv_1_types.get(this.conv_1_types.size() - 1) == 1)
            {
                name = "You";
            }
            else
            {
                name = this.conv_1_name;
            }

            TextView text_view = new TextView(this);
            text_view.setLayoutParams(this.text_layout_params);
            // Only the last message is shown. For example, messages [hi, see you] with last type 0
            // and slot name Sam give "Sam: see you".
            text_view.setText(name + ": " + this.conv_1_messages.get(this.conv_1_messages.size() - 1));
            text_view.setTextSize(20);
            text_view.setTextColor(Color.parseColor("#848484"));
            text_view.setGravity(Gravity.START);
            // The text is clickable and gets the same listeners as the row, because a clickable
            // child takes the touch itself and the row's listener would not fire for taps on the
            // text.
            text_view.setClickable(true);
            text_view.setOnClickListener(this.open_conv_1);
            text_view.setOnLongClickListener(this.delete_conv_1);
            // The id equals the slot number: 1 here and 2 to 5 in the other draw methods.
            text_view.setId(1);

            // Bold marks a slot whose stored seen flag was false at the last load.
            if(!this.conv_1_seen)
            {
                text_view.setTypeface(null, Typeface.BOLD);
            }

            this.conv_1_layout.addView(text_view);

            // Appended after any rows already drawn in this redraw.
            this.main_layout.addView(this.conv_1_layout);
        }
    }

    /**
     * Builds the same row as draw_conv_1 from slot 2's fields, with id 2 and slot 2's listeners.
     * It is appended below slot 1's row when both slots have messages.
     */
    private void draw_conv_2 ()
    {
        if (!this.conv_2_messages.isEmpty())
        {
            this.conv_2_layout = new LinearLayout(this);
            this.conv_2_layout.setOnClickListener(this.open_conv_2);
            this.conv_2_layout.setOnLongClickListener(this.delete_conv_2);

            ImageView image = new ImageView(this);
            image.setLayoutParams(this.image_layout_params);
            image.setImageDrawable(check_which_image(conv_2_image));
            image.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, getResources().getDisplayMetrics());
            image.getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, getResources().getDisplayMetrics());
            this.conv_2_layout.addView(image);

            String name;
            // As for slot 1, conv_2_types must not be empty whenever conv_2_messages has entries.
            if(this.conv_2_types.get(this.conv_2_types.size() - 1) == 1)
            {
                name = "You";
            }
            else
            {
                name = this.conv_2_name;
            }

            TextView text_view = new TextView(this);
            text_view.setLayoutParams(this.text_layout_params);
            text_view.setText(name + ": " + this.conv_2_messages.get(this.conv_2_messages.size() - 1));
            text_view.setTextSize(20);
            text_view.setTextColor(Color.parseColor("#848484"));
            text_view.setGravity(Gravity.START);
            text_view.setClickable(true);
            text_view.setOnClickListener(this.open_conv_2);
            text_view.setOnLongClickListener(this.delete_conv_2);
            text_view.setId(2);

            if(!this.conv_2_seen)
            {
                text_view.setTypeface(null, Typeface.BOLD);
            }

            this.conv_2_layout.addView(text_view);

            this.main_layout.addView(this.conv_2_layout);
        }
    }

    /**
     * Builds the same row as draw_conv_1 from slot 3's fields, with id 3 and slot 3's open and
     * delete listeners.
     */
    private void draw_conv_3 ()
    {
        if (!this.conv_3_messages.isEmpty())
        {
            this.conv_3_layout = new LinearLayout(this);
            this.conv_3_layout.setOnClickListener(this.open_conv_3);
            this.conv_3_layout.setOnLongClickListener(this.delete_conv_3);

            ImageView image = new ImageView(this);
            image.setLayoutParams(this.image_layout_params);
            image.setImageDrawable(check_which_image(conv_3_image));
            image.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, getResources().getDisplayMetrics());
            image.getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, getResources().getDisplayMetrics());
            this.conv_3_layout.addView(image);

            String name;
            // conv_3_types must hold an entry whenever conv_3_messages does, or get(-1) throws.
            if(this.conv_3_types.get(this.conv_3_types.size() - 1) == 1)
            {
                name = "You";
            }
            else
            {
                name = this.conv_3_name;
            }

            TextView text_view = new TextView(this);
            text_view.setLayoutParams(this.text_layout_params);
            text_view.setText(name + ": " + this.conv_3_messages.get(this.conv_3_messages.size() - 1));
            text_view.setTextSize(20);
            text_view.setTextColor(Color.parseColor("#848484"));
            text_view.setGravity(Gravity.START);
            text_view.setClickable(true);
            text_view.setOnClickListener(this.open_conv_3);
            text_view.setOnLongClickListener(this.delete_conv_3);
            text_view.setId(3);

            if(!this.conv_3_seen)
            {
                text_view.setTypeface(null, Typeface.BOLD);
            }

            this.conv_3_layout.addView(text_view);

            this.main_layout.addView(this.conv_3_layout);
        }
    }

    /**
     * Builds the same row as draw_conv_1 from slot 4's fields, with id 4 and slot 4's listeners.
     */
    private void draw_conv_4 ()
    {
        if (!this.conv_4_messages.isEmpty())
        {
            this.conv_4_layout = new LinearLayout(this);
            this.conv_4_layout.setOnClickListener(this.open_conv_4);
            this.conv_4_layout.setOnLongClickListener(this.delete_conv_4);

            ImageView image = new ImageView(this);
            image.setLayoutParams(this.image_layout_params);
            image.setImageDrawable(check_which_image(conv_4_image));
            image.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, getResources().getDisplayMetrics());
            image.getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, getResources().getDisplayMetrics());
            this.conv_4_layout.addView(image);

            String name;
            // conv_4_types must hold an entry whenever conv_4_messages does, or get(-1) throws.
            if(this.conv_4_types.get(this.conv_4_types.size() - 1) == 1)
            {
                name = "You";
            }
            else
            {
                name = this.conv_4_name;
            }

            TextView text_view = new TextView(this);
            text_view.setLayoutParams(this.text_layout_params);
            text_view.setText(name + ": " + this.conv_4_messages.get(this.conv_4_messages.size() - 1));
            text_view.setTextSize(20);
            text_view.setTextColor(Color.parseColor("#848484"));
            text_view.setGravity(Gravity.START);
            text_view.setClickable(true);
            text_view.setOnClickListener(this.open_conv_4);
            text_view.setOnLongClickListener(this.delete_conv_4);
            text_view.setId(4);

            if(!this.conv_4_seen)
            {
                text_view.setTypeface(null, Typeface.BOLD);
            }

            this.conv_4_layout.addView(text_view);

            this.main_layout.addView(this.conv_4_layout);
        }
    }

    /**
     * Builds the same row as draw_conv_1 from slot 5's fields, with id 5. It is always the last
     * row appended.
     */
    private void draw_conv_5 ()
    {
        if (!this.conv_5_messages.isEmpty())
        {
            this.conv_5_layout = new LinearLayout(this);
            this.conv_5_layout.setOnClickListener(this.open_conv_5);
            this.conv_5_layout.setOnLongClickListener(this.delete_conv_5);

            ImageView image = new ImageView(this);
            image.setLayoutParams(this.image_layout_params);
            image.setImageDrawable(check_which_image(conv_5_image));
            image.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, getResources().getDisplayMetrics());
            image.getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, getResources().getDisplayMetrics());
            this.conv_5_layout.addView(image);

            String name;
            // conv_5_types must hold an entry whenever conv_5_messages does, or get(-1) throws.
            if(this.conv_5_types.get(this.conv_5_types.size() - 1) == 1)
            {
                name = "You";
            }
            else
            {
                name = this.conv_5_name;
            }

            TextView text_view = new TextView(this);
            text_view.setLayoutParams(this.text_layout_params);
            text_view.setText(name + ": " + this.conv_5_messages.get(this.conv_5_messages.size() - 1));
            text_view.setTextSize(20);
            text_view.setTextColor(Color.parseColor("#848484"));
            text_view.setGravity(Gravity.START);
            text_view.setClickable(true);
            text_view.setOnClickListener(this.open_conv_5);
            text_view.setOnLongClickListener(this.delete_conv_5);
            text_view.setId(5);

            if(!this.conv_5_seen)
            {
                text_view.setTypeface(null, Typeface.BOLD);
            }

            this.conv_5_layout.addView(text_view);

            this.main_layout.addView(this.conv_5_layout);
        }
    }

    /**
     * Reloads every slot field, plus the counter. It runs on every update tick, so the rotations
     * of a deletion write what storage holds.
     */
    private void load_DB ()
    {
        this.conv_1_messages = this.tiny_DB.getListString(key_1_messages);
        this.conv_2_messages = this.tiny_DB.getListString(key_2_messages);
        this.conv_3_messages = this.tiny_DB.getListString(key_3_messages);
        this.conv_4_messages = this.tiny_DB.getListString(key_4_messages);
        this.conv_5_messages = this.tiny_DB.getListString(key_5_messages);
        this.conv_1_dates = this.tiny_DB.getListString(key_1_dates);
        this.conv_2_dates = this.tiny_DB.getListString(key_2_dates);
        this.conv_3_dates = this.tiny_DB.getListString(key_3_dates);
        this.conv_4_dates = this.tiny_DB.getListString(key_4_dates);
        this.conv_5_dates = this.tiny_DB.getListString(key_5_dates);
        this.conv_1_types = this.tiny_DB.getListInt(key_1_types);
        this.conv_2_types = this.tiny_DB.getListInt(key_2_types);
        this.conv_3_types = this.tiny_DB.getListInt(key_3_types);
        this.conv_4_types = this.tiny_DB.getListInt(key_4_types);
        this.conv_5_types = this.tiny_DB.getListInt(key_5_types);
        this.conv_1_name = this.tiny_DB.getString(key_1_name);
        this.conv_2_name = this.tiny_DB.getString(key_2_name);
        this.conv_3_name = this.tiny_DB.getString(key_3_name);
        this.conv_4_name = this.tiny_DB.getString(key_4_name);
        this.conv_5_name = this.tiny_DB.getString(key_5_name);
        this.conv_1_image = this.tiny_DB.getString(key_1_image);
        this.conv_2_image = this.tiny_DB.getString(key_2_image);
        this.conv_3_image = this.tiny_DB.getString(key_3_image);
        this.conv_4_image = this.tiny_DB.getString(key_4_image);
        this.conv_5_image = this.tiny_DB.getString(key_5_image);
        this.conv_1_seen = this.tiny_DB.getBoolean(key_1_seen);
        this.conv_2_seen = this.tiny_DB.getBoolean(key_2_seen);
        this.conv_3_seen = this.tiny_DB.getBoolean(key_3_seen);
        this.conv_4_seen = this.tiny_DB.getBoolean(key_4_seen);
        this.conv_5_seen = this.tiny_DB.getBoolean(key_5_seen);
        // Assigns the static field through this, so every instance sees the value just read. The
        // limit check and each reset_DB method rely on it.
        this.next_conv_id = this.tiny_DB.getInt(key_next_conv_id);
    }

    /**
     * Copies slot 2 into slot 1 in storage, taken from the in-memory fields. Slot 2 itself is left
     * as it was.
     */
    private void rotate_2_to_1 ()
    {
        this.tiny_DB.putListString(key_1_messages, this.conv_2_messages);
        this.tiny_DB.putListString(key_1_dates, this.conv_2_dates);
        this.tiny_DB.putListInt(key_1_types, this.conv_2_types);
        this.tiny_DB.putString(key_1_name, this.conv_2_name);
        this.tiny_DB.putString(key_1_image, this.conv_2_image);
        this.tiny_DB.putBoolean(key_1_seen, this.conv_2_seen);
    }

    /**
     * Copies slot 3's in-memory fields over slot 2's keys. As with every rotate, the source slot
     * stays as it was until a later rotate overwrites it or remove_last_conv clears it.
     */
    private void rotate_3_to_2 ()
    {
        this.tiny_DB.putListString(key_2_messages, this.conv_3_messages);
        this.tiny_DB.putListString(key_2_dates, this.conv_3_dates);
        this.tiny_DB.putListInt(key_2_types, this.conv_3_types);
        this.tiny_DB.putString(key_2_name, this.conv_3_name);
        this.tiny_DB.putString(key_2_image, this.conv_3_image);
        this.tiny_DB.putBoolean(key_2_seen, this.conv_3_seen);
    }

    /**
     * Copies slot 4's fields over slot 3's keys. When slot 4 holds no conversation, its empty
     * values are what slot 3 receives.
     */
    private void rotate_4_to_3 ()
    {
        this.tiny_DB.putListString(key_3_messages, this.conv_4_messages);
        this.tiny_DB.putListString(key_3_dates, this.conv_4_dates);
        this.tiny_DB.putListInt(key_3_types, this.conv_4_types);
        this.tiny_DB.putString(key_3_name, this.conv_4_name);
        this.tiny_DB.putString(key_3_image, this.conv_4_image);
        this.tiny_DB.putBoolean(key_3_seen, this.conv_4_seen);
    }

    /**
     * Copies slot 5's fields over slot 4's keys. Slot 5 itself is cleared only by remove_last_conv
     * or reset_DB_5.
     */
    private void rotate_5_to_4 ()
    {
        this.tiny_DB.putListString(key_4_messages, this.conv_5_messages);
        this.tiny_DB.putListString(key_4_dates, this.conv_5_dates);
        this.tiny_DB.putListInt(key_4_types, this.conv_5_types);
        this.tiny_DB.putString(key_4_name, this.conv_5_name);
        this.tiny_DB.putString(key_4_image, this.conv_5_image);
        this.tiny_DB.putBoolean(key_4_seen, this.conv_5_seen);
    }

    /**
     * Removes all six of slot 1's keys through clear_by_key. The next load then reads whatever
     * TinyDB returns for keys that are absent.
     */
    private void clear_1 ()
    {
        this.tiny_DB.clear_by_key(key_1_messages);
        this.tiny_DB.clear_by_key(key_1_dates);
        this.tiny_DB.clear_by_key(key_1_types);
        this.tiny_DB.clear_by_key(key_1_name);
        this.tiny_DB.clear_by_key(key_1_image);
        this.tiny_DB.clear_by_key(key_1_seen);
    }

    /**
     * Removes all six of slot 2's keys, the same way as clear_1.
     */
    private void clear_2 ()
    {
        this.tiny_DB.clear_by_key(key_2_messages);
        this.tiny_DB.clear_by_key(key_2_dates);
        this.tiny_DB.clear_by_key(key_2_types);
        this.tiny_DB.clear_by_key(key_2_name);
        this.tiny_DB.clear_by_key(key_2_image);
        this.tiny_DB.clear_by_key(key_2_seen);
    }

    /**
     * Removes all six of slot 3's keys, the same way as clear_1.
     */
    private void clear_3 ()
    {
        this.tiny_DB.clear_by_key(key_3_messages);
        this.tiny_DB.clear_by_key(key_3_dates);
        this.tiny_DB.clear_by_key(key_3_types);
        this.tiny_DB.clear_by_key(key_3_name);
        this.tiny_DB.clear_by_key(key_3_image);
        this.tiny_DB.clear_by_key(key_3_seen);
    }

    /**
     * Removes all six of slot 4's keys, the same way as clear_1.
     */
    private void clear_4 ()
    {
        this.tiny_DB.clear_by_key(key_4_messages);
        this.tiny_DB.clear_by_key(key_4_dates);
        this.tiny_DB.clear_by_key(key_4_types);
        this.tiny_DB.clear_by_key(key_4_name);
        this.tiny_DB.clear_by_key(key_4_image);
        this.tiny_DB.clear_by_key(key_4_seen);
    }

    /**
     * Removes all six of slot 5's keys, the same way as clear_1.
     */
    private void clear_5 ()
    {
        this.tiny_DB.clear_by_key(key_5_messages);
        this.tiny_DB.clear_by_key(key_5_dates);
        this.tiny_DB.clear_by_key(key_5_types);
        this.tiny_DB.clear_by_key(key_5_name);
        this.tiny_DB.clear_by_key(key_5_image);
        this.tiny_DB.clear_by_key(key_5_seen);
    }

    /**
     * The parameter hides the static field of the same name, so only the value the caller passes
     * decides which slots are cleared.
     */
    private void remove_last_conv (int next_conv_id)
    {
        //next_conv_id is one number above the number of convs
        //therefore, you always need to reset everything higher than the current number of convs
        switch (next_conv_id - 1)
        {
            // The cases fall through, so each entry point clears its own slot and every slot above
            // it. A counter of 4 gives case 3, which clears slots 4 and 5. A counter of 1 or 2
            // clears slots 2 to 5, a counter of 5 clears slot 5, and any counter above 5 or below
            // 1 clears nothing. Slot 1 is never cleared here.
            case 0:
            case 1:
                clear_2();
            case 2:
                clear_3();
            case 3:
                clear_4();
            case 4:
                clear_5();
                break;
        }
    }

    /**
     * Deletes slot 1 from storage: clear it, shift slots 2 to 5 down one place from the in-memory
     * fields, clear the slots at and above the counter, and store the counter one lower. With
     * three conversations and a counter of 4, slot 2 moves to 1, 3 to 2, the empty 4 to 3 and 5 to
     * 4. Slots 4 and 5 are then cleared and the counter becomes 3.
     */
    private void reset_DB_1 ()
    {
        this.clear_1();
        this.rotate_2_to_1();
        this.rotate_3_to_2();
        this.rotate_4_to_3();
        this.rotate_5_to_4();
        // Uses the counter before the next line lowers it. Swapping the two lines would also clear
        // the slot just below the old counter, for example slot 3 when the counter was 4.
        this.remove_last_conv(this.next_conv_id);
        this.next_conv_id--;
        // Persists the lowered counter, so the load_DB on the next tick reads the same value.
        this.tiny_DB.putInt(key_next_conv_id, this.next_conv_id);
    }

    /**
     * Deletes slot 2 the same way, leaving slot 1 untouched. With a counter of 3, slot 3 moves to
     * 2, 4 to 3 and 5 to 4. Slots 3, 4 and 5 are then cleared and the counter becomes 2.
     */
    private void reset_DB_2 ()
    {
        this.clear_2();
        this.rotate_3_to_2();
        this.rotate_4_to_3();
        this.rotate_5_to_4();
        this.remove_last_conv(this.next_conv_id);
        this.next_conv_id--;
        this.tiny_DB.putInt(key_next_conv_id, this.next_conv_id);
    }

    /**
     * Deletes slot 3 by shifting only slots 4 and 5 down. With a counter of 5, slot 5 is cleared
     * after the shift, slot 4 keeps what it received, and the counter becomes 4.
     */
    private void reset_DB_3 ()
    {
        this.clear_3();
        this.rotate_4_to_3();
        this.rotate_5_to_4();
        this.remove_last_conv(this.next_conv_id);
        this.next_conv_id--;
        this.tiny_DB.putInt(key_next_conv_id, this.next_conv_id);
    }

    /**
     * Deletes slot 4 by moving slot 5 into it, then clears the slots at and above the counter and
     * lowers it.
     */
    private void reset_DB_4 ()
    {
        this.clear_4();
        this.rotate_5_to_4();
        this.remove_last_conv(this.next_conv_id);
        this.next_conv_id--;
        this.tiny_DB.putInt(key_next_conv_id, this.next_conv_id);
    }

    /**
     * Slot 5 has no slot above it to shift, so it is cleared and the counter lowered without
     * calling remove_last_conv.
     */
    private void reset_DB_5 ()
    {
        this.clear_5();
        this.next_conv_id--;
        this.tiny_DB.putInt(key_next_conv_id, this.next_conv_id);
    }

    /**
     * Falls back to 21 built-in first names when the stored list is empty. Nothing here writes the
     * defaults back to storage, so each call fills them again for as long as storage stays empty.
     */
    private void load_names_DB ()
    {
        this.names = this.tiny_DB.getListString(key_names);
        if(this.names.isEmpty())
        {
            this.names.add("Oliver");
            this.names.add("Amelia");
            this.names.add("Jack");
            this.names.add("Olivia");
            this.names.add("Harry");
            this.names.add("Isla");
            this.names.add("Jacob");
            this.names.add("Emily");
            this.names.add("Charlie");
            this.names.add("Poppy");
            this.names.add("Thomas");
            this.names.add("Ava");
            this.names.add("George");
            this.names.add("Isabella");
            this.names.add("Oscar");
            this.names.add("Jessica");
            this.names.add("James");
            this.names.add("Lily");
            this.names.add("William");
            this.names.add("Sophie");
            this.names.add("Joseph");
        }
    }

    /**
     * Reloads and redraws at once, so returning from another screen shows changes without waiting
     * up to 1.5 s for the next tick, and starts the refresh loop again.
     */
    @Override
    public void onResume ()
    {
        super.onResume();
        this.load_DB();
        this.load_names_DB();
        this.load_convs_DB();
        this.redraw_convs();
        // Paired with the removal in onPause, so each resume starts exactly one refresh loop.
        this.update();
    }

    @Override
    public void onPause ()
    {
        super.onPause();
        // Stops the refresh loop, so a screen that is left or finished does not keep running it.
        this.handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBackPressed ()
    {
        // Cancels the limit toast, if one was made, so it does not stay on screen after this
        // screen finishes.
        if (this.alert != null)
        {
            this.alert.cancel();
        }
        // Ends this screen. onPause then stops the refresh loop.
        this.finish();
    }

    @Override
    public boolean onCreateOptionsMenu (Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item)
    {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if(id == R.id.action_settings)
        {
            // The settings item is consumed here with no further action.
            return true;
        }

        // Any other item goes to the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens slot 1 in ConversationActivity. It marks the slot seen in storage, points the
     * EXTRA_GENERAL names at slot 1's, and sends both the slot's current fields and its storage
     * keys.
     */
    private View.OnClickListener open_conv_1 = new View.OnClickListener()
    {
        @Override
        public void onClick (View view)
        {
            // Stored before the screen opens, so the next load shows the row in normal type.
            // conv_1_seen is not changed here, so the seen extra below still carries the value
            // from the last load.
            set_seen(key_1_seen, true);
            Intent intent = new Intent(view.getContext(), ConversationActivity.class);
            EXTRA_GENERAL_CONV_MESSAGES = EXTRA_CONV_1_MESSAGES;
            EXTRA_GENERAL_CONV_DATES = EXTRA_CONV_1_DATES;
            EXTRA_GENERAL_CONV_TYPES = EXTRA_CONV_1_TYPES;
            EXTRA_GENERAL_CONV_NAME = EXTRA_CONV_1_NAME;
            EXTRA_GENERAL_CONV_SEEN = EXTRA_CONV_1_SEEN;
            EXTRA_GENERAL_KEY_MESSAGES = EXTRA_KEY_1_MESSAGES;
            EXTRA_GENERAL_KEY_DATES = EXTRA_KEY_1_DATES;
            EXTRA_GENERAL_KEY_TYPES = EXTRA_KEY_1_TYPES;
            EXTRA_GENERAL_KEY_NAME = EXTRA_KEY_1_NAME;
            EXTRA_GENERAL_KEY_SEEN = EXTRA_KEY_1_SEEN;
            // The extras hold the lists as they stood after the last load, so storage changes made
            // since that tick are not included.
            intent.putStringArrayListExtra(EXTRA_GENERAL_CONV_MESSAGES, MainActivity.this.conv_1_messages);
            intent.putStringArrayListExtra(EXTRA_GENERAL_CONV_DATES, MainActivity.this.conv_1_dates);
            intent.putIntegerArrayListExtra(EXTRA_GENERAL_CONV_TYPES, MainActivity.this.conv_1_types);
            intent.putExtra(EXTRA_GENERAL_CONV_NAME, MainActivity.this.conv_1_name);
            intent.putExtra(EXTRA_GENERAL_CONV_SEEN, MainActivity.this.conv_1_seen);
            // These extras carry the storage key strings themselves, such as KEY_1_MESSAGES, so
            // the receiving screen is given the keys under which slot 1 is stored.
            intent.putExtra(EXTRA_GENERAL_KEY_MESSAGES, key_1_messages);
            intent.putExtra(EXTRA_GENERAL_KEY_DATES, key_1_dates);
            intent.putExtra(EXTRA_GENERAL_KEY_TYPES, key_1_types);
            intent.putExtra(EXTRA_GENERAL_KEY_NAME, key_1_name);
            intent.putExtra(EXTRA_GENERAL_KEY_SEEN, key_1_seen);
            MainActivity.this.startActivity(intent);
        }
    };

    /**
     * A long press on slot 1 asks for confirmation, and only Yes changes anything.
     * setCancelable(false) stops a back press or an outside tap from dismissing the dialog, so one
     * of the two buttons has to be chosen.
     */
    private View.OnLongClickListener delete_conv_1 = new View.OnLongClickListener()
    {
        @Override
        public boolean onLongClick (View view)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            builder.setMessage("Delete this conversation?");
            builder.setCancelable(false);
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick (DialogInterface dialog, int id)
                {
                    // reset_DB_1 never reads these fields. The next update tick reloads all of
                    // them through load_DB before redraw_convs reads them.
                    MainActivity.this.conv_1_messages = null;
                    MainActivity.this.conv_1_dates = null;
                    MainActivity.this.conv_1_types = null;
                    MainActivity.this.conv_1_name = null;
                    MainActivity.this.conv_1_image = null;
                    MainActivity.this.conv_1_seen = false;
                    // Writes the shift to storage at once. The row stays on screen until the next
                    // update tick redraws, up to 1500 ms later.
                    MainActivity.this.reset_DB_1();
                    dialog.cancel();
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick (DialogInterface dialog, int id)
                {
                    dialog.cancel();
                }
            });
            // This local AlertDialog hides the Toast field of the same name, so onBackPressed does
            // not cancel it.
            AlertDialog alert = builder.create();
            alert.show();
            // Returning true consumes the long press, so no click is delivered after it.
            return true;
        }
    };

    /**
     * Works the same as open_conv_1 with slot 2's flag, extra names and keys, and leaves the
     * EXTRA_GENERAL statics pointing at slot 2.
     */
    private View.OnClickListener open_conv_2 = new View.OnClickListener()
    {
        @Override
        public void onClick (View view)
        {
            set_seen(key_2_seen, true);
            Intent intent = new Intent(view.getContext(), ConversationActivity.class);
            EXTRA_GENERAL_CONV_MESSAGES = EXTRA_CONV_2_MESSAGES;
            EXTRA_GENERAL_CONV_DATES = EXTRA_CONV_2_DATES;
            EXTRA_GENERAL_CONV_TYPES = EXTRA_CONV_2_TYPES;
            EXTRA_GENERAL_CONV_NAME = EXTRA_CONV_2_NAME;
            EXTRA_GENERAL_CONV_SEEN = EXTRA_CONV_2_SEEN;
            EXTRA_GENERAL_KEY_MESSAGES = EXTRA_KEY_2_MESSAGES;
            EXTRA_GENERAL_KEY_DATES = EXTRA_KEY_2_DATES;
            EXTRA_GENERAL_KEY_TYPES = EXTRA_KEY_2_TYPES;
            EXTRA_GENERAL_KEY_NAME = EXTRA_KEY_2_NAME;
            EXTRA_GENERAL_KEY_SEEN = EXTRA_KEY_2_SEEN;
            intent.putStringArrayListExtra(EXTRA_GENERAL_CONV_MESSAGES, MainActivity.this.conv_2_messages);
            intent.putStringArrayListExtra(EXTRA_GENERAL_CONV_DATES, MainActivity.this.conv_2_dates);
            intent.putIntegerArrayListExtra(EXTRA_GENERAL_CONV_TYPES, MainActivity.this.conv_2_types);
            intent.putExtra(EXTRA_GENERAL_CONV_NAME, MainActivity.this.conv_2_name);
            intent.putExtra(EXTRA_GENERAL_CONV_SEEN, MainActivity.this.conv_2_seen);
            intent.putExtra(EXTRA_GENERAL_KEY_MESSAGES, key_2_messages);
            intent.putExtra(EXTRA_GENERAL_KEY_DATES, key_2_dates);
            intent.putExtra(EXTRA_GENERAL_KEY_TYPES, key_2_types);
            intent.putExtra(EXTRA_GENERAL_KEY_NAME, key_2_name);
            intent.putExtra(EXTRA_GENERAL_KEY_SEEN, key_2_seen);
            MainActivity.this.startActivity(intent);
        }
    };

    /**
     * Confirmation dialog for deleting slot 2, built the same way as for slot 1.
     */
    private View.OnLongClickListener delete_conv_2 = new View.OnLongClickListener()
    {
        @Override
        public boolean onLongClick (View view)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            builder.setMessage("Delete this conversation?");
            builder.setCancelable(false);
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick (DialogInterface dialog, int id)
                {
                    // Only slot 2's fields are cleared. reset_DB_2 reads the fields of slots 3 to
                    // 5, and the next tick reloads every field before anything draws them.
                    MainActivity.this.conv_2_messages = null;
                    MainActivity.this.conv_2_dates = null;
                    MainActivity.this.conv_2_types = null;
                    MainActivity.this.conv_2_name = null;
                    MainActivity.this.conv_2_image = null;
                    MainActivity.this.conv_2_seen = false;
                    // Shifts slots 3 to 5 down in storage and lowers the counter. The screen
                    // catches up on the next tick.
                    MainActivity.this.reset_DB_2();
                    dialog.cancel();
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick (DialogInterface dialog, int id)
                {
                    dialog.cancel();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
            return true;
        }
    };

    /**
     * Works the same as open_conv_1 with slot 3's flag, extra names and keys.
     */
    private View.OnClickListener open_conv_3 = new View.OnClickListener()
    {
        @Override
        public void onClick (View view)
        {
            set_seen(key_3_seen, true);
            Intent intent = new Intent(view.getContext(), ConversationActivity.class);
            EXTRA_GENERAL_CONV_MESSAGES = EXTRA_CONV_3_MESSAGES;
            EXTRA_GENERAL_CONV_DATES = EXTRA_CONV_3_DATES;
            EXTRA_GENERAL_CONV_TYPES = EXTRA_CONV_3_TYPES;
            EXTRA_GENERAL_CONV_NAME = EXTRA_CONV_3_NAME;
            EXTRA_GENERAL_CONV_SEEN = EXTRA_CONV_3_SEEN;
            EXTRA_GENERAL_KEY_MESSAGES = EXTRA_KEY_3_MESSAGES;
            EXTRA_GENERAL_KEY_DATES = EXTRA_KEY_3_DATES;
            EXTRA_GENERAL_KEY_TYPES = EXTRA_KEY_3_TYPES;
            EXTRA_GENERAL_KEY_NAME = EXTRA_KEY_3_NAME;
            EXTRA_GENERAL_KEY_SEEN = EXTRA_KEY_3_SEEN;
            intent.putStringArrayListExtra(EXTRA_GENERAL_CONV_MESSAGES, MainActivity.this.conv_3_messages);
            intent.putStringArrayListExtra(EXTRA_GENERAL_CONV_DATES, MainActivity.this.conv_3_dates);
            intent.putIntegerArrayListExtra(EXTRA_GENERAL_CONV_TYPES, MainActivity.this.conv_3_types);
            intent.putExtra(EXTRA_GENERAL_CONV_NAME, MainActivity.this.conv_3_name);
            intent.putExtra(EXTRA_GENERAL_CONV_SEEN, MainActivity.this.conv_3_seen);
            intent.putExtra(EXTRA_GENERAL_KEY_MESSAGES, key_3_messages);
            intent.putExtra(EXTRA_GENERAL_KEY_DATES, key_3_dates);
            intent.putExtra(EXTRA_GENERAL_KEY_TYPES, key_3_types);
            intent.putExtra(EXTRA_GENERAL_KEY_NAME, key_3_name);
            intent.putExtra(EXTRA_GENERAL_KEY_SEEN, key_3_seen);
            MainActivity.this.startActivity(intent);
        }
    };

    /**
     * Confirmation dialog for deleting slot 3, built the same way as for slot 1.
     */
    private View.OnLongClickListener delete_conv_3 = new View.OnLongClickListener()
    {
        @Override
        public boolean onLongClick (View view)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            builder.setMessage("Delete this conversation?");
            builder.setCancelable(false);
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick (DialogInterface dialog, int id)
                {
                    // Only slot 3's fields are cleared, because reset_DB_3 reads only the fields
                    // of slots 4 and 5.
                    MainActivity.this.conv_3_messages = null;
                    MainActivity.this.conv_3_dates = null;
                    MainActivity.this.conv_3_types = null;
                    MainActivity.this.conv_3_name = null;
                    MainActivity.this.conv_3_image = null;
                    MainActivity.this.conv_3_seen = false;
                    MainActivity.this.reset_DB_3();
                    dialog.cancel();
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick (DialogInterface dialog, int id)
                {
                    dialog.cancel();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
            return true;
        }
    };

    /**
     * Works the same as open_conv_1 with slot 4's flag, extra names and keys.
     */
    private View.OnClickListener open_conv_4 = new View.OnClickListener()
    {
        @Override
        public void onClick (View view)
        {
            set_seen(key_4_seen, true);
            Intent intent = new Intent(view.getContext(), ConversationActivity.class);
            EXTRA_GENERAL_CONV_MESSAGES = EXTRA_CONV_4_MESSAGES;
            EXTRA_GENERAL_CONV_DATES = EXTRA_CONV_4_DATES;
            EXTRA_GENERAL_CONV_TYPES = EXTRA_CONV_4_TYPES;
            EXTRA_GENERAL_CONV_NAME = EXTRA_CONV_4_NAME;
            EXTRA_GENERAL_CONV_SEEN = EXTRA_CONV_4_SEEN;
            EXTRA_GENERAL_KEY_MESSAGES = EXTRA_KEY_4_MESSAGES;
            EXTRA_GENERAL_KEY_DATES = EXTRA_KEY_4_DATES;
            EXTRA_GENERAL_KEY_TYPES = EXTRA_KEY_4_TYPES;
            EXTRA_GENERAL_KEY_NAME = EXTRA_KEY_4_NAME;
            EXTRA_GENERAL_KEY_SEEN = EXTRA_KEY_4_SEEN;
            intent.putStringArrayListExtra(EXTRA_GENERAL_CONV_MESSAGES, MainActivity.this.conv_4_messages);
            intent.putStringArrayListExtra(EXTRA_GENERAL_CONV_DATES, MainActivity.this.conv_4_dates);
            intent.putIntegerArrayListExtra(EXTRA_GENERAL_CONV_TYPES, MainActivity.this.conv_4_types);
            intent.putExtra(EXTRA_GENERAL_CONV_NAME, MainActivity.this.conv_4_name);
            intent.putExtra(EXTRA_GENERAL_CONV_SEEN, MainActivity.this.conv_4_seen);
            intent.putExtra(EXTRA_GENERAL_KEY_MESSAGES, key_4_messages);
            intent.putExtra(EXTRA_GENERAL_KEY_DATES, key_4_dates);
            intent.putExtra(EXTRA_GENERAL_KEY_TYPES, key_4_types);
            intent.putExtra(EXTRA_GENERAL_KEY_NAME, key_4_name);
            intent.putExtra(EXTRA_GENERAL_KEY_SEEN, key_4_seen);
            MainActivity.this.startActivity(intent);
        }
    };

    /**
     * Confirmation dialog for deleting slot 4, built the same way as for slot 1.
     */
    private View.OnLongClickListener delete_conv_4 = new View.OnLongClickListener()
    {
        @Override
        public boolean onLongClick (View view)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            builder.setMessage("Delete this conversation?");
            builder.setCancelable(false);
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick (DialogInterface dialog, int id)
                {
                    // Only slot 4's fields are cleared, because reset_DB_4 reads only slot 5's
                    // fields.
                    MainActivity.this.conv_4_messages = null;
                    MainActivity.this.conv_4_dates = null;
                    MainActivity.this.conv_4_types = null;
                    MainActivity.this.conv_4_name = null;
                    MainActivity.this.conv_4_image = null;
                    MainActivity.this.conv_4_seen = false;
                    MainActivity.this.reset_DB_4();
                    dialog.cancel();
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick (DialogInterface dialog, int id)
                {
                    dialog.cancel();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
            return true;
        }
    };

    /**
     * Works the same as open_conv_1 with slot 5's flag, extra names and keys.
     */
    private View.OnClickListener open_conv_5 = new View.OnClickListener()
    {
        @Override
        public void onClick (View view)
        {
            set_seen(key_5_seen, true);
            Intent intent = new Intent(view.getContext(), ConversationActivity.class);
            EXTRA_GENERAL_CONV_MESSAGES = EXTRA_CONV_5_MESSAGES;
            EXTRA_GENERAL_CONV_DATES = EXTRA_CONV_5_DATES;
            EXTRA_GENERAL_CONV_TYPES = EXTRA_CONV_5_TYPES;
            EXTRA_GENERAL_CONV_NAME = EXTRA_CONV_5_NAME;
            EXTRA_GENERAL_CONV_SEEN = EXTRA_CONV_5_SEEN;
            EXTRA_GENERAL_KEY_MESSAGES = EXTRA_KEY_5_MESSAGES;
            EXTRA_GENERAL_KEY_DATES = EXTRA_KEY_5_DATES;
            EXTRA_GENERAL_KEY_TYPES = EXTRA_KEY_5_TYPES;
            EXTRA_GENERAL_KEY_NAME = EXTRA_KEY_5_NAME;
            EXTRA_GENERAL_KEY_SEEN = EXTRA_KEY_5_SEEN;
            intent.putStringArrayListExtra(EXTRA_GENERAL_CONV_MESSAGES, MainActivity.this.conv_5_messages);
            intent.putStringArrayListExtra(EXTRA_GENERAL_CONV_DATES, MainActivity.this.conv_5_dates);
            intent.putIntegerArrayListExtra(EXTRA_GENERAL_CONV_TYPES, MainActivity.this.conv_5_types);
            intent.putExtra(EXTRA_GENERAL_CONV_NAME, MainActivity.this.conv_5_name);
            intent.putExtra(EXTRA_GENERAL_CONV_SEEN, MainActivity.this.conv_5_seen);
            intent.putExtra(EXTRA_GENERAL_KEY_MESSAGES, key_5_messages);
            intent.putExtra(EXTRA_GENERAL_KEY_DATES, key_5_dates);
            intent.putExtra(EXTRA_GENERAL_KEY_TYPES, key_5_types);
            intent.putExtra(EXTRA_GENERAL_KEY_NAME, key_5_name);
            intent.putExtra(EXTRA_GENERAL_KEY_SEEN, key_5_seen);
            MainActivity.this.startActivity(intent);
        }
    };

    /**
     * Confirmation dialog for deleting slot 5, built the same way as for slot 1.
     */
    private View.OnLongClickListener delete_conv_5 = new View.OnLongClickListener()
    {
        @Override
        public boolean onLongClick (View view)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            builder.setMessage("Delete this conversation?");
            builder.setCancelable(false);
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick (DialogInterface dialog, int id)
                {
                    MainActivity.this.conv_5_messages = null;
                    MainActivity.this.conv_5_dates = null;
                    MainActivity.this.conv_5_types = null;
                    MainActivity.this.conv_5_name = null;
                    MainActivity.this.conv_5_image = null;
                    MainActivity.this.conv_5_seen = false;
                    // reset_DB_5 reads no fields. It only removes slot 5's keys and stores the
                    // counter one lower.
                    MainActivity.this.reset_DB_5();
                    dialog.cancel();
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick (DialogInterface dialog, int id)
                {
                    dialog.cancel();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
            return true;
        }
    };
}

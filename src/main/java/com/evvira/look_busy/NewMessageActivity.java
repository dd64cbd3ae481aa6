/*
 * Screen for starting a new conversation. The user picks one of five pictures from a dialog and a
 * name shown in a text view. Save then writes a first message, the name and the picture key into
 * the next free of five numbered storage slots, increments a stored counter and returns to
 * MainActivity. A Handler started in onResume runs check_done every 500 ms, which enables or dims
 * Save through set_save_button, and onPause stops that polling. The selection lives in static
 * fields, so every instance of the screen shares it, and onResume clears it each time the screen
 * comes to the front.
 */
package com.evvira.look_busy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class NewMessageActivity extends Activity {

    // tinydb
    TinyDB tiny_DB;

    // key names
    public static final String key_next_conv_id = "KEY_NEXT_CONV_ID";

    /**
     * Each slot N from 1 to 5 has its own group of keys, and Save fills slot next_conv_id + 1. The
     * dates and seen keys are declared here but are not written by this screen.
     */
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

    // save conversations
    public static final String key_names = "KEY_NAMES";
    /**
     * Copy of the stored counter, read again on each Save. Values 0 to 3 pick slots 1 to 4, and
     * any larger value picks slot 5.
     */
    private int next_conv_id;

    /**
     * Static, so the lists built by the latest Save are shared by all instances. Each Save
     * replaces them with new lists before storing them.
     */
    private static ArrayList<String> conv_messages, conv_dates;
    private static ArrayList<Integer> conv_types;

    // UI
    TextView person_name_selected;
    ImageView person_image_selected,back_button;
    Button save;
    Toast alert;

    /**
     * Filled by load_names_DB in onCreate, either from storage or from a built-in default list.
     */
    public ArrayList<String> names;

    /**
     * Both are reset to null in onResume. image_selected holds a picture key such as
     * "person_image_3", which Save stores as the conversation image, and while it is null Save
     * stays disabled.
     */
    private static String name_selected = null, image_selected = null;

    /**
     * Mirrors the Save button's look: it is true only while the button is drawn at full opacity.
     * The Save listener reads it to choose between saving and showing a Toast.
     */
    private boolean save_enabled = false;

    // Runs the check of update() while this screen is in front
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_message);

        // tinydb
        tiny_DB = new TinyDB(getApplicationContext());

        // get names from DB
        load_names_DB();

        // UI
        person_name_selected = (TextView) findViewById(R.id.person_name_selected);
        person_image_selected = (ImageView) findViewById(R.id.person_image_selected);
        save = (Button) findViewById(R.id.save_new_person);
        back_button = (ImageView) findViewById(R.id.back_button);
        // Runs after save is assigned, because set_save_button does nothing while save is null and
        // the button would keep its default full opacity.
        set_save_button(false);

        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back starts a new MainActivity instead of finishing this screen, the same as
                // onBackPressed does.
                Intent intent = new Intent(NewMessageActivity.this, MainActivity.class);
                startActivity(intent);
            }
        });

        person_image_selected.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // dialog.show returns at once, so this check sees the state before any picture is
                // chosen. Each picture's listener calls check_done again after it sets
                // image_selected.
                draw_image_dialog();
                check_done();
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // save_enabled is set only by set_save_button. It is true only when an image is
                // chosen and the name text is not empty. With all five slots taken nothing is
                // saved, as MainActivity refuses a new conversation then.
                if (save_enabled && tiny_DB.getInt(key_next_conv_id) < MainActivity.MAX_NUMBER_OF_CONVS)
                {
                    // create new
                    conv_messages = new ArrayList<>();
                    conv_dates = new ArrayList<>();
                    conv_types = new ArrayList<>();
                    conv_messages.clear();
                    // Every new conversation starts with one message, "Hello there!", of type 0.
                    // The dates list is created, but nothing is stored under the dates key here.
                    conv_messages.add("Hello there!");
                    conv_types.add(0);

                    // save to a db
                    next_conv_id = tiny_DB.getInt(key_next_conv_id);
                    if (next_conv_id == 0) {
                        tiny_DB.putListString(key_1_messages, conv_messages);
                        tiny_DB.putListInt(key_1_types, conv_types);
                        tiny_DB.putString(key_1_name, person_name_selected.getText().toString());
                        tiny_DB.putString(key_1_image, image_selected);
                    }
                    else if (next_conv_id == 1) {
                        tiny_DB.putListString(key_2_messages, conv_messages);
                        tiny_DB.putListInt(key_2_types, conv_types);
                        tiny_DB.putString(key_2_name, person_name_selected.getText().toString());
                        tiny_DB.putString(key_2_image, image_selected);
                    }
                    else if (next_conv_id == 2) {
                        tiny_DB.putListString(key_3_messages, conv_messages);
                        tiny_DB.putListInt(key_3_types, conv_types);
                        tiny_DB.putString(key_3_name, person_name_selected.getText().toString());
                        tiny_DB.putString(key_3_image, image_selected);
                    }
                    else if (next_conv_id == 3) {
                        tiny_DB.putListString(key_4_messages, conv_messages);
                        tiny_DB.putListInt(key_4_types, conv_types);
                        tiny_DB.putString(key_4_name, person_name_selected.getText().toString());
                        tiny_DB.putString(key_4_image, image_selected);
                    }
                    else {
                        tiny_DB.putListString(key_5_messages, conv_messages);
                        tiny_DB.putListInt(key_5_types, conv_types);
                        tiny_DB.putString(key_5_name, person_name_selected.getText().toString());
                        tiny_DB.putString(key_5_image, image_selected);
                    }

                    // The counter is stored after the slot is written.
                    next_conv_id += 1;
                    // Once the counter reaches MainActivity.MAX_NUMBER_OF_CONVS, the check above
                    // sends later taps to the limit Toast.
                    tiny_DB.putInt(key_next_conv_id, next_conv_id);

                    // goto main view
                    Intent intent = new Intent(view.getContext(), MainActivity.class);
                    startActivity(intent);
                }
                else {
                    // A new Toast is made only when there is none or the last one's window is no
                    // longer visible, so repeated taps don't stack Toasts. The message depends on
                    // save_enabled: true here means the slot limit blocked the save, and false
                    // means a name or picture is missing.
                    if (alert == null || alert.getView().getWindowVisibility() != view.VISIBLE) {
                        alert = Toast.makeText(NewMessageActivity.this, save_enabled ? "Maximum number of conversations reached. Delete a conversation by long-pressing it." : "Select person's name or image.", Toast.LENGTH_SHORT);
                        alert.show();
                    }
                }
            }
        });

        // onResume starts the self-repeating check that keeps the Save button state in sync.

    }

    // re-checks every 500 ms whether the save button can be enabled
    private void update()
    {
        // The Handler is created on the main thread, so check_done touches views on that thread.
        // The first run is immediate, and each later run comes 500 ms after the previous one,
        // until onPause removes it.
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                check_done();
                System.gc();
                // Reposts this same Runnable, so the check keeps repeating until onPause removes
                // it. The next onResume calls update again and starts a fresh chain.
                handler.postDelayed(this, 500);
            }
        });
    }

    private void check_done()
    {
        // Save is allowed only when a picture key is set and the name text is non-empty. For
        // example, a name with no picture keeps Save dimmed at alpha 0.2.
        if (image_selected != null && !person_name_selected.getText().toString().equals(""))
        {
            set_save_button(true);
        }
        else {
            set_save_button(false);
        }
    }

    private void set_save_button(boolean enable)
    {
        // Before onCreate finds the button, this changes nothing and save_enabled keeps its last
        // value.
        if (save != null)
        {
            if (!enable)
            {
                save.setAlpha(.2f);
                save_enabled = false;
            }
            else {
                save.setAlpha(1);
                save_enabled = true;
            }
        }
    }

    private void draw_image_dialog()
    {
        // Each picture's listener stores its key string, shows that drawable on the main screen,
        // closes the dialog and checks Save again. The key strings match the drawable names, and
        // that string is what Save stores as the image.
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.alert_dialog_images);
        dialog.setTitle("Choose image");

        ImageView person_image_1 = (ImageView) dialog.findViewById(R.id.person_image_1);
        ImageView person_image_2 = (ImageView) dialog.findViewById(R.id.person_image_2);
        ImageView person_image_3 = (ImageView) dialog.findViewById(R.id.person_image_3);
        ImageView person_image_4 = (ImageView) dialog.findViewById(R.id.person_image_4);
        ImageView person_image_5 = (ImageView) dialog.findViewById(R.id.person_image_5);

        person_image_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                image_selected = "person_image_1";
                person_image_selected.setImageResource(R.drawable.person_image_1);
                dialog.dismiss();
                check_done();
            }
        });
        person_image_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                image_selected = "person_image_2";
                person_image_selected.setImageResource(R.drawable.person_image_2);
                dialog.dismiss();
                check_done();
            }
        });
        person_image_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                image_selected = "person_image_3";
                person_image_selected.setImageResource(R.drawable.person_image_3);
                dialog.dismiss();
                check_done();
            }
        });
        person_image_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                image_selected = "person_image_4";
                person_image_selected.setImageResource(R.drawable.person_image_4);
                dialog.dismiss();
                check_done();
            }
        });
        person_image_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                image_selected = "person_image_5";
                person_image_selected.setImageResource(R.drawable.person_image_5);
                dialog.dismiss();
                check_done();
            }
        });

        dialog.show();
    }

    private void load_names_DB()
    {
        // The stored list is used if it has any entry. An empty list is filled with 21 default
        // names, held only in memory, since nothing here writes them back.
        names = tiny_DB.getListString(key_names);
        if (names.isEmpty())
        {
            names.add("Oliver");
            names.add("Amelia");
            names.add("Jack");
            names.add("Olivia");
            names.add("Harry");
            names.add("Isla");
            names.add("Jacob");
            names.add("Emily");
            names.add("Charlie");
            names.add("Poppy");
            names.add("Thomas");
            names.add("Ava");
            names.add("George");
            names.add("Isabella");
            names.add("Oscar");
            names.add("Jessica");
            names.add("James");
            names.add("Lily");
            names.add("William");
            names.add("Sophie");
            names.add("Joseph");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Clearing the picture here means a chosen picture does not survive leaving the screen,
        // and the first polling tick then dims Save. update is started here and paired with the
        // removal in onPause, so polling runs only while the screen is in front.
        name_selected = null;
        image_selected = null;
        update();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the check, so a screen that is left does not keep polling.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBackPressed() {
        // Starts MainActivity instead of calling super, so Back never finishes this screen
        // directly.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.new_message, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // Returning true marks the settings item as handled, with no further action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}

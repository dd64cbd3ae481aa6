package com.evvira.look_busy;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.NotificationCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Chat screen for one stored conversation. Each sent message gets a random canned reply after the
 * configured delay. A notification is raised if the screen is paused when the reply lands.
 */
public class ConversationActivity extends Activity {

    //Declares key string values, held by each screen so a pending reply saves to its own slot
    public String key_messages = "";
    public String key_dates = "";
    public String key_types = "";
    public String key_name = "";
    public String key_seen = "";
    public static final String key_replies = "KEY_REPLIES";
    public static final String key_delay = "KEY_DELAY";
    private static final String key_sounds = "KEY_NOTIF_SOUNDS";
    private static final String key_selected_sound = "KEY_SELECTED_SOUND";


    //Declares the layout elements
    private TextView person_name;
    private Button button_send;
    private ImageView back_button;
    private ListView messages_view;

    //Declares conversation name
    private String conv_name;

    //Declares replies
    private ArrayList <String> replies;

    //Declares sounds
    private ArrayList <String> sounds = new ArrayList<>();
    private String selected_sound;

    //Declares delay and activity paused parameters
    private static int REPLY_DELAY;
    private static boolean ACTIVITY_PAUSED = false;
    private boolean SYSTEM_REPLIED = true;

    //Declares the timer of the last reply this screen scheduled
    private Timer timer;

    //Declares seen parameter
    private Boolean conv_seen;

    //Declares conversation parameters
    private ArrayList <String> conv_messages;
    private ArrayList <String> conv_dates;
    private ArrayList <Integer> conv_types;

    //Declares the chat array adapter
    private ChatArrayAdapter chat_array_adapter;

    //Declares the names array
    private ArrayList <String> names;

    //Declares Tiny DB helper
    TinyDB tiny_DB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation);

        //Instantiate tiny DB
        tiny_DB = new TinyDB(getApplicationContext());

        //Store intent variables
        Intent intent = getIntent();
        // These lists are replaced by load_DB below, which reads them back from storage under the
        // keys passed next.
        conv_messages = intent.getStringArrayListExtra(MainActivity.EXTRA_GENERAL_CONV_MESSAGES);
        conv_dates = intent.getStringArrayListExtra(MainActivity.EXTRA_GENERAL_CONV_DATES);
        conv_types = intent.getIntegerArrayListExtra(MainActivity.EXTRA_GENERAL_CONV_TYPES);
        conv_name = intent.getStringExtra(MainActivity.EXTRA_GENERAL_CONV_NAME);
        conv_seen = intent.getBooleanExtra(MainActivity.EXTRA_GENERAL_CONV_SEEN, true);

        //Gets keys and saves into class
        key_messages = intent.getStringExtra(MainActivity.EXTRA_GENERAL_KEY_MESSAGES);
        key_dates = intent.getStringExtra(MainActivity.EXTRA_GENERAL_KEY_DATES);
        key_types = intent.getStringExtra(MainActivity.EXTRA_GENERAL_KEY_TYPES);
        key_name = intent.getStringExtra(MainActivity.EXTRA_GENERAL_KEY_NAME);
        key_seen = intent.getStringExtra(MainActivity.EXTRA_GENERAL_KEY_SEEN);

        //Sets up widgets
        messages_view = (ListView) findViewById(R.id.messages_layout);
        button_send = (Button) findViewById(R.id.send);
        person_name = (TextView)findViewById(R.id.person_name);
        back_button = (ImageView)findViewById(R.id.back_button);

        //Set the name to be displayed at top
        person_name.setText(conv_name);

        //Set the initial array adapter
        chat_array_adapter = new ChatArrayAdapter(getApplicationContext(), R.layout.message_right);
        messages_view.setAdapter(chat_array_adapter);

        //Loads the conversation, reply delay and sounds from the database
        load_DB();
        load_sounds_DB();


        button_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.gc();
                EditText type_in = (EditText)findViewById(R.id.type_in);
                String message = type_in.getText().toString();
                // Empty input is ignored. The message is saved before the reply is scheduled.
                // Replies are only loaded here, so reply() sees null until the first send.
                if (message.length() != 0) {
                    conv_messages.add(message);
                    // conv_types runs parallel to conv_messages, with 1 for typed messages and 0
                    // for replies. print_conv relies on the two lists having equal lengths.
                    conv_types.add(1);
                    chat_array_adapter.add(new Message(true, message));
                    type_in.setText("");
                    save_DB();
                    load_replies_DB();
                    SYSTEM_REPLIED = false;
                    delay();
                }
            }
        });

        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), MainActivity.class);
                startActivity(intent);
            }
        });

        //Auto scroll to bottom
        messages_view.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        messages_view.setAdapter(chat_array_adapter);
    }


    /**
     * Only notifies while paused, and a tap reopens this conversation with the same keys. Id 0 is
     * shared, so a newer notification replaces the older one and onResume cancels it.
     */
    private void send_notification() {
        if(ACTIVITY_PAUSED) {
            NotificationCompat.Builder notif_builder = new NotificationCompat.Builder(this);
            notif_builder.setAutoCancel(true);

            //Sets the sound for the notification
            notif_builder.setSound(Uri.parse("android.resource://com.evvira.look_busy/raw/" + selected_sound));

            //Sets the notification's vibration
            notif_builder.setVibrate(new long[] {500,500,100,500});

            //Sets the notification's lights
            notif_builder.setLights(Color.RED, 3000, 3000);

            //Sets the small icon for the notification
            notif_builder.setSmallIcon(R.drawable.look_busy_logo);

            //Sets the content title for the notification
            notif_builder.setContentTitle("Messages");

            //Sets the content text for the notification
            notif_builder.setContentText(conv_name + ": " + conv_messages.get(conv_messages.size() - 1));


            //Creates an intent for the activity which contains the notification
            Intent intent = new Intent(this, ConversationActivity.class);

            //Stores the information that this intent needs to pass on to the next activity
            intent.putStringArrayListExtra(MainActivity.EXTRA_GENERAL_CONV_MESSAGES, conv_messages);
            intent.putStringArrayListExtra(MainActivity.EXTRA_GENERAL_CONV_DATES, conv_dates);
            intent.putIntegerArrayListExtra(MainActivity.EXTRA_GENERAL_CONV_TYPES, conv_types);
            intent.putExtra(MainActivity.EXTRA_GENERAL_CONV_NAME, conv_name);
            intent.putExtra(MainActivity.EXTRA_GENERAL_CONV_SEEN, conv_seen);
            intent.putExtra(MainActivity.EXTRA_GENERAL_KEY_MESSAGES, key_messages);
            intent.putExtra(MainActivity.EXTRA_GENERAL_KEY_DATES, key_dates);
            intent.putExtra(MainActivity.EXTRA_GENERAL_KEY_TYPES, key_types);
            intent.putExtra(MainActivity.EXTRA_GENERAL_KEY_NAME, key_name);
            intent.putExtra(MainActivity.EXTRA_GENERAL_KEY_SEEN, key_seen);

            //Create a task stack and add the back stack of the conversation activity
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            stackBuilder.addParentStack(ConversationActivity.class);
            //Add the intent that starts the conversation activity to the top of the back stack
            stackBuilder.addNextIntent(intent);
            //Gets a pending intent containing the entire back stack
            PendingIntent pending_intent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

            //Set the content intent
            notif_builder.setContentIntent(pending_intent);

            //Creates an object for sending the notification
            NotificationManager notif_manager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);

            //Creates the notification
            notif_manager.notify(0, notif_builder.build());
            // set_seen updates conv_seen as well, so save_DB writes the same false value.
            set_seen(key_seen, false);
            save_DB();
        }
    }

    /**
     * One-shot timer on its own thread. A delay of 0 runs the task at once.
     */
    private void delay() {
        if(SYSTEM_REPLIED == false){
            timer = new Timer();
            TimerHelper task = new TimerHelper(timer);
            timer.schedule(task, REPLY_DELAY);
        }
    }

    class TimerHelper extends TimerTask {

         private final Timer timer;

         TimerHelper(Timer timer) {
             this.timer = timer;
         }

         @Override
         public void run() {
            // The task runs once, so its timer's thread can end.
            timer.cancel();
            // TimerTask runs off the UI thread, but the adapter must be changed on it. reply()
            // runs first so the notification shows the new reply.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    reply();
                    send_notification();
                }
            });
        }
    }

    /**
     * Cleared first so onResume does not schedule the same reply again. A reply is picked
     * uniformly at random. With none loaded nothing is added, but the state is still saved.
     */
    private void reply() {
        SYSTEM_REPLIED = true;
        if(replies != null && replies.size() != 0) {
            Random random = new Random();
            int random_reply_number = random.nextInt(replies.size());
            String random_reply = replies.get(random_reply_number);
            conv_messages.add(random_reply);
            conv_types.add(0);
            chat_array_adapter.add(new Message(false, random_reply));
        }
        save_DB();
    }

    /**
     * Clears the adapter, then adds every stored message, so a resumed chat shows each one once.
     * Type 0 becomes a false-flagged Message, and any other type a true one.
     */
    private void print_conv() {
        chat_array_adapter.clear();
        for(int i = 0; i < conv_messages.size(); i++){
            if(conv_types.get(i) == 0){
                chat_array_adapter.add(new Message(false, conv_messages.get(i)));
            }
            else {
                chat_array_adapter.add(new Message(true, conv_messages.get(i)));
            }
        }
    }

    /**
     * The defaults are not written back, so they are rebuilt on each load until a list is stored.
     */
    private void load_replies_DB() {
        replies = tiny_DB.getListString(key_replies);
        if(replies.isEmpty()) {
            replies.add("Yes");
            replies.add("Ye");
            replies.add("Yeah");
            replies.add("No");
            replies.add("Nah..");
            replies.add("Maybe");
            replies.add("Probably");
            replies.add("Sure");
            replies.add("Cool");
            replies.add("Sort of");
            replies.add("Go for it!");
            replies.add("Dunno");
            replies.add("Don't know");
            replies.add("Don't even think about that");
            replies.add("Deffo");
            replies.add("Sick!");
            replies.add("Ok");
            replies.add("I'm on my way");
            replies.add("Yes mate");
            replies.add("Pretty cool");
            replies.add("Damn Daniel..");
        }
    }

    /**
     * Also loads the selected sound, which send_notification needs for its URI.
     */
    private void load_sounds_DB() {
        sounds = tiny_DB.getListString(key_sounds);
        if(sounds.isEmpty()) {
            sounds.add("notification_sound_1");
            sounds.add("notification_sound_2");
            sounds.add("notification_sound_3");
            sounds.add("notification_sound_4");
            sounds.add("notification_sound_5");
        }
        load_selected_sound_DB();
    }

    private void set_seen(String key, boolean seen) {
        conv_seen = seen;
        tiny_DB.putBoolean(key, seen);
    }

    private void load_selected_sound_DB() {
        selected_sound = tiny_DB.getString(key_selected_sound);
        // An empty stored value falls back to the first sound, as in AlertSoundActivity.
        if(selected_sound.equals("")){selected_sound = "notification_sound_1";}
    }

    private void load_DB() {
        conv_messages = tiny_DB.getListString(key_messages);
        conv_dates = tiny_DB.getListString(key_dates);
        conv_types = tiny_DB.getListInt(key_types);
        conv_name = tiny_DB.getString(key_name);
        conv_seen = tiny_DB.getBoolean(key_seen);
        // The stored delay is in seconds. For example, 30 gives 30000 ms.
        REPLY_DELAY = tiny_DB.getIntWithDefault2(key_delay) * 1000;
    }

    private void save_DB() {
        tiny_DB.putListString(key_messages, conv_messages);
        tiny_DB.putListString(key_dates, conv_dates);
        tiny_DB.putListInt(key_types, conv_types);
        tiny_DB.putString(key_name, conv_name);
        // conv_dates is written back unchanged, because sending and replying add no dates.
        tiny_DB.putBoolean(key_seen, conv_seen);
    }

    /**
     * Marks the conversation seen, removes notification 0, reloads and redraws, and restarts a
     * reply that was still due unless this screen's timer, which runs on while it is paused,
     * holds it.
     */
    @Override
    public void onResume() {
        super.onResume();
        ACTIVITY_PAUSED = false;
        load_DB();
        set_seen(key_seen, true);
        save_DB();
        NotificationManager notif_manager = (NotificationManager)getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notif_manager.cancel(0);
        print_conv();
        if(SYSTEM_REPLIED == false && timer == null) {
            delay();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Set so that a reply arriving after this point raises a notification.
        ACTIVITY_PAUSED = true;
    }

    /**
     * Back starts MainActivity with a new intent rather than finishing this screen.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.conversation, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}

/*
 * Lets the user pick one of five notification sounds. The list of sound names and the current
 * choice are read from TinyDB, and the row for the choice is shown in bold. A tap stores the new
 * choice, moves the bold to its row and plays the sound. The list is read under KEY_NOTIF_SOUNDS
 * and the choice under KEY_SELECTED_SOUND, the same keys ConversationActivity reads to pick the
 * sound of the notification it posts after a reply. Rows map to list entries by position, from
 * sound_1 at index 0 to sound_5 at index 4.
 */
package com.evvira.look_busy;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class AlertSoundActivity extends Activity {

    private String selected_sound;
    /**
     * The choice before the latest tap, which redraw_sounds turns back to normal weight. It stays
     * null until the first tap, so the first redraw in onCreate only bolds.
     */
    private String old_selected_sound;
    TextView sound_1, sound_2, sound_3, sound_4, sound_5;
    ImageView back_button;
    private TinyDB tiny_DB;
    /**
     * Raw resource names in row order. It must hold at least five entries, since the listener and
     * redraw_sounds index it from 0 to 4.
     */
    private ArrayList <String> sounds;
    MediaPlayer media_player;
    private static final String key_sounds = "KEY_NOTIF_SOUNDS";
    private static final String key_selected_sound = "KEY_SELECTED_SOUND";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert_sound);
        tiny_DB = new TinyDB(getApplicationContext());
        // This list is replaced by load_sounds_DB below. Both loads must run before redraw_sounds,
        // which compares the stored choice with these entries.
        sounds = new ArrayList<>();
        //Instantiate the variables for the activity layout
        sound_1 = (TextView) findViewById(R.id.sound_1);
        sound_2 = (TextView) findViewById(R.id.sound_2);
        sound_3 = (TextView) findViewById(R.id.sound_3);
        sound_4 = (TextView) findViewById(R.id.sound_4);
        sound_5 = (TextView) findViewById(R.id.sound_5);
        back_button = (ImageView) findViewById(R.id.back_button);

        //Loads the alert sounds stored in the database
        load_sounds_DB();

        //Loads the notification sound currently selected by the user
        load_selected_sound_DB();

        //Bolds the sound the user has previously selected
        redraw_sounds();

        //Sets each view in our layout with a listener for click events
        sound_1.setOnClickListener(sound_listener);
        sound_2.setOnClickListener(sound_listener);
        sound_3.setOnClickListener(sound_listener);
        sound_4.setOnClickListener(sound_listener);
        sound_5.setOnClickListener(sound_listener);
        // The back arrow starts MainActivity, as onBackPressed does.
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AlertSoundActivity.this, MainActivity.class);
                startActivity(intent);
            }
        });

    }

    //Click listener for each controller
    View.OnClickListener sound_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {


            // Kept before the switch so redraw_sounds can clear the bold on the row that was
            // chosen until now.
            old_selected_sound = selected_sound;
            // For example, tapping sound_3 stores sounds.get(2), which is notification_sound_3
            // when the defaults are in use.
            switch(v.getId()) {
                case R.id.sound_1: {
                    selected_sound = sounds.get(0);
                    break;
                }
                case R.id.sound_2:  {
                    selected_sound = sounds.get(1);
                    break;
                }
                case R.id.sound_3:  {
                    selected_sound = sounds.get(2);
                    break;
                }
                case R.id.sound_4: {
                    selected_sound = sounds.get(3);
                    break;
                }
                case R.id.sound_5: {
                    selected_sound = sounds.get(4);
                    break;
                }
            }

            //Saves the selected sound into our database
            save_selected_sound_DB();

            //Redraws the form
            redraw_sounds();

            //Plays the selected sound
            play_sound();
        }
    };


    /**
     * Clears the old row's bold, then bolds the new row, by comparing each name with list entries
     * 0 to 3. A name that matches none of them falls to the fifth row. Each call touches at most
     * two rows, so it relies on every other row already being normal weight.
     */
    private void redraw_sounds() {

        if(old_selected_sound != null) {
            if(old_selected_sound.equals(sounds.get(0))){
                sound_1.setTypeface(null, Typeface.NORMAL);
            }
            else if(old_selected_sound.equals(sounds.get(1))){
                sound_2.setTypeface(null, Typeface.NORMAL);
            }
            else if(old_selected_sound.equals(sounds.get(2))){
                sound_3.setTypeface(null, Typeface.NORMAL);
            }
            else if(old_selected_sound.equals(sounds.get(3))){
                sound_4.setTypeface(null, Typeface.NORMAL);
            }
            else{
                sound_5.setTypeface(null, Typeface.NORMAL);
            }
        }

        // With no choice at all, the first row is bolded, matching the default that
        // load_selected_sound_DB falls back to.
        if(selected_sound == null) {
            sound_1.setTypeface(null, Typeface.BOLD);
        }
        else {
            if(selected_sound.equals(sounds.get(0))){
                sound_1.setTypeface(null, Typeface.BOLD);
            }
            else if(selected_sound.equals(sounds.get(1))){
                sound_2.setTypeface(null, Typeface.BOLD);
            }
            else if(selected_sound.equals(sounds.get(2))){
                sound_3.setTypeface(null, Typeface.BOLD);
            }
            else if(selected_sound.equals(sounds.get(3))){
                sound_4.setTypeface(null, Typeface.BOLD);
            }
            else{
                sound_5.setTypeface(null, Typeface.BOLD);
            }
        }
    }



    /**
     * The previous player is released before a new one is created, so the last sound stops.
     * selected_sound must name a raw resource, because getIdentifier returns 0 otherwise.
     */
    private void play_sound() {

            // Logs the resource id being played; 0 means no raw resource has that name.
            System.out.println("PLAYING: " + getResources().getIdentifier(selected_sound, "raw", getApplicationContext().getPackageName()));
            if(media_player != null) {
                media_player.release();
            }
            media_player = MediaPlayer.create(AlertSoundActivity.this,getResources().getIdentifier(selected_sound, "raw", getApplicationContext().getPackageName()));
            // Plays on the music stream, so the media volume controls the preview.
            media_player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            media_player.start();

    }

    /**
     * Stores only the chosen name. The list of names is not written back, so the defaults added by
     * load_sounds_DB exist in memory only.
     */
    private void save_selected_sound_DB() {
        tiny_DB.putString(key_selected_sound, selected_sound);
    }

    private void load_selected_sound_DB() {
        selected_sound = tiny_DB.getString(key_selected_sound);
        // An empty stored string means no choice was saved yet, and the first default name is used
        // instead.
        if(selected_sound.equals("")){selected_sound = "notification_sound_1";}
    }

    private void load_sounds_DB() {
        sounds = tiny_DB.getListString(key_sounds);
        // An empty stored list is filled with the five default names. Each name must match a
        // resource in res/raw for play_sound to find it.
        if(sounds.isEmpty()) {
            sounds.add("notification_sound_1");
            sounds.add("notification_sound_2");
            sounds.add("notification_sound_3");
            sounds.add("notification_sound_4");
            sounds.add("notification_sound_5");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the last player, which play_sound releases only when it makes the next one.
        if(media_player != null) {
            media_player.release();
        }
    }

    /**
     * Back starts MainActivity instead of calling super, so the key does not finish this screen.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.alert_sound, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed without any action; other items go to the base class.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}

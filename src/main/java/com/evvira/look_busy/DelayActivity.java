/*
 * Lets the user choose how long the simulated reply waits, from eleven fixed options between 0 and
 * 600 seconds. The stored value is read from TinyDB under KEY_DELAY and its row is bolded; each
 * tap saves the new value and moves the bold. ConversationActivity reads the same key and
 * multiplies it by 1000 to get the reply timer's milliseconds, so choosing delay_120 schedules the
 * reply 120000 ms after a message is sent. The value is saved at each tap, so leaving the screen
 * needs no extra step.
 */
package com.evvira.look_busy;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class DelayActivity extends Activity {

    /**
     * One row per option, named for its delay in seconds.
     */
    TextView delay_0, delay_1, delay_2, delay_5, delay_10, delay_20, delay_30, delay_60, delay_120, delay_300, delay_600;
    ImageView back_button;
    /**
     * delay is the chosen number of seconds and old_delay the one it replaced. old_delay starts at
     * 0 as an int field, so the first redraw in onCreate clears the bold of delay_0 before bolding
     * the stored value. This is harmless, because no row is bold yet.
     */
    private int delay, old_delay;
    private TinyDB tiny_DB;
    /**
     * The same string as ConversationActivity.key_delay. Both must stay equal, or the chosen delay
     * is never read back.
     */
    public static final String key_delay = "KEY_DELAY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delay);
        // The delay must be loaded before redraw_delays, which bolds the row for it.
        tiny_DB = new TinyDB(getApplicationContext());
        //Instantiate the variables for the activity layout
        delay_0 = (TextView) findViewById(R.id.delay_0);
        delay_1 = (TextView) findViewById(R.id.delay_1);
        delay_2 = (TextView) findViewById(R.id.delay_2);
        delay_5 = (TextView) findViewById(R.id.delay_5);
        delay_10 = (TextView) findViewById(R.id.delay_10);
        delay_20 = (TextView) findViewById(R.id.delay_20);
        delay_30 = (TextView) findViewById(R.id.delay_30);
        delay_60 = (TextView) findViewById(R.id.delay_60);
        delay_120 = (TextView) findViewById(R.id.delay_120);
        delay_300 = (TextView) findViewById(R.id.delay_300);
        delay_600 = (TextView) findViewById(R.id.delay_600);
        back_button = (ImageView) findViewById(R.id.back_button);

        //Loads the delay value from the database
        load_delay_DB();

        //Bolds the delay the user has previously selected
        redraw_delays();

        //Sets each view in our layout with a listener for click events
        delay_0.setOnClickListener(delay_listener);
        delay_1.setOnClickListener(delay_listener);
        delay_2.setOnClickListener(delay_listener);
        delay_5.setOnClickListener(delay_listener);
        delay_10.setOnClickListener(delay_listener);
        delay_20.setOnClickListener(delay_listener);
        delay_30.setOnClickListener(delay_listener);
        delay_60.setOnClickListener(delay_listener);
        delay_120.setOnClickListener(delay_listener);
        delay_300.setOnClickListener(delay_listener);
        delay_600.setOnClickListener(delay_listener);
        // The back arrow starts MainActivity, the same as onBackPressed.
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DelayActivity.this, MainActivity.class);
                startActivity(intent);
            }
        });

    }

    //Click listener for each controller
    View.OnClickListener delay_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Kept before the switch so redraw_delays can clear the old row. For example, with 5
            // stored, tapping delay_30 sets old_delay to 5 and delay to 30, saves 30, then unbolds
            // delay_5 and bolds delay_30.
            old_delay = delay;
            // Each id maps to its number of seconds. An id outside these cases would leave delay
            // as it was, though only these eleven rows carry this listener.
            switch(v.getId()) {
                case R.id.delay_0: {
                    delay = 0;
                    break;
                }
                case R.id.delay_1:  {
                    delay = 1;
                    break;
                }
                case R.id.delay_2:  {
                    delay = 2;
                    break;
                }
                case R.id.delay_5: {
                    delay = 5;
                    break;
                }
                case R.id.delay_10: {
                    delay = 10;
                    break;
                }
                case R.id.delay_20: {
                    delay = 20;
                    break;
                }
                case R.id.delay_30: {
                    delay = 30;
                    break;
                }
                case R.id.delay_60: {
                    delay = 60;
                    break;
                }
                case R.id.delay_120: {
                    delay = 120;
                    break;
                }
                case R.id.delay_300: {
                    delay = 300;
                    break;
                }
                case R.id.delay_600: {
                    delay = 600;
                    break;
                }
            }

            //Saves the selected delay into our database
            save_delay_DB();

            //Redraws the form
            redraw_delays();
        }
    };


    /**
     * Touches only two rows: the old value's row goes back to normal and the new value's row
     * becomes bold. A value that is not one of the eleven options matches no case, so no row
     * changes for it. Tapping the row that is already chosen sets it normal and then bold again,
     * which leaves it bold.
     */
    private void redraw_delays() {
        //Sets old delay not to be bolded
        switch(old_delay) {
            case 0: {
                delay_0.setTypeface(null, Typeface.NORMAL);
                break;
            }
            case 1:  {
                delay_1.setTypeface(null, Typeface.NORMAL);
                break;
            }
            case 2:  {
                delay_2.setTypeface(null, Typeface.NORMAL);
                break;
            }
            case 5: {
                delay_5.setTypeface(null, Typeface.NORMAL);
                break;
            }
            case 10: {
                delay_10.setTypeface(null, Typeface.NORMAL);
                break;
            }
            case 20: {
                delay_20.setTypeface(null, Typeface.NORMAL);
                break;
            }
            case 30: {
                delay_30.setTypeface(null, Typeface.NORMAL);
                break;
            }
            case 60: {
                delay_60.setTypeface(null, Typeface.NORMAL);
                break;
            }
            case 120: {
                delay_120.setTypeface(null, Typeface.NORMAL);
                break;
            }
            case 300: {
                delay_300.setTypeface(null, Typeface.NORMAL);
                break;
            }
            case 600: {
                delay_600.setTypeface(null, Typeface.NORMAL);
                break;
            }
        }

        //Sets new delay to be bolded
        switch(delay) {
            // This switch must run after the one above, because when old_delay equals delay the
            // same row is first cleared and then bolded.
            case 0: {
                delay_0.setTypeface(null, Typeface.BOLD);
                break;
            }
            case 1:  {
                delay_1.setTypeface(null, Typeface.BOLD);
                break;
            }
            case 2:  {
                delay_2.setTypeface(null, Typeface.BOLD);
                break;
            }
            case 5: {
                delay_5.setTypeface(null, Typeface.BOLD);
                break;
            }
            case 10: {
                delay_10.setTypeface(null, Typeface.BOLD);
                break;
            }
            case 20: {
                delay_20.setTypeface(null, Typeface.BOLD);
                break;
            }
            case 30: {
                delay_30.setTypeface(null, Typeface.BOLD);
                break;
            }
            case 60: {
                delay_60.setTypeface(null, Typeface.BOLD);
                break;
            }
            case 120: {
                delay_120.setTypeface(null, Typeface.BOLD);
                break;
            }
            case 300: {
                delay_300.setTypeface(null, Typeface.BOLD);
                break;
            }
            case 600: {
                delay_600.setTypeface(null, Typeface.BOLD);
                break;
            }
        }
    }

    /**
     * Writes seconds, not milliseconds; the conversion happens in ConversationActivity.
     */
    private void save_delay_DB() {
        tiny_DB.putInt(key_delay, delay);
    }

    private void load_delay_DB() {
        // When nothing is stored, the value comes from the default that getIntWithDefault2 in
        // TinyDB supplies.
        delay = tiny_DB.getIntWithDefault2(key_delay);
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
        getMenuInflater().inflate(R.menu.delay, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed with no action; other items go to the base class.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}

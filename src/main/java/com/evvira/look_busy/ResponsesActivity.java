/*
 * Screen for editing the list of quick replies stored under KEY_REPLIES. It loads the list, draws
 * one row per reply with a delete icon, and lets the user add a reply from a text field. Each add
 * or delete saves the whole list, then redraws every row from scratch through draw_replies, with
 * the newest reply at the top. When the list is empty, a centered placeholder text is shown
 * instead of rows.
 */
package com.evvira.look_busy;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class ResponsesActivity extends Activity {

    private TinyDB tiny_DB;

    public static final String key_replies = "KEY_REPLIES";

    /**
     * Replaced in onCreate by load_replies_DB. Indexes in this list are also the ids given to the
     * delete icons.
     */
    private ArrayList<String> replies = new ArrayList<String>();

    // UI
    LinearLayout responses_list_layout, response_row_layout;
    /**
     * These LayoutParams objects are shared by every row drawn, so margins or weights set on them
     * in the loop apply to all rows that use them.
     */
    LinearLayout.LayoutParams response_layout_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    LinearLayout.LayoutParams response_text_layout_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    LinearLayout.LayoutParams response_delete_layout_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    LinearLayout.LayoutParams no_responses_layout_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    Button add_response_button;
    TextView add_response, no_responses_text;
    LinearLayout responses_main_layout;
    ImageView back_button;
    Toast alert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_responses);

        // tinydb
        tiny_DB = new TinyDB(getApplicationContext());

        // get replies from DB
        load_replies_DB();

        // UI
        responses_list_layout = (LinearLayout) findViewById(R.id.responses_list_layout);
        add_response_button = (Button) findViewById(R.id.add_response_button);
        add_response = (TextView) findViewById(R.id.add_response);
        responses_main_layout = (LinearLayout) findViewById(R.id.responses_main_layout);
        back_button = (ImageView) findViewById(R.id.back_button);
        // Made once and reused: draw_replies adds it to the main layout when the list is empty and
        // removes it otherwise.
        no_responses_text = new TextView(this);

        draw_replies();

        add_response_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String new_response = add_response.getText().toString();
                // Only a zero-length field triggers the Toast; text made only of spaces has a
                // length above zero and is accepted.
                if (new_response.length() == 0)
                {
                   // A Toast is made only if none exists or the last one is no longer visible, so
                   // repeated taps don't stack them.
                   if (alert == null || alert.getView().getWindowVisibility() != view.VISIBLE) {
                       alert = Toast.makeText(ResponsesActivity.this, "Response can't be empty.", Toast.LENGTH_SHORT);
                       alert.show();
                   }
                }
                else {
                    // The new reply goes to the end of the list, which draw_replies shows as the
                    // first row.
                    replies.add(new_response);
                    add_response.setText("");
                    save_replies_DB();
                    draw_replies();
                }
            }
        });

        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ResponsesActivity.this, MainActivity.class);
                startActivity(intent);
            }
        });
    }

    private void draw_replies()
    {
        // All rows are removed first, so each call rebuilds the list from the current replies.
        responses_list_layout.removeAllViews();

        if (replies.size() == 0)
        {
            no_responses_text.setLayoutParams(no_responses_layout_params);
            no_responses_text.setText("No responses yet.");
            no_responses_text.setTextSize(25);
            no_responses_text.setTextColor(Color.parseColor("#848484"));
            no_responses_text.setGravity(Gravity.CENTER);
            responses_main_layout.addView(no_responses_text);
        }
        else {

            responses_main_layout.removeView(no_responses_text);

            // Walks from the last index down, so the newest reply is drawn first. For example,
            // with three replies the rows show indexes 2, 1, 0.
            for (int i = replies.size() - 1; i >= 0; i--) {
                response_row_layout = new LinearLayout(this);
                response_row_layout.setLayoutParams(response_layout_params);
                // The weight sum of 30 is split as 29 for the text and 1 for the delete icon.
                response_row_layout.setWeightSum(30);
                response_layout_params.setMargins(4, 0, 12, 0);

                // text layout
                response_text_layout_params.weight = 29;

                // delete layout
                response_delete_layout_params.setMargins(0, 12, 0, 0);

                // padding
                response_row_layout.setPadding(15, 0, 0, 15);

                // the text itself
                TextView text = new TextView(this);
                text.setLayoutParams(response_text_layout_params);
                text.setText(replies.get(i));
                text.setTextSize(26);
                text.setTextColor(Color.parseColor("#848484"));
                text.setGravity(Gravity.START);
                response_row_layout.addView(text);

                // the image
                response_delete_layout_params.weight = 1;
                ImageView delete = new ImageView(this);
                // The icon's id is the reply's index at draw time, and the Yes handler removes by
                // that index. Because every change redraws all rows, ids stay matched to indexes:
                // after deleting index 1 of three, the former index 2 is drawn again with id 1.
                delete.setId(i);
                delete.setLayoutParams(response_delete_layout_params);

                // Set icon
                delete.setBackgroundResource(R.drawable.delete);

                // Scale icon
                delete.getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics());
                delete.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics());

                // add image to layout
                response_row_layout.addView(delete);

                // add to main view
                responses_list_layout.addView(response_row_layout);

                // handle image click
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(view.getContext());
                        builder.setMessage("Delete this response?");
                        builder.setCancelable(false);

                        builder.setPositiveButton(
                                "Yes",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // getId returns an int, so this calls remove(int index),
                                        // not remove(Object).
                                        replies.remove(view.getId());
                                        save_replies_DB();
                                        draw_replies();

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
                    }
                });
            }
        }
    }

    private void save_replies_DB()
    {
        tiny_DB.putListString(key_replies, replies);
    }

    private void load_replies_DB()
    {
        replies = tiny_DB.getListString(key_replies);
        // An empty stored list is refilled with 21 defaults. They are written back only on the
        // next save, so deleting every reply brings the defaults back the next time the screen is
        // created.
        if (replies.isEmpty())
        {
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

    @Override
    public void onBackPressed() {
        // Starts MainActivity instead of calling super, so Back doesn't finish this screen
        // directly.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.responses, menu);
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

/*
 * Renders each Message as one row of the chat list. A row is inflated only when no recycled view
 * is offered, then its text, background colour and alignment are set from the message.
 */
package com.evvira.look_busy;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Chat bubbles for ConversationActivity's list. Typed messages sit on the right in
 * their own colour, and replies on the left.
 */
public class ChatArrayAdapter extends ArrayAdapter<Message> {

    /**
     * Layout id given to the constructor. Its root must be a LinearLayout holding a TextView with
     * id message, because getView casts the row and looks that view up.
     */
    private int resource;

    public ChatArrayAdapter(Context context, int resource) {
        super(context, resource);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }
        Message message = getItem(position);
        TextView text = (TextView) row.findViewById(R.id.message);
        text.setText(message.message);
        text.setBackgroundResource(message.typed ? R.color.message_typed : R.color.message_reply);
        ((LinearLayout) row).setGravity(message.typed ? Gravity.END : Gravity.START);
        return row;
    }
}

package com.evvira.look_busy;

/**
 * One chat bubble. ConversationActivity sets left true for typed messages and false for replies.
 */
public class Message {
    public boolean left;
    public String message;
    public Message(boolean left, String message) {
        super();
        this.left = left;
        this.message = message;
    }
}

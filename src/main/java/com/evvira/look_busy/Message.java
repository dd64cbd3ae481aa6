package com.evvira.look_busy;

/**
 * One chat bubble. typed is true for a message the user typed and false for a reply.
 */
public class Message {
    public boolean typed;
    public String message;
    public Message(boolean typed, String message) {
        super();
        this.typed = typed;
        this.message = message;
    }
}

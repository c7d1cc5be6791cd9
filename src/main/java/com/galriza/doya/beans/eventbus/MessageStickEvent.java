package com.galriza.doya.beans.eventbus;

/**
 * A sticky EventBus message, kept for subscribers that register later.
 */
public class MessageStickEvent {

    private final int msgType;
    private final Object data;

    public MessageStickEvent(int msgType, Object data) {
        this.msgType = msgType;
        this.data = data;
    }

    public int getMsgType() {
        return msgType;
    }

    public Object getData() {
        return data;
    }
}

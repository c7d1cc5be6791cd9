package com.galriza.doya.beans.eventbus;

/**
 * An EventBus message: a code (see EventBusCode) and its data.
 */
public class MessageEvent {

    private final int msgType;
    private final Object data;

    public MessageEvent(int msgType, Object data) {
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

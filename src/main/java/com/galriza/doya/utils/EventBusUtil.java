/*
 * Thin wrappers over the default EventBus that make registering idempotent and wrap each posted
 * value in a MessageEvent with a type code.
 */
package com.galriza.doya.utils;

import com.galriza.doya.beans.eventbus.MessageEvent;

import org.greenrobot.eventbus.EventBus;

public class EventBusUtil {

    public static void register(Object subscriber) {
        // Checking first avoids the exception EventBus throws when the same subscriber registers
        // twice.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unRegister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void postEvent(int msgType) {
        postEvent(msgType, null);
    }

    public static void postEvent(int msgType, Object data) {
        EventBus.getDefault().post(new MessageEvent(msgType, data));
    }
}

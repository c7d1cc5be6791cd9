/*
 * Spreads a change in an item's collected state across the app as an in-package broadcast and fans
 * it out to listeners. sendBroadReceiver packs the item id, type and flag into an intent. Once the
 * shared instance from instance() is registered on a context, onReceive unpacks them and calls
 * each listener in the order the listeners were added. Registering and adding listeners are
 * separate steps, and callbacks need both.
 */
package com.galriza.doya.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情收藏状态修改广播
 */
public class CollectionStatusChangeReceiver extends BroadcastReceiver {

    public static final String COLLECTION_STATUS_CHANGE_ACTION = "com.nyb.goodsDetailCollectionStatusChangeReceiver";
    public static final String KEY_ITEM_ID = "itemId";
    public static final String KEY_TYPE = "type";
    public static final String KEY_IS_COLLECTION = "isCollected";

    public interface OnCollectionStatusChangeListener {
        void onCollectionStatusChange(int itemId, int type, boolean isCollected);
    }

    /**
     * Listeners stay here until removed, independent of registration; they are iterated in
     * onReceive, so a listener must not add or remove listeners from inside its callback.
     */
    private List<OnCollectionStatusChangeListener> listeners = new ArrayList<>();

    private CollectionStatusChangeReceiver() {
    }

    public static CollectionStatusChangeReceiver instance() {
        return GoodsCollectionStatusChangeReceiverSingle.RECEIVER;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Missing extras fall back to item id 0, type 1 and not collected, so an intent carrying
        // only the action still notifies listeners with those values.
        int itemId = intent.getIntExtra(KEY_ITEM_ID, 0);
        int type = intent.getIntExtra(KEY_TYPE, 1);
        boolean isCollected = intent.getBooleanExtra(KEY_IS_COLLECTION, false);
        for (OnCollectionStatusChangeListener listener : listeners) {
            listener.onCollectionStatusChange(itemId, type, isCollected);
        }
    }

    /**
     * 修改商品收藏状态
     * @param itemId
     * @param type 收藏对象类型
     * @param isCollected
     */
    public void sendBroadReceiver(int itemId, int type, boolean isCollected, Context context) {
        Intent intent = new Intent();
        intent.putExtra(KEY_ITEM_ID, itemId);
        intent.putExtra(KEY_TYPE, type);
        intent.putExtra(KEY_IS_COLLECTION, isCollected);
        intent.setAction(COLLECTION_STATUS_CHANGE_ACTION);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * 注册商品详情收藏状态修改事件改变广播
     */
    public void registerGoodsDetailCollctionStatusChangeReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(COLLECTION_STATUS_CHANGE_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(this, filter);
        }
    }

    /**
     * 取消注册商品详情收藏状态改变广播
     */
    public void unRegisterGoodsDetailCollctionStatusChangeReceiver(Context context) {
        // unregisterReceiver throws IllegalArgumentException if this instance is not registered on
        // that context.
        context.unregisterReceiver(this);
    }

    /**
     * 添加一个监听
     *
     * @param listener
     */
    public void addOnCollctionStatusChangeListener(OnCollectionStatusChangeListener listener) {
        listeners.add(listener);
    }

    public void removeOnCollctionStatusChangeListener(OnCollectionStatusChangeListener listener) {
        // remove uses equals and drops only the first match, so a listener added twice needs two
        // calls.
        listeners.remove(listener);
    }

    private static class GoodsCollectionStatusChangeReceiverSingle {
        private static final CollectionStatusChangeReceiver RECEIVER = new CollectionStatusChangeReceiver();
    }
}

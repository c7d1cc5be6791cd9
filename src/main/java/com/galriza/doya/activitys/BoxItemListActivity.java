/*
 * Opens a list screen from one of two kinds of input and picks the fragment from what the intent
 * carries. A parameter map selects the Taobao goods list; otherwise the box goods list is built
 * from id, name and aid.
 */
package com.galriza.doya.activitys;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.galriza.doya.activitys.common.BaseAddFragmentActivity;
import com.galriza.doya.fragments.alitrade.TbGoodsListFragment;
import com.galriza.doya.fragments.box.BoxItemListFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * 商品列表：按分类 id 或活动 aid 列出盒子商品；带参数表时列出淘宝商品。
 */
public class BoxItemListActivity extends BaseAddFragmentActivity {
    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";
    private static final String KEY_AID = "aid";
    private static final String KEY_PARAMS = "params";

    /**
     * Passes aid 0, the same value read back when the extra is absent.
     */
    public static void start(Context context, int goodId, String name) {
        start(context, goodId, name, 0);
    }

    public static void start(Context context, int goodId, String name, int aid) {
        Intent intent = new Intent(context, BoxItemListActivity.class);
        intent.putExtra(KEY_ID, goodId);
        intent.putExtra(KEY_NAME, name);
        intent.putExtra(KEY_AID, aid);
        startActivity(context, intent);
    }

    /**
     * The map is copied into a HashMap so it can travel as a Serializable extra; its presence
     * later decides the fragment.
     */
    public static void start(Context context, Map<String, String> params) {
        Intent intent = new Intent(context, BoxItemListActivity.class);
        intent.putExtra(KEY_PARAMS, new HashMap<>(params));
        startActivity(context, intent);
    }

    /**
     * A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
     */
    private static void startActivity(Context context, Intent intent) {
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected Fragment getAddFragment() {
        Intent intent = getIntent();
        // Null when the intent came from an id-based start, which falls through to the box list.
        Map<String, String> params = (Map<String, String>) intent.getSerializableExtra(KEY_PARAMS);
        if (params != null) {
            return TbGoodsListFragment.getInstance(params);
        }
        // Missing extras default to id 0, a null name and aid 0.
        return BoxItemListFragment.instance(intent.getIntExtra(KEY_ID, 0), intent.getStringExtra(KEY_NAME), intent.getIntExtra(KEY_AID, 0));
    }
}

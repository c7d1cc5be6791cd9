/*
 * Shows one system message, passed as the serializable "message" extra, with its image, content
 * and time; nothing is fetched from the server.
 */
package com.galriza.doya.activitys.mine;

import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galriza.doya.R;
import com.galriza.doya.activitys.common.BaseV2Activity;
import com.galriza.doya.beans.Message;
import com.teltator.common.utils.DateUtil;
import com.teltator.imageserver.ImageManager;

/**
 * 单条系统消息（extra "message"）。
 */
public class MessageListActivity extends BaseV2Activity {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_message_detail;
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.label_msg_detail);
    }

    @Override
    protected void initView() {
        // The screen expects the "message" extra to be set, because its fields are read directly
        // below.
        Message message = (Message) getIntent().getSerializableExtra("message");
        SimpleDraweeView image = findViewById(R.id.iv_image);
        ImageManager.instance().disPlayImage(this, image, message.image);
        ((TextView) findViewById(R.id.tv_content)).setText(message.content);
        ((TextView) findViewById(R.id.tv_time)).setText(DateUtil.formatTime2String(message.time, "yyyy/MM/dd HH:mm"));
    }
}

/*
 * Shows and edits the member's profile. On create it binds the image upload service and loads
 * member info, which fills the avatar, nickname, mobile and member id views and also stores a
 * UserInfo on the application. A nickname edit, or a picked avatar that the bound service uploads,
 * is posted to the server. Each post then reloads member info and sends the "/member/info"
 * broadcast. The service binding made in create is released in onDestroy.
 */
package com.galriza.doya.activitys.mine;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galriza.doya.R;
import com.galriza.doya.activitys.common.BaseActivity;
import com.galriza.doya.api.UserApi;
import com.galriza.doya.api.action.ThrowConsumer;
import com.galriza.doya.im.UpLoadImageService;
import com.galriza.doya.net.RxSchedulers;
import com.galriza.doya.receiver.NotificationReceiver;
import com.galriza.doya.service.SkipActivityService;
import com.galriza.doya.utils.AppHelper;
import com.teltator.common.beans.UserInfo;
import com.teltator.imageserver.ImageManager;
import com.teltator.netserver.RetrofitService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 个人资料：头像（选图后经上传服务上传）、昵称、手机号与会员 ID。
 */
public class UserInfoActivity extends BaseActivity {
    /**
     * Request code for the picture picker; onActivityResult ignores results that carry any other
     * code.
     */
    private static final int REQUEST_AVATAR = 2001;

    private SimpleDraweeView mAvatarView;
    private TextView mNickNameView;
    private TextView mMobileView;
    private TextView mMemberIdView;
    /**
     * Null until the service connects and again after it disconnects; avatar results that arrive
     * while it is null are dropped.
     */
    private UpLoadImageService mUploadService;
    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mUploadService = ((UpLoadImageService.UpBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mUploadService = null;
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void create(Bundle savedInstanceState) {
        // The toolbar back arrow calls finish directly instead of going through onBackPressed.
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(AppHelper.geBackDrawable(this));
        toolbar.setNavigationOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.label_user_info);
        mAvatarView = findViewById(R.id.sdv_avatar);
        mNickNameView = findViewById(R.id.tv_nickname);
        mMobileView = findViewById(R.id.tv_mobile);
        mMemberIdView = findViewById(R.id.tv_member_id);
        findViewById(R.id.rl_avatar).setOnClickListener(v -> SkipActivityService.toSelectPicActivity(this, true, true, true, REQUEST_AVATAR));
        findViewById(R.id.rl_nickname).setOnClickListener(v -> editNickName());
        // BIND_AUTO_CREATE starts the upload service if it is not running. The connection arrives
        // asynchronously, so mUploadService can still be null for a while after create.
        bindService(new Intent(this, UpLoadImageService.class), mConnection, BIND_AUTO_CREATE);
        loadMemberInfo();
    }

    private void loadMemberInfo() {
        RetrofitService.getInstance().getApiService(UserApi.class)
                .getMemberInfo()
                .compose(RxSchedulers.io_main())
                .compose(bindToLifecycle())
                .subscribe(response -> {
                    // A failed state or missing data shows a toast and leaves the views and the
                    // stored user info untouched.
                    if (!response.state || response.data == null) {
                        showToastMessage(R.string.label_userinfo_faile);
                        return;
                    }
                    ImageManager.instance().disPlayImage(this, mAvatarView, response.data.avatar);
                    mNickNameView.setText(response.data.name);
                    mMobileView.setText(response.data.mobile);
                    mMemberIdView.setText(String.valueOf(response.data.member_id));
                    // A fresh UserInfo holding only the nickname, avatar URL and member id is
                    // handed to the application.
                    UserInfo userInfo = new UserInfo();
                    userInfo.nickname = response.data.name;
                    userInfo.figureurl = response.data.avatar;
                    userInfo.memberId = response.data.member_id;
                    application.setUserInfo(userInfo);
                }, new ThrowConsumer(this));
    }

    private void editNickName() {
        EditText input = new EditText(this);
        // The field starts with the nickname currently shown.
        input.setText(mNickNameView.getText());
        new AlertDialog.Builder(this)
                .setTitle(R.string.label_edit_nickname)
                .setView(input)
                .setPositiveButton(R.string.label_confirm, (dialog, which) -> {
                    String nickName = input.getText().toString().trim();
                    // A blank or whitespace-only entry closes the dialog without sending any
                    // request.
                    if (!TextUtils.isEmpty(nickName)) {
                        HashMap<String, String> map = new HashMap<>();
                        // The map key names the profile field to change: "nickName" here, and
                        // "headPic" on the avatar path.
                        map.put("nickName", nickName);
                        postUserInfo(map);
                    }
                })
                .setNegativeButton(R.string.label_cancle, null)
                .show();
    }

    private void postUserInfo(HashMap<String, String> map) {
        RetrofitService.getInstance().getApiService(UserApi.class)
                .postUserInfo(map)
                .compose(RxSchedulers.io_main())
                .compose(bindToLifecycle())
                .subscribe(response -> {
                    // Any completed response reloads member info from the server rather than
                    // patching the views locally, so the screen shows what the server holds. The
                    // change is then announced with the "/member/info" broadcast.
                    loadMemberInfo();
                    NotificationReceiver.instance().sendBroadReceiver("/member/info", null, this);
                }, new ThrowConsumer(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is used only for the avatar request with RESULT_OK, non-null data and a
        // connected upload service.
        if (requestCode != REQUEST_AVATAR || resultCode != RESULT_OK || data == null || mUploadService == null) {
            return;
        }
        ArrayList<Uri> uris = data.getParcelableArrayListExtra("uris");
        // Only the first picked URI is uploaded; a missing or empty list ends here.
        if (uris == null || uris.isEmpty()) {
            return;
        }
        // The activity is passed through a WeakReference, and the "avatar" string is passed as
        // given.
        mUploadService.upLoadImage(new WeakReference<>(this), uris.get(0), "avatar", new UpLoadImageService.CallBackListener() {
            @Override
            public void onComplete(String imgUrl, int classId) {
                // The uploaded image's URL is saved to the profile under "headPic", and the post
                // that follows also reloads the views.
                HashMap<String, String> map = new HashMap<>();
                map.put("headPic", imgUrl);
                postUserInfo(map);
            }

            @Override
            public void onError(int classId) {
                // An upload error only shows a toast and leaves the profile unchanged.
                showToastMessage(R.string.label_upload_faile);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases the binding made by bindService in create.
        unbindService(mConnection);
        super.onDestroy();
    }
}

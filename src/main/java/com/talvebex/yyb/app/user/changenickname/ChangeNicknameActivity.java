/*
 * Prefills the nickname field from UserSetting. On confirm it rejects an empty entry, then sends
 * the new nickname to the server together with the stored user id and sex. Only after the server
 * accepts does it store the nickname locally and close. On failure the screen stays open with the
 * server's message, so the user can try again.
 */
package com.talvebex.yyb.app.user.changenickname;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.talvebex.yyb.R;
import com.talvebex.yyb.apiservice.ApiService;
import com.talvebex.yyb.apiservice.callback.ResponseCallback;
import com.talvebex.yyb.base.ToolbarActivity;
import com.talvebex.yyb.config.UserSetting;
import com.talvebex.yyb.utils.ToastUtils;

/**
 * Edits the nickname; 账号管理 reloads the user info when it comes back.
 */
public class ChangeNicknameActivity extends ToolbarActivity {

    private EditText mEtNickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("修改昵称");
        getLayoutInflater().inflate(R.layout.activity_change_nickname, (ViewGroup) findViewById(getFragmentContentId()));
        // One UserSetting is captured by the click handler and by the callback. The id and sex are
        // read from it when confirm is tapped.
        final UserSetting userSetting = UserSetting.getInstance(this);
        mEtNickname = (EditText) findViewById(R.id.et_nickname);
        mEtNickname.setText(userSetting.getNickname());
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String nickname = mEtNickname.getText().toString();
                if (TextUtils.isEmpty(nickname)) {
                    ToastUtils.show(ChangeNicknameActivity.this, "请输入昵称");
                    return;
                }
                // The current sex is sent back unchanged, because this call takes the nickname and
                // the sex together.
                ApiService.getInstance().changeUserInfo(userSetting.getUserID(), nickname, userSetting.getSex(), new ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // Stored only after the server accepts it, so a failed request leaves the
                        // local nickname as it was.
                        userSetting.putNickname(nickname);
                        ToastUtils.show(ChangeNicknameActivity.this, "修改昵称成功");
                        finish();
                    }

                    @Override
                    protected void onFailure(String msg) {
                        ToastUtils.show(ChangeNicknameActivity.this, msg);
                    }
                });
            }
        });
    }

    public static final void start(Activity activity) {
        Intent intent = new Intent(activity, ChangeNicknameActivity.class);
        activity.startActivity(intent);
    }
}

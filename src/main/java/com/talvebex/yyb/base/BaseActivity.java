/*
 * Gives every activity its layout from getContentViewId, a fixed fragment container id and helpers
 * for adding a fragment and recording a login or logout. updateUserSetting and logout both change
 * UserSetting first and then post a LoginEvent on the default EventBus, so subscribers that read
 * UserSetting already see the new state.
 */
package com.talvebex.yyb.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.talvebex.yyb.R;
import com.talvebex.yyb.config.UserSetting;
import com.talvebex.yyb.entity.events.LoginEvent;
import com.talvebex.yyb.entity.response.LoginResponseData;

import org.greenrobot.eventbus.EventBus;

/**
 * Activity base: sets the layout of getContentViewId() and puts its one fragment into
 * getFragmentContentId().
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses can look up views and the container right after super.onCreate, because the
        // layout is set here.
        setContentView(getContentViewId());
    }

    protected abstract int getContentViewId();

    protected int getFragmentContentId() {
        return R.id.content_fragment;
    }

    /**
     * add does not check whether the container is already occupied, so callers look it up first to
     * avoid a second copy after recreation.
     */
    protected void addFragment(BaseFragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .add(getFragmentContentId(), fragment)
                .commit();
    }

    protected Activity getActivity() {
        return this;
    }

    /**
     * Keeps the login in UserSetting, then tells every fragment through a LoginEvent.
     */
    public void updateUserSetting(LoginResponseData data) {
        UserSetting userSetting = UserSetting.getInstance(this);
        userSetting.putUserID(data.getUser_id());
        userSetting.putAccount(data.getAccount());
        userSetting.putNickname(data.getNickname());
        LoginEvent event = new LoginEvent();
        event.setLogin(true);
        event.setData(data);
        EventBus.getDefault().post(event);
    }

    public void logout() {
        UserSetting.getInstance(this).logout();
        LoginEvent event = new LoginEvent();
        event.setLogin(false);
        EventBus.getDefault().post(event);
    }
}

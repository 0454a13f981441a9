package com.talvebex.yyb.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvebex.yyb.config.UserSetting;
import com.talvebex.yyb.entity.events.LoginEvent;
import com.talvebex.yyb.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Fragment base: inflates getLayoutId(), calls initView while the view is built and initData once
 * onCreateView has returned (subclasses bind their views in between). Every fragment is on the
 * EventBus from onCreate to onDestroy.
 */
public abstract class BaseFragment extends Fragment {

    private View mRootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered until onDestroy, so events also reach a fragment whose view has been
        // destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to container itself.
        mRootView = inflater.inflate(getLayoutId(), container, false);
        // initView runs before mRootView is returned, and this class's findViewById already works
        // through it.
        initView(mRootView, savedInstanceState);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    protected abstract int getLayoutId();

    protected abstract void initView(View view, Bundle savedInstanceState);

    protected void initData() {
    }

    /** Hook for a per-second countdown; the base class starts no timer. */
    protected void onTimerTick(int s) {
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(int id) {
        // Valid only once onCreateView has set mRootView; before that it throws
        // NullPointerException.
        return (T) mRootView.findViewById(id);
    }

    protected void showToast(String msg) {
        // A response may arrive after the fragment has left its activity.
        if (getContext() != null) {
            ToastUtils.show(getContext(), msg);
        }
    }

    protected String getUserID() {
        return UserSetting.getInstance(getContext()).getUserID();
    }

    protected boolean isLogin() {
        return UserSetting.getInstance(getContext()).isLogin();
    }

    /**
     * Shows a child fragment in containerId, replacing the one there. Allows state loss: a login
     * event can arrive while this fragment's activity is stopped under another screen.
     */
    protected void addFragment(BaseFragment fragment, int containerId) {
        getChildFragmentManager().beginTransaction()
                .replace(containerId, fragment)
                .commitAllowingStateLoss();
    }

    /** Puts fragment in this fragment's place in the host's container. */
    protected void replaceFragment(BaseFragment fragment) {
        // getId() is the container the fragment was added to, so the new one takes its place. A
        // plain commit throws if the host has already saved its state.
        getFragmentManager().beginTransaction()
                .replace(getId(), fragment)
                .commit();
    }

    @Subscribe
    public void onUserStatusChanged(LoginEvent event) {
    }
}

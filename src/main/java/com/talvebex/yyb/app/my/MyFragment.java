/*
 * Hosts either the login form or the personal center inside one container, depending on whether
 * isLogin() reports a logged-in user. On first layout, it reuses whatever child fragment already
 * occupies the container and creates one only if the container is empty. When a LoginEvent
 * arrives, it adds the fragment that matches the new state, creating that fragment only the first
 * time it is needed.
 */
package com.talvebex.yyb.app.my;

import android.os.Bundle;
import android.view.View;

import com.talvebex.yyb.R;
import com.talvebex.yyb.base.BaseFragment;
import com.talvebex.yyb.entity.events.LoginEvent;

public class MyFragment extends BaseFragment {
    /**
     * These cache the child instances so that flipping between logged-in and logged-out states
     * adds the same fragment objects again instead of building new ones.
     */
    private LoginFragment mLoginFragment;
    private PersonCenterFragment mPersonCenterFragment;

    public static MyFragment newInstance() {
        Bundle args = new Bundle();
        MyFragment fragment = new MyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // The child fragment manager is searched first because, after the activity is recreated,
        // it has already restored the previous child in the container; adding a second copy would
        // stack two fragments there.
        if (isLogin()) {
            // 显示 用户信息页
            mPersonCenterFragment = (PersonCenterFragment) getChildFragmentManager().findFragmentById(getFragmentContentId());
            if (null == mPersonCenterFragment) {
                mPersonCenterFragment = PersonCenterFragment.newInstance();
                addFragment(mPersonCenterFragment, getFragmentContentId());
            }
        } else {
            // 显示 登录页
            mLoginFragment = (LoginFragment) getChildFragmentManager().findFragmentById(getFragmentContentId());
            if (null == mLoginFragment) {
                mLoginFragment = LoginFragment.newInstance();
                addFragment(mLoginFragment, getFragmentContentId());
            }
        }
    }

    /**
     * Unlike initView, this path calls addFragment even when the cached instance already exists.
     * Logging out and back in therefore adds the same PersonCenterFragment object again.
     */
    @Override
    public void onUserStatusChanged(LoginEvent event) {
        super.onUserStatusChanged(event);

        if (isLogin()) {
            // 显示 用户信息页
            if (null == mPersonCenterFragment) {
                mPersonCenterFragment = PersonCenterFragment.newInstance();
            }
            addFragment(mPersonCenterFragment, getFragmentContentId());
        } else {
            // 显示 登录页
            if (null == mLoginFragment) {
                mLoginFragment = LoginFragment.newInstance();
            }
            addFragment(mLoginFragment, getFragmentContentId());
        }
    }

    /**
     * Both children are always placed in the same container view.
     */
    private int getFragmentContentId() {
        return R.id.fragment_container;
    }
}

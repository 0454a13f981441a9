/*
 * Builds the registration screen as two tabs, mobile registration and quick registration, backed
 * by a ViewPager. It creates both child fragments and attaches a new presenter to each; each
 * presenter's constructor calls setPresenter on its fragment. Permissions are requested as soon as
 * the view is set up.
 */
package com.talvebex.yyb.app.my.register;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.talvebex.yyb.R;
import com.talvebex.yyb.base.BaseFragment;
import com.talvebex.yyb.utils.PermissionUtils;
import com.talvebex.yyb.widget.MyTabLayoutAdapter;

import java.util.ArrayList;
import java.util.List;

public class RegisterFragment extends BaseFragment {

    /**
     * Titles pair with mFragments by index, which is why the mobile fragment is added first and
     * the normal one second.
     */
    private String[] mTitles = {"手机注册", "快速注册"};
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private List<BaseFragment> mFragments;
    private MyTabLayoutAdapter mAdapter;


    public static RegisterFragment newInstance() {

        Bundle args = new Bundle();

        RegisterFragment fragment = new RegisterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

        PermissionUtils.requestPermission(getActivity());

        mTabLayout = findViewById(R.id.register_tab_layout);
        mViewPager = findViewById(R.id.register_viewpager);

        NormalRegisterFragment normalRegisterFragment = NormalRegisterFragment.newInstance();
        MobileRegisterFragment mobileRegisterFragment = MobileRegisterFragment.newInstance();

        // The pager and tabs are set up only on the first initView. On later calls, the fragments
        // just created are not placed in the pager, yet presenters are still attached to them
        // below.
        if (mFragments == null) {
            mFragments = new ArrayList<>();
            mFragments.add(mobileRegisterFragment);
            mFragments.add(normalRegisterFragment);
            mAdapter = new MyTabLayoutAdapter(getFragmentManager(), getContext(), mTitles, mFragments);
            mViewPager.setAdapter(mAdapter);
            mTabLayout.setupWithViewPager(mViewPager);
        }


        // The presenters must exist before the child views are built, because
        // NormalRegisterFragment.initView calls its presenter; each constructor registers itself
        // through setPresenter.
        new MobileRegisterPresenter(mobileRegisterFragment);
        new NormalRegisterPresenter(normalRegisterFragment);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_register;
    }
}

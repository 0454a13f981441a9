/*
 * Shows four order lists as pages of a ViewPager, each a DailianFragmentNew built with 0 to 3,
 * under a row of four tabs. Tapping a tab sets the current page. Selecting a page, by tab or by
 * swipe, highlights the tab at that position through getChooseTv and updateTvBackground. A refresh
 * event moves back to page 0. The layout is the same fragment_dailian that DailianFragment uses,
 * so the views bound here come from it.
 */
package com.talvebex.yyb.app.dailian;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talvebex.yyb.R;
import com.talvebex.yyb.base.BaseFragment;
import com.talvebex.yyb.config.MessageEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DailianFragmentAll extends BaseFragment {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.vp_detail_main)
    ViewPager mViewPager;

    @BindView(R.id.tv_all)
    TextView mTvAll;

    @BindView(R.id.tv_yajin)
    TextView mTvYajin;

    @BindView(R.id.tv_jinpai)
    TextView mTvJinpai;

    @BindView(R.id.tv_siren)
    TextView mTvSiren;


    private FragmentPagerAdapter mPagerAdapter;
    private List<BaseFragment> mFragments;
    Unbinder unbinder;

    public static DailianFragmentAll newInstance() {
        Bundle args = new Bundle();
        DailianFragmentAll fragment = new DailianFragmentAll();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initData() {
        super.initData();

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // A limit of 4 keeps the three other pages alive beside the shown one, so switching tabs
        // doesn't rebuild their views.
        mViewPager.setOffscreenPageLimit(4);
        // The pages are built only once; a view built again (back from the back stack, say) gets
        // a new adapter, page listener and tab highlight over the same pages.
        if (mFragments == null) {
            mFragments = new ArrayList<>();

            mFragments.add(DailianFragmentNew.newInstance(0));
            mFragments.add(DailianFragmentNew.newInstance(1));
            mFragments.add(DailianFragmentNew.newInstance(2));
            mFragments.add(DailianFragmentNew.newInstance(3));
        }
        // The child manager, so the pages belong to this fragment and go with it.
        mPagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls getItem only when the child manager holds no fragment
                // for that position. The kept list makes it return the same instances each time.
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        };
        mViewPager.setAdapter(mPagerAdapter);

        // Fires for swipes and for setCurrentItem calls from the tabs, so both keep the highlight
        // in step with the page.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                updateTvBackground(getChooseTv(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });

        // Highlights "all" to match the pager's first page.
        updateTvBackground(getChooseTv(0));
    }

    /**
     * Maps a page position to its tab. Any position other than 1, 2 or 3 gives the "all" tab.
     */
    private TextView getChooseTv(int position) {
        TextView tv;
        switch (position) {
            case 1:
                tv = mTvYajin;
                break;
            case 2:
                tv = mTvJinpai;
                break;
            case 3:
                tv = mTvSiren;
                break;
            default:
                tv = mTvAll;
                break;
        }
        return tv;
    }

    /**
     * Resets all four tabs to the boxed, white-text look first, then highlights the given tab with
     * a white background and primary text colour.
     */
    private void updateTvBackground(TextView textView) {
        mTvAll.setBackgroundResource(R.drawable.bg_shape_white_box);
        mTvAll.setTextColor(getResources().getColor(R.color.white));

        mTvYajin.setBackgroundResource(R.drawable.bg_shape_white_box);
        mTvYajin.setTextColor(getResources().getColor(R.color.white));

        mTvJinpai.setBackgroundResource(R.drawable.bg_shape_white_box);
        mTvJinpai.setTextColor(getResources().getColor(R.color.white));

        mTvSiren.setBackgroundResource(R.drawable.bg_shape_white_box);
        mTvSiren.setTextColor(getResources().getColor(R.color.white));

        textView.setBackgroundResource(R.color.white);
        textView.setTextColor(getResources().getColor(R.color.colorPrimary));

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dailian;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.tv_all, R.id.tv_yajin, R.id.tv_jinpai, R.id.tv_siren, R.id.iv_subtitle})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Opens a chat link through ACTION_VIEW. If no app takes it, the thrown exception is
            // caught and a toast asks for the app to be installed.
            case R.id.iv_subtitle:
                String qq = "123456789";
                String qqUrl = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq + "&version=1";
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(qqUrl)));
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "请安装手机QQ", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                break;
            case R.id.tv_all:
                // Only moves the pager. The highlight follows from onPageSelected.
                mViewPager.setCurrentItem(0);
                break;
            case R.id.tv_yajin:
                mViewPager.setCurrentItem(1);
                break;
            case R.id.tv_jinpai:
                mViewPager.setCurrentItem(2);
                break;
            case R.id.tv_siren:
                mViewPager.setCurrentItem(3);
                break;
            default:
                break;
        }
    }

    /**
     * EventBus calls this on the main thread, and on ACTION_DL_REFRESH it shows the first page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Intent intent) {
        if (intent.getAction().equals(MessageEvent.ACTION_DL_REFRESH)) {
            // mFragments is null before initData, and mViewPager is null after ButterKnife unbinds
            // in onDestroyView, so the event is ignored at those times.
            if (mFragments != null && mViewPager != null) {
                mViewPager.setCurrentItem(0);
            }
        }
    }
}

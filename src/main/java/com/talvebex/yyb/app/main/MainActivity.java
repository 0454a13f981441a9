/*
 * Main screen with four pages in a ViewPager, driven by a BottomNav that has four tab items around
 * a center button. The tab items and the fragments are added in the same order. A tab tap moves
 * the pager, and a page swipe moves the nav back without firing its tap listener. The "_init_id"
 * extra picks the starting page, both at creation and when the running activity is relaunched
 * through onNewIntent, where an exit flag finishes it. Pressing back asks for confirmation before
 * exiting.
 */
package com.talvebex.yyb.app.main;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;

import com.talvebex.yyb.R;
import com.talvebex.yyb.app.ad.MainPublishDialog;
import com.talvebex.yyb.app.dailian.DailianFragment;
import com.talvebex.yyb.app.game.GameFragment;
import com.talvebex.yyb.app.housekeeper.HouseKeeperFragment;
import com.talvebex.yyb.app.my.MyFragment;
import com.talvebex.yyb.base.BaseActivity;
import com.talvebex.yyb.base.BaseFragment;
import com.talvebex.yyb.config.MessageEvent;
import com.talvebex.yyb.utils.DialogUtils;
import com.talvebex.yyb.widget.BottomNav;
import com.talvebex.yyb.widget.MyTabLayoutAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MainActivity extends BaseActivity {

    private ViewPager mViewPager;
    private BottomNav mBottomNav;
    /**
     * Page titles handed to MyTabLayoutAdapter, one per fragment in fragmentList and in the same
     * order.
     */
    private String[] mTitles = new String[]{"游戏", "代练", "交易", "我的"};


    /**
     * Index of the page to show, taken from the "_init_id" extra; it is 0, the first page, when
     * the extra is absent.
     */
    private int initId;

    /**
     * Extra key written by startExit and read in onNewIntent.
     */
    private static final String TAG_EXIT = "exit";

    @Override
    protected int getContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Back is consumed by returning true, so the activity does not close at once; it closes
        // only if the user confirms in the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            result = true;
            DialogUtils.newSimple(this,
                    "",
                    "确定退出亿游宝吗？",
                    "确定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Relaunches this activity with the exit flag so that onNewIntent can
                            // call finish. onNewIntent runs only when the existing instance
                            // receives the intent, which depends on the activity's launch mode or
                            // intent flags.
                            startExit(MainActivity.this, true);
                        }
                    })
                    .show();
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //将toolbar替换为actionBar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Read before the pager is set up, so the launching intent can choose the first page
        // shown.
        initId = getIntent().getIntExtra("_init_id", 0);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mBottomNav = (BottomNav) findViewById(R.id.bottom_nav);
        mBottomNav.addItem(new BottomNav.Item(R.drawable.ic_main_game_select, R.drawable.ic_main_game_normal, R.color.colorPrimary, R.color.font_999999, "游戏"));
        mBottomNav.addItem(new BottomNav.Item(R.drawable.ic_main_dailian_select, R.drawable.ic_main_dailian_normal, R.color.colorPrimary, R.color.font_999999, "代练"));
        // The center button opens MainPublishDialog instead of switching pages, and it has no
        // fragment of its own.
        mBottomNav.addCenter(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MainPublishDialog(MainActivity.this).show();
            }
        });
        mBottomNav.addItem(new BottomNav.Item(R.drawable.ic_main_houeskeeper_select, R.drawable.ic_main_housekeeper_normal, R.color.colorPrimary, R.color.font_999999, "交易"));
        mBottomNav.addItem(new BottomNav.Item(R.drawable.ic_main_my_select, R.drawable.ic_main_my_normal, R.color.colorPrimary, R.color.font_999999, "我的"));


        GameFragment gameFragment = GameFragment.newInstance();
        List<BaseFragment> fragmentList = new ArrayList<>();
        fragmentList.add(gameFragment);
        fragmentList.add(DailianFragment.newInstance());
        fragmentList.add(HouseKeeperFragment.newInstance());
        fragmentList.add(MyFragment.newInstance());
        // Titles and fragments are passed as parallel lists of four.
        MyTabLayoutAdapter fragmentPageAdapter = new MyTabLayoutAdapter(getSupportFragmentManager(), this, mTitles, fragmentList);
        mViewPager.setAdapter(fragmentPageAdapter);
        // A limit equal to the page count keeps every page alive off screen, so switching tabs
        // does not recreate the fragments.
        mViewPager.setOffscreenPageLimit(fragmentList.size());
        // The nav is set with false, without firing its click listener, so no refresh
        // event is posted at startup.
        mBottomNav.setPosition(initId, false);
        // The pager is moved to the same index as the nav, so both show the same page at startup.
        mViewPager.setCurrentItem(initId);


        mBottomNav.setOnItemClickListener(new BottomNav.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Each tap on the second tab (position 1) posts a refresh Intent on the default
                // EventBus for any subscriber to that action.
                mViewPager.setCurrentItem(position);
                if (position == 1)
                    EventBus.getDefault().post(new Intent(MessageEvent.ACTION_DL_REFRESH));
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Passing false here keeps a swipe from firing the nav's tap listener, so swiping
                // onto position 1 posts no refresh event.
                mBottomNav.setPosition(position, false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When the exit flag is set, finish is requested and the lines after it still run. Because
        // startExit puts no page index, initId falls back to 0.
        if (intent != null) {
            boolean isExit = intent.getBooleanExtra(TAG_EXIT, false);
            if (isExit) {
                finish();
            }
            // A relaunch through start with a new index switches pages in the existing instance.
            initId = intent.getIntExtra("_init_id", 0);
            mBottomNav.setPosition(initId, false);
            mViewPager.setCurrentItem(initId);
        }
    }

    /**
     * 启动activity
     */
    public static final void start(Activity activity, int initId) {
        // Opens the main screen on the page at initId.
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("_init_id", initId);
        activity.startActivity(intent);
    }

    /**
     * 启动activity
     */
    public static final void startExit(Activity activity, boolean isExit) {
        // Only the exit flag is sent; with isExit false, onNewIntent just resets the page to 0.
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra(TAG_EXIT, isExit);
        activity.startActivity(intent);
    }
}

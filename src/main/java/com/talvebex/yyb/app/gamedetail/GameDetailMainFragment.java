/*
 * Shows one game's detail screen from a GameDetailResponseData passed in through newInstance,
 * which initView reads back from the arguments. initView builds a four-page pager of detail,
 * server list, gift and news pages, whose matching tabs are highlighted as pages change, and wires
 * a share dialog and a link to the download manager. Each onResume sets the download button's
 * label and action from the app's current install state, refreshes the download icon from the
 * download service's tasks, and closes the progress dialog. onResume relies on the views and data
 * that initView has already stored in fields.
 */
package com.talvebex.yyb.app.gamedetail;

import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.talvebex.yyb.R;
import com.talvebex.yyb.app.downloadmanager.DownloadManagerActivity;
import com.talvebex.yyb.app.gift.GiftFragment;
import com.talvebex.yyb.base.BaseFragment;
import com.talvebex.yyb.entity.response.GameDetailResponseData;
import com.talvebex.yyb.entity.response.GameResponseData;
import com.talvebex.yyb.net.http.download.DownloadClient;
import com.talvebex.yyb.utils.AppsUtils;
import com.talvebex.yyb.utils.PermissionUtils;
import com.talvebex.yyb.utils.ToastUtils;
import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.download.DownloadManager;
import com.lzy.okserver.download.DownloadService;

import java.util.ArrayList;
import java.util.List;

public class GameDetailMainFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Game detail read from the arguments in initView. Its name, size, id and download address
     * feed the pages, the button and the share dialog.
     */
    private GameDetailResponseData mData;
    private ViewPager mViewPager;
    /**
     * Stays null until the first initView builds it, so a later initView on the same instance does
     * not add the pages or the adapter again.
     */
    private List<BaseFragment> mFragments;
    private FragmentPagerAdapter mPagerAdapter;

    private TextView mTvDetail, mTvKaifu, mTvGift, mTvNews;
    private Toolbar mToolbar;

    /**
     * The "_game_detail" key must match the one initView reads. The data must travel as a
     * Serializable.
     */
    public static GameDetailMainFragment newInstance(GameDetailResponseData data) {
        Bundle args = new Bundle();
        args.putSerializable("_game_detail", data);
        GameDetailMainFragment fragment = new GameDetailMainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private ImageView mIvDetailDown;
    /**
     * Holds only the game's icon. It is passed with each download request started from the button.
     */
    private GameResponseData mGameResponseData;

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        mToolbar = findViewById(R.id.toolbar);
        // Back navigation finishes the whole hosting activity.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        // Shown while an installed game is being opened, and dismissed in onResume once the user
        // comes back. It is cancelable so the user can close it sooner.
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(true);


        mBtnDownload = findViewById(R.id.tv_download);
        mIvDetailDown = findViewById(R.id.iv_detail_download);
        mTvDetail = findViewById(R.id.tv_detail);
        mTvKaifu = findViewById(R.id.tv_detail_kaifu);
        mTvGift = findViewById(R.id.tv_detail_gift);
        mTvNews = findViewById(R.id.tv_detail_news);

        // Works only when the fragment was created through newInstance; otherwise the arguments or
        // the cast would fail.
        mData = (GameDetailResponseData) getArguments().getSerializable("_game_detail");
        mGameResponseData = new GameResponseData();
        mGameResponseData.setIcon(mData.getIcon());

        mViewPager = findViewById(R.id.vp_detail_main);
        // A limit of 4 covers the three pages on either side of any page, so all four pages stay
        // alive and are not rebuilt when the user switches tabs.
        mViewPager.setOffscreenPageLimit(4);

        // These four are built on every call, but they are used only when the list below is still
        // null.
        GameDetailFragment gameDetailFragment = GameDetailFragment.newInstance(mData);
        GameServerListFragment gameServerListFragment = GameServerListFragment.newInstance(mData.getId());
        GiftFragment giftFragment = GiftFragment.newInstance(mData.getId(), mData.getName());
        GameNewsListFragment newsListFragment = GameNewsListFragment.newInstance(mData.getId());

        if (mFragments == null) {
            mFragments = new ArrayList<>();
            mFragments.add(gameDetailFragment);
            mFragments.add(gameServerListFragment);
            mFragments.add(giftFragment);
            mFragments.add(newsListFragment);

            // The adapter uses the child fragment manager, so the pages belong to this fragment
            // and its pager.
            mPagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    // Page order fixes the indices used by getChooseTv and the tab click handlers:
                    // 0 detail, 1 server list, 2 gift, 3 news.
                    return mFragments.get(position);
                }

                @Override
                public int getCount() {
                    return mFragments.size();
                }
            };
            mViewPager.setAdapter(mPagerAdapter);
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
            // Highlights the first tab by hand, because onPageSelected does not fire for the page
            // shown at start.
            updateTvBackground(getChooseTv(0));
        }

        findViewById(R.id.iv_detail_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadManagerActivity.start(getActivity());
            }
        });
        findViewById(R.id.tv_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(0);
            }
        });
        findViewById(R.id.tv_detail_kaifu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(1);
            }
        });
        findViewById(R.id.tv_detail_gift).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(2);
            }
        });
        findViewById(R.id.tv_detail_news).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(3);
            }
        });
        findViewById(R.id.iv_detail_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                // The dialog's text is Chinese and asks the user to scan the image to download the
                // named game.
                builder.setTitle("扫一扫，下载" + mData.getName());
                builder.setMessage(" ");

                final ImageView imageView = new ImageView(getContext());
                imageView.setMaxWidth(300);
                imageView.setMaxHeight(300);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

                // A null image address becomes an empty string before it reaches Glide.
                String url = mData.getDown_url_png() == null ? "" : mData.getDown_url_png();

                SimpleTarget<Bitmap> imageSimpleTarget = new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        imageView.setImageBitmap(resource);
                        builder.setView(imageView);
                        builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.setPositiveButton("复制下载链接", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                // Copies the Android download address, not the image address, to
                                // the clipboard.
                                cm.setText(mData.getAndroid_down_address());
                                showToast("已经复制下载链接到剪贴板");
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                    }
                };

                // Loads the address as a Bitmap into the SimpleTarget, so the dialog opens only
                // after the image has arrived.
                Glide.with(getContext())
                        .load(url)
                        .asBitmap()
                        .into(imageSimpleTarget);
            }
        });

    }

    private Button mBtnDownload;
    private ProgressDialog mProgressDialog;

    /**
     * Sets the button's label and tap action from the status string for this game's name. The
     * download status gets the size appended, e.g. size "50M" gives "下载 50M", and any other status
     * is shown as it is. The tap handler captures this status, so it stays valid only until the
     * next onResume replaces it.
     */
    private void updateBtnOption() {
        final String option = AppsUtils.getApkStatesStr(mData.getName());

        if (TextUtils.equals(option, "下载")) {
            mBtnDownload.setText("下载 " + mData.getSize());
        } else {
            mBtnDownload.setText(option);
        }

        // This is the same view as mBtnDownload. Each call replaces the earlier listener.
        findViewById(R.id.tv_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks for the install status first, then the open status. Any other status
                // falls to the download branch.
                if (TextUtils.equals(option, "安装")) {
                    AppsUtils.installApk(mData.getName());
                } else if (TextUtils.equals(option, "打开")) {
                    mProgressDialog.setMessage("正在打开应用，请稍等...");
                    // The dialog stays up until onResume dismisses it after the user returns.
                    mProgressDialog.show();
                    AppsUtils.openApk(mData.getName());
                } else {
                    String gameName = mData.getName();
                    String downAddress = mData.getAndroid_down_address();
                    // An empty or null address stops with a toast and starts no download.
                    if (TextUtils.isEmpty(downAddress)) {
                        ToastUtils.show(getContext(), "下载地址错误");
                    } else {
                        // The download starts only when requestPermission returns true. Otherwise
                        // this tap does nothing more.
                        if (PermissionUtils.requestPermission(getActivity())) {
                            DownloadClient.getInstance(getContext()).get(downAddress, gameName, mGameResponseData);
                            // Switches to the in-progress icon at once, without waiting for
                            // updateIvDown.
                            mIvDetailDown.setImageResource(R.drawable.ic_detail_download);
                        }
                    }
                }
            }
        });
    }

    /**
     * Shows the in-progress icon if any task has not reached FINISH. With no tasks at all, or
     * with every task finished, it shows the idle icon.
     */
    private void updateIvDown() {
        List<DownloadInfo> allTasks = DownloadService.getDownloadManager().getAllTask();
        for (DownloadInfo info : allTasks) {
            if (info.getState() != DownloadManager.FINISH) {
                mIvDetailDown.setImageResource(R.drawable.ic_detail_download);
                return;
            }
        }
        mIvDetailDown.setImageResource(R.drawable.ic_detail_down);
    }

    /**
     * Runs on every return to the screen, so an install or uninstall done elsewhere changes the
     * button's label and action.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateBtnOption();
        updateIvDown();
        // The null check covers a resume before initView has created the dialog.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_game_detail_main;
    }

    @Override
    public void onClick(View view) {
        // Handles only the detail and server list tabs. Any other id is ignored.
        switch (view.getId()) {
            case R.id.tv_detail:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.tv_detail_kaifu:
                mViewPager.setCurrentItem(1);
                break;
        }
    }

    /**
     * Maps a page index to its tab. Any index other than 1, 2 or 3 maps to the detail tab.
     */
    private TextView getChooseTv(int position) {
        switch (position) {
            case 1:
                return mTvKaifu;
            case 2:
                return mTvGift;
            case 3:
                return mTvNews;
            default:
                return mTvDetail;
        }
    }

    /**
     * Resets all four tabs to the boxed style with white text, then marks the given tab with a
     * white background and primary-colored text, so only one tab is highlighted at a time.
     */
    private void updateTvBackground(TextView textView) {
        mTvDetail.setBackgroundResource(R.drawable.bg_shape_white_box);
        mTvDetail.setTextColor(getResources().getColor(R.color.white));
        mTvKaifu.setBackgroundResource(R.drawable.bg_shape_white_box);
        mTvKaifu.setTextColor(getResources().getColor(R.color.white));
        mTvGift.setBackgroundResource(R.drawable.bg_shape_white_box);
        mTvGift.setTextColor(getResources().getColor(R.color.white));
        mTvNews.setBackgroundResource(R.drawable.bg_shape_white_box);
        mTvNews.setTextColor(getResources().getColor(R.color.white));

        textView.setBackgroundResource(R.color.white);
        textView.setTextColor(getResources().getColor(R.color.colorPrimary));
    }
}

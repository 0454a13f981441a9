/*
 * Builds the game home: search and index links, four category panels that load page 1 and page
 * forward from their refresh button, and a banner ViewPager filled from the banner list. A
 * category number from 1 to 4 picks both the API call in requestGames and the slot in mPages that
 * records which page the panel shows. A refresh asks for the next page and wraps to page 1 when
 * the server returns nothing.
 */
package com.talvebex.yyb.app.game;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.talvebex.yyb.R;
import com.talvebex.yyb.apiservice.ApiService;
import com.talvebex.yyb.apiservice.callback.ResponseCallback;
import com.talvebex.yyb.app.gamedetail.GameDetailActivity;
import com.talvebex.yyb.base.BaseFragment;
import com.talvebex.yyb.entity.response.BannerResponseData;
import com.talvebex.yyb.entity.response.GameResponseData;
import com.talvebex.yyb.utils.ImageUtils;
import com.talvebex.yyb.utils.PropUtils;

import java.util.List;

/**
 * Game home (main tab 0): the search box, the banners (a tap opens the game), the four categories
 * (1 推荐, 2 热门, 3 最新, 4 公益) and the game index, and one GamePanel per category whose refresh
 * shows the next page.
 */
public class GameFragment extends BaseFragment {

    /**
     * Games requested per page for every category.
     */
    private int mPageSize = 10;
    /** The page each category's panel shows, by category number. */
    private int[] mPages = new int[5];

    public static GameFragment newInstance() {
        Bundle args = new Bundle();
        GameFragment fragment = new GameFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_game;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        findViewById(R.id.search_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchGameActivity.start(getActivity());
            }
        });
        findViewById(R.id.tv_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchGActivity.start(getActivity());
            }
        });
        // Parallel arrays: index i holds the more link and the panel of category i + 1, from
        // tv_recommend/panel_recommend to tv_bt/panel_bt.
        int[] moreIds = {R.id.tv_recommend, R.id.tv_hot, R.id.tv_new, R.id.tv_bt};
        int[] panelIds = {R.id.panel_recommend, R.id.panel_hot, R.id.panel_new, R.id.panel_bt};
        for (int i = 0; i < 4; i++) {
            // A final copy per iteration, so each listener captures its own category number.
            // mPages has five slots so 1 to 4 index it directly.
            final int recommend = i + 1;
            findViewById(moreIds[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MoreGameActivity.start(getActivity(), recommend);
                }
            });
            final GamePanel panel = findViewById(panelIds[i]);
            panel.setOnItemClickListener(new GamePanel.OnItemClickListener() {
                @Override
                public void onItemClick(GameResponseData item) {
                    GameDetailActivity.start(getActivity(), item.getId());
                }
            });
            panel.setOnRefreshClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads mPages at click time; for example, once page 2 has loaded, a tap
                    // requests page 3.
                    requestGames(panel, recommend, mPages[recommend] + 1);
                }
            });
            // Each panel starts at page 1 as soon as the view is built; the four requests run
            // independently.
            requestGames(panel, recommend, 1);
        }
        requestBanners();
    }

    /** One page of the banner strip per banner: its picture, and a tap opens its game's detail. */
    private void requestBanners() {
        // There is no failure override, so a failed banner request is only logged and the pager
        // gets no adapter.
        ApiService.getInstance().getBannerList(new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // The adapter below captures this list for its count and pages; a later reply
                // would replace the whole adapter.
                final List<BannerResponseData> banners = JSON.parseArray(response, BannerResponseData.class);
                ViewPager pager = findViewById(R.id.vp_banner);
                pager.setAdapter(new PagerAdapter() {
                    @Override
                    public int getCount() {
                        return banners.size();
                    }

                    @Override
                    public boolean isViewFromObject(View view, Object object) {
                        return view == object;
                    }

                    @Override
                    public Object instantiateItem(ViewGroup container, int position) {
                        final BannerResponseData banner = banners.get(position);
                        ImageView image = new ImageView(getContext());
                        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        ImageUtils.bind(getContext(), image, banner.getPic());
                        image.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                GameDetailActivity.start(getActivity(), banner.getGame_id());
                            }
                        });
                        // The PagerAdapter contract leaves adding the page here, and removing it
                        // in destroyItem, to the adapter.
                        container.addView(image);
                        return image;
                    }

                    @Override
                    public void destroyItem(ViewGroup container, int position, Object object) {
                        container.removeView((View) object);
                    }
                });
            }
        });
    }

    /**
     * Fills the panel with one page of the category; a page past the end starts again from the
     * first.
     */
    private void requestGames(final GamePanel panel, final int recommend, final int page) {
        // Shows the loading state first. Both result paths end with stopLoading, except the
        // wrap-around, which leaves that to the repeated request.
        panel.startLoading();
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                List<GameResponseData> data = JSON.parseArray(response, GameResponseData.class);
                // Past the last page, it restarts from page 1 instead of showing an empty panel.
                // For example, pages 1 to 3 hold games and mPages is 3; a refresh asks for 4, gets
                // an empty list and reloads 1. An empty page 1 is shown as is, which ends the
                // recursion.
                if (data.isEmpty() && page > 1) {
                    requestGames(panel, recommend, 1);
                    return;
                }
                // Recorded only once a page loads, so after a failed refresh the next tap asks for
                // the same page again.
                mPages[recommend] = page;
                panel.resetData(data);
                panel.stopLoading();
            }

            @Override
            protected void onFailure(String msg) {
                super.onFailure(msg);
                panel.stopLoading();
            }
        };
        // Every category request carries the promote id from the APK's config.
        String promoteId = PropUtils.getConfigFromApk().getPromote_id();
        switch (recommend) {
            case 1:
                ApiService.getInstance().getRecommendGame(page, mPageSize, promoteId, callback);
                break;
            case 2:
                ApiService.getInstance().getHotGame(page, mPageSize, promoteId, callback);
                break;
            case 3:
                ApiService.getInstance().getNewestGame(page, mPageSize, promoteId, callback);
                break;
            default:
                // Category 4, and any other number, goes to getBtGame.
                ApiService.getInstance().getBtGame(page, mPageSize, promoteId, callback);
                break;
        }
    }
}

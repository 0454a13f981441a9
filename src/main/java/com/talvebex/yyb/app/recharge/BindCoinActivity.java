/*
 * Runs in two modes, chosen by whether the intent carries "_game_id". Without it, onCreate
 * inflates a game list beside an index column of 我的, 首充 and A–Z. A tap on an index entry sets
 * mChecked, redraws the index and calls requestGameList, whose callback hands the response to
 * showGames only if the same entry is still checked. A tap on a game row runs recharge, which asks
 * the server for the discount type, picks the matching discount and starts this activity again
 * with the game's extras. With those extras, onCreate only adds RechargeFragment and leaves
 * mRecyclerView null, so onResume skips all loading.
 */
package com.talvebex.yyb.app.recharge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvebex.yyb.MyApp;
import com.talvebex.yyb.R;
import com.talvebex.yyb.apiservice.ApiService;
import com.talvebex.yyb.apiservice.callback.ResponseCallback;
import com.talvebex.yyb.base.ToolbarActivity;
import com.talvebex.yyb.config.UserSetting;
import com.talvebex.yyb.entity.response.BindCoinGameResponseData;
import com.talvebex.yyb.entity.response.DiscountTypeResponseData;
import com.talvebex.yyb.entity.response.FirstGameResponseData;
import com.talvebex.yyb.entity.response.GameResponseData;
import com.talvebex.yyb.entity.response.UserInfoResponseData;
import com.talvebex.yyb.utils.DensityUtils;
import com.talvebex.yyb.utils.ImageUtils;
import com.talvebex.yyb.utils.ToastUtils;
import com.talvebex.yyb.widget.SpaceItemDecoration;

import java.util.Arrays;

/**
 * 绑币充值. Started plainly it lists games: the user's own (我的), those with a first-recharge
 * discount for the user (首充) and all games by initial (A–Z). A picked game's discount type comes
 * from the server, and this activity is started again with the game's extras to host
 * RechargeFragment, which finishes it after paying. The toolbar's 充值明细 opens the records.
 */
public class BindCoinActivity extends ToolbarActivity {

    /**
     * Index entries in display order. The first two choose the user's list and the first-recharge
     * list; every other entry is sent as the initial to the all-games request.
     */
    private String[] mIndexEntries = new String[]{"我的", "首充", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    /**
     * Starts at 我的, so the first load in onResume shows the user's games. It is read by the index
     * highlight, by the choice of request and by the stale-response check.
     */
    private String mChecked = "我的";
    /**
     * Stays null in recharge mode, which is how onResume tells the two modes apart.
     */
    private RecyclerView mRecyclerView;
    private BaseQuickAdapter<String, BaseViewHolder> mAbcAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("绑币充值");
        setSub("充值明细");
        // The records link is set before the mode check, so it works in both modes.
        setSubOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RechargeListActivity.start(getActivity());
            }
        });
        Intent i = getIntent();
        if (i.hasExtra("_game_id")) {
            // The fragment is added only to an empty container, since after recreation the
            // fragment manager restores the earlier one on its own.
            if (getSupportFragmentManager().findFragmentById(getFragmentContentId()) == null) {
                addFragment(RechargeFragment.newInstance("", i.getStringExtra("_game_id"), i.getStringExtra("_game_name"),
                        i.getStringExtra("_game_icon"), i.getStringExtra("_discount_type"), i.getStringExtra("_discount")));
            }
            // Returning here skips the list setup, which leaves mRecyclerView null.
            return;
        }
        // The list layout goes into ToolbarActivity's fragment container, so both modes share the
        // same toolbar screen.
        getLayoutInflater().inflate(R.layout.fragment_search_g, (ViewGroup) findViewById(getFragmentContentId()));
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(this, 1)));
        RecyclerView rvAbc = (RecyclerView) findViewById(R.id.rv_abc);
        rvAbc.setLayoutManager(new LinearLayoutManager(this));
        mAbcAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.recycler_item_abc, Arrays.asList(mIndexEntries)) {
            @Override
            protected void convert(BaseViewHolder helper, final String item) {
                // The checked entry gets a white background and every other entry the page
                // background, so exactly one entry stands out.
                helper.getView(R.id.tv_abc).setBackgroundResource(TextUtils.equals(item, mChecked) ? R.color.white : R.color.color_background);
                helper.setText(R.id.tv_abc, item);
                helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mChecked = item;
                        // The whole index is rebound so that the old entry loses its highlight and
                        // the new one gains it.
                        mAbcAdapter.notifyDataSetChanged();
                        requestGameList();
                    }
                });
            }
        };
        rvAbc.setAdapter(mAbcAdapter);
    }

    /** The list and the wallet balance (RechargeFragment reads MyApp.sUserBean) are reloaded on every return. */
    @Override
    protected void onResume() {
        super.onResume();
        // In recharge mode there is no list to fill, so neither the list nor the balance is
        // reloaded.
        if (mRecyclerView == null) {
            return;
        }
        requestGameList();
        // On success the shared MyApp.sUserBean is replaced; a failed request leaves the previous
        // balance in place.
        ApiService.getInstance().getUserInfo(getUserID(), new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                MyApp.sUserBean = JSON.parseObject(response, UserInfoResponseData.class);
            }
        });
    }

    private String getUserID() {
        return UserSetting.getInstance(this).getUserID();
    }

    private void requestGameList() {
        // The entry is captured when the request starts. E.g. tapping B and then C quickly: B's
        // answer arrives with checked "B" while mChecked is already "C", so it is dropped and only
        // C's list is shown.
        final String checked = mChecked;
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // only the answer for the tab now checked
                if (checked.equals(mChecked)) {
                    showGames(checked, response);
                }
            }

            @Override
            protected void onFailure(String msg) {
                ToastUtils.show(BindCoinActivity.this, msg);
            }
        };
        // No load-more is wired for this list, so each tab shows only what this one response
        // returns.
        if (checked.equals("我的")) {
            ApiService.getInstance().bindCoinGameList(getUserID(), 1, callback);
        } else if (checked.equals("首充")) {
            ApiService.getInstance().firstGameList(getUserID(), "", callback);
        } else {
            ApiService.getInstance().bindCoinGameAllList(checked, 1, 10, callback);
        }
    }

    /**
     * Each tab parses into its own response type, but every row goes through bindGame with the
     * same layout; only 我的 rows add a bind balance.
     */
    private void showGames(String checked, String response) {
        if (checked.equals("我的")) {
            mRecyclerView.setAdapter(new BaseQuickAdapter<BindCoinGameResponseData, BaseViewHolder>(R.layout.recycler_item_game_g,
                    JSON.parseArray(response, BindCoinGameResponseData.class)) {
                @Override
                protected void convert(BaseViewHolder helper, BindCoinGameResponseData item) {
                    bindGame(helper, item.getGame_id(), item.getGame_name(), item.getIcon(), item.getFirst_discount(), item.getOther_discount());
                    // The size and download-count slot of the shared row layout is reused here to
                    // show the bind balance.
                    helper.setText(R.id.game_size_and_download_num_text, "绑币余额：" + item.getBind_balance());
                }
            });
        } else if (checked.equals("首充")) {
            mRecyclerView.setAdapter(new BaseQuickAdapter<FirstGameResponseData, BaseViewHolder>(R.layout.recycler_item_game_g,
                    JSON.parseArray(response, FirstGameResponseData.class)) {
                @Override
                protected void convert(BaseViewHolder helper, FirstGameResponseData item) {
                    bindGame(helper, item.getGame_id(), item.getGame_name(), item.getIcon(), item.getFirst_discount(), item.getOther_discount());
                }
            });
        } else {
            mRecyclerView.setAdapter(new BaseQuickAdapter<GameResponseData, BaseViewHolder>(R.layout.recycler_item_game_g,
                    JSON.parseArray(response, GameResponseData.class)) {
                @Override
                protected void convert(BaseViewHolder helper, GameResponseData item) {
                    // The all-games type names its id and name fields differently (getId,
                    // getName), so they are mapped here to bindGame's parameters.
                    bindGame(helper, item.getId(), item.getName(), item.getIcon(), item.getFirst_discount(), item.getOther_discount());
                }
            });
        }
    }

    private void bindGame(BaseViewHolder helper, final String gameId, final String gameName, final String icon,
                          final String firstDiscount, final String otherDiscount) {
        ImageUtils.bind(this, helper.getView(R.id.image_game_icon), icon);
        helper.setText(R.id.game_name_text, gameName);
        // E.g. a first discount of "0.0" and an other discount of "8.5" read 首充暂无优惠  续充8.5折.
        helper.setText(R.id.game_type_text, "首充" + discountText(firstDiscount) + "  续充" + discountText(otherDiscount));
        // The row keeps both discounts for the tap, because the server's type decides later which
        // of the two is passed on.
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recharge(gameId, gameName, icon, firstDiscount, otherDiscount);
            }
        });
    }

    /** "0.0" is no discount, as RechargeFragment reads it. */
    private String discountText(String discount) {
        return TextUtils.equals(discount, "0.0") ? "暂无优惠" : discount + "折";
    }

    private void recharge(final String gameId, final String gameName, final String icon,
                          final String firstDiscount, final String otherDiscount) {
        // The discount shown on the row is not trusted for payment; the type returned here chooses
        // which value RechargeFragment receives.
        ApiService.getInstance().getDiscountType(getUserID(), gameId, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                String type = JSON.parseObject(response, DiscountTypeResponseData.class).getDiscount_type();
                // -1 none, 1 an existing player's (other_discount), 0 and 2 a first recharge's
                String discount = "-1".equals(type) ? "0.0" : "1".equals(type) ? otherDiscount : firstDiscount;
                // E.g. type "2" with a first discount of "6.0" sends "6.0", and type "-1" sends
                // "0.0", the no-discount value that discountText also checks. A new instance of
                // this activity opens on top, while the list instance stays below and reloads in
                // onResume when the user returns.
                Intent intent = new Intent(BindCoinActivity.this, BindCoinActivity.class);
                intent.putExtra("_game_id", gameId);
                intent.putExtra("_game_name", gameName);
                intent.putExtra("_game_icon", icon);
                intent.putExtra("_discount_type", type);
                intent.putExtra("_discount", discount);
                startActivity(intent);
            }

            @Override
            protected void onFailure(String msg) {
                ToastUtils.show(BindCoinActivity.this, msg);
            }
        });
    }

    /**
     * Starts without extras, which opens the list mode.
     */
    public static final void start(Activity activity) {
        Intent intent = new Intent(activity, BindCoinActivity.class);
        activity.startActivity(intent);
    }
}

/*
 * Shows the user's recharge history as a paged list, asking the server for one page at a time and
 * starting with page 1 when the view is built. Each successful reply advances mPageIndex and
 * records the page's row count. The first non-empty page creates the adapter, and later pages are
 * appended to it. The adapter's load-more listener requests mPageIndex only while the last page
 * was full, and otherwise marks the end. Each row shows the game, date, coin amount, paid price,
 * pay-way icon and a first-recharge mark.
 */
package com.talvebex.yyb.app.recharge;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvebex.yyb.R;
import com.talvebex.yyb.apiservice.ApiService;
import com.talvebex.yyb.apiservice.callback.ResponseCallback;
import com.talvebex.yyb.base.BaseFragment;
import com.talvebex.yyb.entity.response.RechargeListResponseData;
import com.talvebex.yyb.utils.DensityUtils;
import com.talvebex.yyb.utils.ImageUtils;
import com.talvebex.yyb.widget.SpaceItemDecoration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RechargeListFragment extends BaseFragment {
    private Adapter mAdapter;
    private RecyclerView mRecyclerView;

    private List<RechargeListResponseData> mData = new ArrayList<>();

    /**
     * Row count of the latest successful page; a count below mPageSize marks the last page.
     */
    private int mCurPageSize;

    /**
     * Full page size: a page with fewer rows ends load more. A reply of 7 rows ends paging, while
     * a reply of 10 leads to a request for the next page.
     */
    private int mPageSize = 10;
    /**
     * Next page number to ask for; it starts at 1 and goes up after each successful reply, even an
     * empty one.
     */
    private int mPageIndex = 1;

    public static RechargeListFragment newInstance() {
        Bundle args = new Bundle();

        RechargeListFragment fragment = new RechargeListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        mRecyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(getContext(), 1)));

        requestRechargeList(1);
    }

    /**
     * Fetches one page and merges it into the list; a failure on page 1 leaves the list empty and
     * creates no adapter.
     */
    private void requestRechargeList(int page) {
        ApiService.getInstance().getRechargeList(getUserID(), "", "", page, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // The index moves on before the reply is parsed, so even an empty page advances
                // it.
                mPageIndex++;
                List<RechargeListResponseData> data = JSON.parseArray(response, RechargeListResponseData.class);
                mCurPageSize = data.size();
                // An empty page ends load more; an empty first page leaves no adapter, so nothing
                // is shown.
                if (mCurPageSize == 0) {
                    if (mAdapter != null)
                        mAdapter.loadMoreEnd();
                } else {
                    if (mAdapter == null)
                        initAdapter(data);
                    else {
                        mAdapter.addData(data);
                        mAdapter.loadMoreComplete();
                    }
                }
            }

            @Override
            protected void onFailure(String error) {
                super.onFailure(error);
                // Only later pages have an adapter to notify; loadMoreFail marks the load-more row
                // as failed.
                if (page > 1) {
                    mAdapter.loadMoreFail();
                }
            }
        });

    }

    /**
     * Builds the adapter from the first page and hooks up load more.
     */
    private void initAdapter(List<RechargeListResponseData> data) {
        mData.clear();
        mData.addAll(mData);
        mAdapter = new Adapter(data);

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // A short previous page means there are no more rows; otherwise the next page is
                // requested with mPageIndex, which the last success has already advanced.
                if(mCurPageSize<mPageSize){
                    mAdapter.loadMoreEnd();
                }else {
                    requestRechargeList(mPageIndex);
                }
            }
        });

        mRecyclerView.setAdapter(mAdapter);
        // A first page shorter than mPageSize has no next page, so load more ends at once.
        if(mCurPageSize<mPageSize){
            mAdapter.loadMoreEnd();
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recharge_list;
    }

    /**
     * Binds one history entry per row and sets every field in each branch, so a reused row never
     * keeps an older entry's values.
     */
    private class Adapter extends BaseQuickAdapter<RechargeListResponseData, BaseViewHolder> {
        public Adapter(List<RechargeListResponseData> data) {
            super(R.layout.recycler_item_recharge_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, RechargeListResponseData item) {
            helper.setText(R.id.game_name, item.getGame_name());//充值游戏
            // create_time is in seconds; timestamp2String converts it.
            helper.setText(R.id.tv_create_time, "充值时间：" + timestamp2String(item.getCreate_time()));//充值时间
            String amount = item.getAmount();
            ((TextView)helper.getView(R.id.tv_amount)).setTextSize(18);
            try {
                // A non-numeric amount keeps size 18, and the raw text is still shown below.
                float amountF = Float.parseFloat(amount);
                // Larger amounts get a smaller text size so they fit: at least 10000 uses 16, at
                // least 100000 uses 14. Smaller amounts keep the layout's 18, set above for a
                // reused row.
                if (amountF >= 10000.0f)
                    ((TextView)helper.getView(R.id.tv_amount)).setTextSize(16);

                if (amountF >= 100000.0f)
                    ((TextView)helper.getView(R.id.tv_amount)).setTextSize(14);
            } catch (Exception e) {
                e.printStackTrace();
            }
            helper.setText(R.id.tv_amount, item.getAmount());//绑币数量
            // A row shows the unpaid text unless pay_status is exactly "1", in which case it shows
            // the real amount.
            String realPay = "未支付";
            if (TextUtils.equals(item.getPay_status(), "1"))//支付状态 1：支付成功
                realPay = "实付：￥" + item.getReal_amount();
            helper.setText(R.id.tv_real_amount, realPay);

            ImageView icon = helper.getView(R.id.game_icon);
            ImageUtils.bind(getContext(), icon, item.getIcon());

            ImageView payIcon=helper.getView(R.id.iv_pay_icon);
            // A missing or other pay way shows the layout's plain icon.
            if(TextUtils.equals(item.getPay_way(), "1")){
                payIcon.setImageResource(R.drawable.ic_alipay);
            }else if(TextUtils.equals(item.getPay_way(), "3")){
                payIcon.setImageResource(R.drawable.ic_wallet1);
            }else{
                payIcon.setImageResource(R.color.color_back_deep);
            }

            // The mark is set in both branches, so a reused row never keeps a stale mark.
            if (TextUtils.equals(item.getDiscount_type(), "1")) {//1：首次充值
                helper.setVisible(R.id.iv_first_recharge, true);
            } else {
                helper.setVisible(R.id.iv_first_recharge, false);
            }

        }
    }

    /**
     * Turns a timestamp in seconds into a yyyy-MM-dd date in the device's default time zone,
     * multiplying by 1000 to get milliseconds; null or non-numeric input returns an empty string.
     */
    private String timestamp2String(String timestamp) {
        String time = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            time = sdf.format(new Date(Long.parseLong(timestamp) * 1000));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }
}

/*
 * Lists the gift packs of one game and lets a logged-in user claim one. newInstance stores the
 * game id and name as arguments, and initView reads them, sets up the list and requests the gifts
 * for that id. The parsed rows are copied into mData, which the adapter shares, so a later load
 * refreshes the rows in place. Tapping a row's claim view sends the user and gift ids, and a
 * successful claim shows a dialog whose button copies the returned code to the clipboard.
 */
package com.talvebex.yyb.app.gift;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvebex.yyb.R;
import com.talvebex.yyb.apiservice.ApiService;
import com.talvebex.yyb.apiservice.callback.ResponseCallback;
import com.talvebex.yyb.base.BaseFragment;
import com.talvebex.yyb.entity.response.GiftResponseData;
import com.talvebex.yyb.entity.response.ReceiveGiftResponseData;
import com.talvebex.yyb.utils.DensityUtils;
import com.talvebex.yyb.utils.DialogUtils;
import com.talvebex.yyb.widget.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class GiftFragment extends BaseFragment {

    private RecyclerView mRecyclerView;
    /**
     * The adapter holds this list by reference, so initAdapter refills this same instance instead
     * of replacing it, and the adapter sees the new rows.
     */
    private List<GiftResponseData> mData;
    private Adapter mAdapter;
    /**
     * Read from the arguments in initView and sent as the only parameter of the gift list request.
     */
    private String gameID;
    /**
     * Shown on every row, since all the rows belong to this one game.
     */
    private String mGameName;

    /**
     * 创建fragment实例
     */
    public static GiftFragment newInstance(String gameId, String gameName) {
        Bundle args = new Bundle();
        args.putString("_game_id", gameId);
        args.putString("_game_name", gameName);
        GiftFragment fragment = new GiftFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // These keys match the ones written by newInstance.
        gameID = getArguments().getString("_game_id");
        mGameName = getArguments().getString("_game_name");
        mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Leaves a 1dp gap between rows, converted to pixels by DensityUtils.
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(getContext(), 1.0f)));
        getGiftList();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gift;
    }

    public void getGiftList() {
        ApiService.getInstance().getGiftList(gameID, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // The response is a JSON array, and each element becomes one GiftResponseData.
                List<GiftResponseData> data = JSON.parseArray(response, GiftResponseData.class);
                // An empty list shows the empty-state view, but initAdapter still runs, so the
                // list is bound with zero rows.
                if (data.size() == 0)
                    findViewById(R.id.tv_empty).setVisibility(View.VISIBLE);
                initAdapter(data);
            }
        });
    }

    /**
     * The first call creates the list and the adapter and attaches the adapter. Later calls
     * replace the list's contents and tell the adapter that everything changed.
     */
    private void initAdapter(List<GiftResponseData> data) {
        if (mData == null)
            mData = new ArrayList<>();
        // The list is cleared before addAll, so a reload replaces the rows instead of appending
        // them after the old ones.
        mData.clear();
        mData.addAll(data);
        if (mAdapter == null) {
            mAdapter = new Adapter(getContext(), mData);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void receiveGift(String userID, String giftId) {
        // userID and giftId come from the tapped row. On success the response is parsed as
        // ReceiveGiftResponseData, and its novice value is both shown in the dialog and offered
        // for copying.
        ApiService.getInstance().receiveGift(userID, giftId, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                final ReceiveGiftResponseData data = JSON.parseObject(response, ReceiveGiftResponseData.class);
                DialogUtils.newSimple(getContext(),
                        "礼包领取成功",
                        data.getNovice(),
                        "复制",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The final data captured above lets the button copy the same code
                                // that the dialog shows.
                                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                cm.setText(data.getNovice());
                                showToast("已经将礼包复制到剪贴板");
                            }
                        })
                        .show();
            }

            @Override
            protected void onFailure(String msg) {
                // The base failure handling runs first, then the server's message is shown to the
                // user as a toast.
                super.onFailure(msg);
                showToast(msg);
            }
        });
    }


    /**
     * An inner, non-static class, so that rows can read mGameName and call the fragment's isLogin,
     * getUserID, receiveGift and showToast.
     */
    public class Adapter extends BaseQuickAdapter<GiftResponseData, BaseViewHolder> {

        private Context mContext;

        public Adapter(Context context, List<GiftResponseData> data) {
            super(R.layout.recycler_gift_item, data);
            mContext = context;
        }

        @Override
        protected void convert(BaseViewHolder helper, final GiftResponseData item) {
            // The game name is wrapped in corner brackets, so a name X shows as 【X】.
            helper.setText(R.id.gift_game_name_text, "【" + mGameName + "】");
            helper.setText(R.id.gift_name_text, item.getGift_name());
            helper.setText(R.id.desribe_text, item.getDesribe());

            // A new listener is set on every bind and captures this row's item, so a recycled view
            // claims the gift of the row it currently shows.
            helper.setOnClickListener(R.id.receive_gift_text, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a logged-in user sends a claim; anyone else gets a toast asking them to
                    // log in first.
                    if (isLogin()) {
                        String userID = getUserID();
                        String giftId = item.getGift_id();
                        receiveGift(userID, giftId);
                    } else {
                        showToast("请登陆后再尝试领取礼包~");
                    }
                }
            });
        }
    }
}

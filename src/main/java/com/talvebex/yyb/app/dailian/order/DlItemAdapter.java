/*
 * Binds each DlItemResponseData row into the item_dl_item layout, filling the icon, names,
 * section, type and a start-to-end time range. The status field decides whether the row is masked
 * and clickable, and type and price decide the amount shown. Clicking an open row opens
 * DlDetailActivity with the item's id.
 */
package com.talvebex.yyb.app.dailian.order;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvebex.yyb.R;
import com.talvebex.yyb.entity.response.DlItemResponseData;
import com.talvebex.yyb.utils.ImageUtils;
import com.talvebex.yyb.utils.MathUtils;
import com.talvebex.yyb.utils.TimeUtils;

public class DlItemAdapter extends BaseQuickAdapter<DlItemResponseData, BaseViewHolder> {
    /**
     * Activity used to load images, look up the price string and start the detail screen.
     */
    private Activity mActivity;

    public DlItemAdapter(Activity activity) {
        super(R.layout.item_dl_item);
        mActivity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, DlItemResponseData item) {
        final ImageView icon = helper.getView(R.id.dl_icon);
        ImageUtils.bind(mActivity, icon, item.icon);
        TextView tvStatus = helper.getView(R.id.tv_status);
        tvStatus.setText(item.status_text);
        helper.setText(R.id.dl_name, item.game_name);
        helper.setText(R.id.dl_os, item.os_type_name);
        helper.setText(R.id.dl_section, item.title);
        helper.setText(R.id.dl_type, item.type_text);
        helper.setText(R.id.dl_time, TimeUtils.subTime(item.start_time) + " ~ " + TimeUtils.subTime(item.end_time));

        // Rows are recycled, so both branches set the mask, the listener and the status text;
        // clearing the listener in the else branch stops a reused view from keeping the click of
        // an earlier open row.
        if (item.status.equals("1")) {
            helper.getView(R.id.view_mask).setVisibility(View.GONE);
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DlDetailActivity.start(mActivity, item.id);
                }
            });
            tvStatus.setVisibility(View.GONE);
        } else {
            helper.getView(R.id.view_mask).setVisibility(View.VISIBLE);
            helper.getConvertView().setOnClickListener(null);
            tvStatus.setVisibility(View.VISIBLE);
        }

        // For type "2" the shown amount is raised: price "10.5" truncates to 10, 10 * 0.2 gives 2,
        // and 2 + 10 + 1 gives 13. If parsing throws, youzhi stays 0 and 0 is formatted. Other
        // types show price unchanged.
        String amount = item.price;
        if (item.type.equals("2")) {
            int youzhi = 0;
            try {
                int price = (int) Float.parseFloat(item.price);
                youzhi = (int) (price * 0.2) + price + 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
            amount = MathUtils.setMoneyFormat(youzhi);
        }
        helper.setText(R.id.dl_amount, Html.fromHtml(mActivity.getString(R.string.dl_detail_item_price, amount)));
    }
}

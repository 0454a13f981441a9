/*
 * Binds each order to one row of the item_my_publish layout through BaseQuickAdapter's convert
 * callback. convert fills the text fields, computes the amount to show and toggles the new-message
 * dot. It also picks the action label, its colors and the visibility of the service and more
 * buttons from the order's status code. Each bind attaches click listeners: the more button goes
 * to the listener set by setOnMyOrderListener, while the message, service and whole-row clicks
 * open activities with the order's leveling_id.
 */
package com.talvebex.yyb.app.dailian.order;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvebex.yyb.MyApp;
import com.talvebex.yyb.R;
import com.talvebex.yyb.app.dailian.myabout.MyServiceTipsActivity;
import com.talvebex.yyb.app.dailian.publish.MyDlMessageActivity;
import com.talvebex.yyb.app.dailian.publish.MyPublishDetailActivity;
import com.talvebex.yyb.entity.response.DlOrderItemResponseData;
import com.talvebex.yyb.utils.ImageUtils;
import com.talvebex.yyb.utils.MathUtils;
import com.talvebex.yyb.utils.TimeUtils;

public class MyOrderAdapter extends BaseQuickAdapter<DlOrderItemResponseData, BaseViewHolder> {
    /**
     * Used for image loading, for resolving the price string resource and as the context for the
     * activities started from row clicks.
     */
    private Activity mActivity;
    /**
     * Must be set before any more button is tapped, because that click calls this listener
     * directly.
     */
    private MyOrderFragment.OnMyOrderListener mOnMyOrderListener;

    public MyOrderAdapter(Activity activity) {
        super(R.layout.item_my_publish);
        mActivity = activity;
    }

    public void setOnMyOrderListener(MyOrderFragment.OnMyOrderListener onMyOrderListener) {
        mOnMyOrderListener = onMyOrderListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final DlOrderItemResponseData item) {
        ImageView icon = helper.getView(R.id.dl_icon);
        ImageUtils.bind(mActivity, icon, item.icon);
        TextView todo = helper.getView(R.id.tv_dl_todo);
        TextView status = helper.getView(R.id.tv_status);
        helper.setText(R.id.dl_name, item.game_name);
        helper.setText(R.id.dl_os, item.os_type_name);
        helper.setText(R.id.dl_section, item.title);
        helper.setText(R.id.dl_type, item.type_text);
        // Start and end times are each shortened by TimeUtils.subTime and joined into a range.
        helper.setText(R.id.dl_time, TimeUtils.subTime(item.start_time) + " ~ " + TimeUtils.subTime(item.end_time));
        // Types other than "2" show the price string exactly as received, without formatting.
        String amount = item.price;
        // For type "2" the amount shown is not the raw price. The price is truncated to whole
        // units, 20% of that (also truncated) is added, and then 1. For a price of "100.5" this
        // gives 100 + 20 + 1 = 121. If the price cannot be parsed, the amount falls back to 0.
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
        // The amount is inserted into a string resource and rendered as HTML, so markup in the
        // resource styles it.
        helper.setText(R.id.dl_amount, Html.fromHtml(mActivity.getString(R.string.dl_detail_item_price, amount)));
        // A null flag is treated like any value other than "1": only exactly "1" shows the red
        // dot.
        if (item.has_new_msg == null || !item.has_new_msg.equals("1")) {
            helper.getView(R.id.iv_red_point).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.iv_red_point).setVisibility(View.VISIBLE);
        }
        status.setText(item.status_text);

        // Made visible first because a recycled row may still be hidden from an earlier status "5"
        // binding.
        helper.getView(R.id.tv_dl_more).setVisibility(View.VISIBLE);
        // Each branch sets the action label, its color and background, the service button
        // visibility and the more button text. Statuses "4", "41" and "6" all show the delete
        // label and differ only in whether the service button is visible. Any other status leaves
        // these views as the row's previous binding set them.
        if (item.status.equals("0")) {
            helper.setText(R.id.tv_dl_todo, "去支付");
            todo.setTextColor(MyApp.getContext().getResources().getColor(R.color.colorSec));
            todo.setBackgroundResource(R.drawable.bg_shape_sec_box);
            helper.getView(R.id.tv_dl_service).setVisibility(View.INVISIBLE);
            helper.setText(R.id.tv_dl_more, "更多");
        } else if (item.status.equals("2")) {
            helper.setText(R.id.tv_dl_todo, "上号");
            todo.setTextColor(MyApp.getContext().getResources().getColor(R.color.colorSec));
            todo.setBackgroundResource(R.drawable.bg_shape_sec_box);
            helper.getView(R.id.tv_dl_service).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_dl_more, "上号");
        } else if (item.status.equals("3")) {
            helper.setText(R.id.tv_dl_todo, "获取账号");
            todo.setTextColor(MyApp.getContext().getResources().getColor(R.color.colorSec));
            todo.setBackgroundResource(R.drawable.bg_shape_sec_box);
            helper.getView(R.id.tv_dl_service).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_dl_more, "更多");
        } else if (item.status.equals("4")) {
            helper.setText(R.id.tv_dl_todo, "删除");
            todo.setTextColor(MyApp.getContext().getResources().getColor(R.color.colorSec));
            todo.setBackgroundResource(R.drawable.bg_shape_sec_box);
            helper.getView(R.id.tv_dl_service).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_dl_more, "删除");
        } else if (item.status.equals("41")) {
            helper.setText(R.id.tv_dl_todo, "删除");
            todo.setTextColor(MyApp.getContext().getResources().getColor(R.color.colorSec));
            todo.setBackgroundResource(R.drawable.bg_shape_sec_box);
            helper.getView(R.id.tv_dl_service).setVisibility(View.INVISIBLE);
            helper.setText(R.id.tv_dl_more, "删除");
        } else if (item.status.equals("5")) {
            helper.setText(R.id.tv_dl_todo, "已过期");
            todo.setTextColor(MyApp.getContext().getResources().getColor(R.color.color_content));
            todo.setBackgroundResource(R.drawable.bg_shape_content_box);
            helper.getView(R.id.tv_dl_service).setVisibility(View.INVISIBLE);
            helper.getView(R.id.tv_dl_more).setVisibility(View.GONE);
            helper.setText(R.id.tv_dl_more, "更多");
        } else if (item.status.equals("6")) {
            helper.setText(R.id.tv_dl_todo, "删除");
            todo.setTextColor(MyApp.getContext().getResources().getColor(R.color.colorSec));
            todo.setBackgroundResource(R.drawable.bg_shape_sec_box);
            helper.getView(R.id.tv_dl_service).setVisibility(View.INVISIBLE);
            helper.setText(R.id.tv_dl_more, "删除");
        }

        // The listeners capture this row's item, so they are replaced on every bind to follow the
        // current data.
        helper.getView(R.id.tv_dl_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnMyOrderListener.onClick((TextView) view, item);
            }
        });

        helper.getView(R.id.btn_dl_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyDlMessageActivity.start(mActivity, item.leveling_id);
            }
        });

        helper.getView(R.id.tv_dl_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The service screen receives the order's status and payment order number along
                // with its id.
                MyServiceTipsActivity.start(mActivity, item.leveling_id, item.status, item.pay_order_number);
            }
        });

        // Tapping elsewhere on the row opens the order detail, passing the status text shown in
        // the list.
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyPublishDetailActivity.start(mActivity, item.leveling_id, item.status_text);
            }
        });
    }
}

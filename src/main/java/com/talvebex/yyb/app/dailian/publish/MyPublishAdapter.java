/*
 * Renders each published order (DlItemResponseData) as one item_my_publish row in a
 * BaseQuickAdapter list. convert fills in the icon, names, time range and price, and shows a red
 * dot for unread messages. It also uses the order's status code to pick the action label, its
 * colours and which extra buttons are shown. Per-row listeners open the message, service tips or
 * detail screens directly, while the more button hands the item back to the fragment through
 * OnMyPublishListener, which the owner sets after construction.
 */
package com.talvebex.yyb.app.dailian.publish;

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
import com.talvebex.yyb.entity.response.DlItemResponseData;
import com.talvebex.yyb.utils.ImageUtils;
import com.talvebex.yyb.utils.MathUtils;
import com.talvebex.yyb.utils.TimeUtils;

public class MyPublishAdapter extends BaseQuickAdapter<DlItemResponseData, BaseViewHolder> {

    /**
     * Serves as the context for image loading, the price string resource and starting the linked
     * screens.
     */
    private Activity mActivity;
    /**
     * Null until setOnMyPublishListener is called. The more button's handler calls it without a
     * check, so it must be set before any row is tapped.
     */
    private MyPublishFragment.OnMyPublishListener mOnMyPublishListener;



    public MyPublishAdapter(Activity activity) {
        super(R.layout.item_my_publish);
        this.mActivity = activity;
    }

    public void setOnMyPublishListener(MyPublishFragment.OnMyPublishListener onMyPublishListener) {
        mOnMyPublishListener = onMyPublishListener;
    }

    /**
     * Runs for every bound row, including recycled ones, so each listener is set again here and
     * captures the current item.
     */
    @Override
    protected void convert(BaseViewHolder helper, final DlItemResponseData item) {
        ImageView icon = helper.getView(R.id.dl_icon);
        ImageUtils.bind(mActivity,icon,item.icon);
        TextView todo = helper.getView(R.id.tv_dl_todo);
        TextView status = helper.getView(R.id.tv_status);

        helper.setText(R.id.dl_name, item.game_name);
        helper.setText(R.id.dl_os, item.os_type_name);
        helper.setText(R.id.dl_section, item.title);
        helper.setText(R.id.dl_type, item.type_text);
        helper.setText(R.id.dl_time, TimeUtils.subTime(item.start_time) + " ~ " + TimeUtils.subTime(item.end_time));

        // Orders of other types show the server price unchanged; type 2 shows a computed total
        // instead.
        String amount = item.price;
        if (item.type.equals("2")) {
            int total = 0;
            try {
                // If the price cannot be parsed, total stays 0 and the row shows the zero
                // formatted amount instead of the raw price.
                int price = (int) Float.parseFloat(item.price);
                // Truncates twice: for price "100.5" the float becomes 100, 100 * 0.2 gives 20,
                // and the total is 20 + 100 + 1 = 121.
                total = (int) (price * 0.2) + price + 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
            amount = MathUtils.setMoneyFormat(total);
        }

        // The string resource goes through Html.fromHtml, so it may wrap the amount in markup.
        helper.setText(R.id.dl_amount, Html.fromHtml(mActivity.getString(R.string.dl_detail_item_price,amount)));

        //新消息
        if (item.has_new_msg.equals("1")){
            // Both branches set visibility because rows are recycled; setting only VISIBLE would
            // leave dots on rows that have no new messages.
            helper.getView(R.id.iv_red_point).setVisibility(View.VISIBLE);
        }else {
            helper.getView(R.id.iv_red_point).setVisibility(View.GONE);
        }

        // The server's status_text is shown as-is; the status code below only decides the action
        // label and the buttons.
        status.setText(item.status_text);

        // Action label, style and buttons depend on the order status
        if (item.status.equals("0")) {
            helper.setText(R.id.tv_dl_todo, "去支付");
            todo.setTextColor(MyApp.getContext().getResources().getColor(R.color.colorSec));
            todo.setBackgroundResource(R.drawable.bg_shape_sec_box);

            helper.getView(R.id.tv_dl_service).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_dl_more).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_dl_more, "更多");
        } else if (item.status.equals("1")) {
            helper.setText(R.id.tv_dl_todo, "下架");
            todo.setTextColor(MyApp.getContext().getResources().getColor(R.color.colorSec));
            todo.setBackgroundResource(R.drawable.bg_shape_sec_box);

            helper.getView(R.id.tv_dl_service).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_dl_more).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_dl_more, "更多");
        } else if (item.status.equals("11")) {
            helper.setText(R.id.tv_dl_todo, "订单锁定");
            todo.setTextColor(MyApp.getContext().getResources().getColor(R.color.colorSec));
            todo.setBackgroundResource(R.drawable.bg_shape_sec_box);

            helper.getView(R.id.tv_dl_service).setVisibility(View.VISIBLE);
            // For a locked order the more button is GONE, so its space collapses, but its label is
            // still reset.
            helper.getView(R.id.tv_dl_more).setVisibility(View.GONE);
            helper.setText(R.id.tv_dl_more, "更多");
        } else if (item.status.equals("2")) {
            helper.setText(R.id.tv_dl_todo, "待上号");
            todo.setTextColor(MyApp.getContext().getResources().getColor(R.color.colorSec));
            todo.setBackgroundResource(R.drawable.bg_shape_sec_box);

            helper.getView(R.id.tv_dl_service).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_dl_more).setVisibility(View.GONE);
            helper.setText(R.id.tv_dl_more, "更多");
        } else if (item.status.equals("3")) {
            helper.setText(R.id.tv_dl_todo, "代练中");
            todo.setTextColor(MyApp.getContext().getResources().getColor(R.color.colorSec));
            todo.setBackgroundResource(R.drawable.bg_shape_sec_box);

            helper.getView(R.id.tv_dl_service).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_dl_more).setVisibility(View.GONE);
            helper.setText(R.id.tv_dl_more, "更多");
        } else if (item.status.equals("4")) {
            helper.setText(R.id.tv_dl_todo, "确认");
            todo.setTextColor(MyApp.getContext().getResources().getColor(R.color.colorSec));
            todo.setBackgroundResource(R.drawable.bg_shape_sec_box);

            helper.getView(R.id.tv_dl_service).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_dl_more).setVisibility(View.VISIBLE);
            // For status 4 the more button is relabelled as a confirm action. The listener
            // receives the TextView, so it can read this label.
            helper.setText(R.id.tv_dl_more, "确认");
        } else if (item.status.equals("41")) {
            helper.setText(R.id.tv_dl_todo, "删除");
            // Statuses 41 and 6 use the muted content colour and box, and hide the service entry
            // with INVISIBLE so the row keeps its layout.
            todo.setTextColor(MyApp.getContext().getResources().getColor(R.color.color_content));
            todo.setBackgroundResource(R.drawable.bg_shape_content_box);

            helper.getView(R.id.tv_dl_service).setVisibility(View.INVISIBLE);
            helper.getView(R.id.tv_dl_more).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_dl_more, "更多");
        } else if (item.status.equals("5")) {
            helper.setText(R.id.tv_dl_todo, "更新时间");
            todo.setTextColor(MyApp.getContext().getResources().getColor(R.color.colorSec));
            todo.setBackgroundResource(R.drawable.bg_shape_sec_box);

            helper.getView(R.id.tv_dl_service).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_dl_more).setVisibility(View.VISIBLE);
            // Status 5 likewise turns the more button into the update-time action.
            helper.setText(R.id.tv_dl_more, "更新时间");
        } else if (item.status.equals("6")) {
            helper.setText(R.id.tv_dl_todo, "编辑");
            todo.setTextColor(MyApp.getContext().getResources().getColor(R.color.color_content));
            todo.setBackgroundResource(R.drawable.bg_shape_content_box);

            helper.getView(R.id.tv_dl_service).setVisibility(View.INVISIBLE);
            helper.getView(R.id.tv_dl_more).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_dl_more, "更多");
        }

        // The clicked view is cast to TextView for the listener, matching the label set above.
        helper.getView(R.id.tv_dl_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnMyPublishListener.onClick((TextView) v, item);
            }
        });

        helper.getView(R.id.btn_dl_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyDlMessageActivity.start(mActivity,item.id);
            }
        });

        helper.getView(R.id.tv_dl_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Service tips receive the order's pay_order_number along with its id and status.
                MyServiceTipsActivity.start(mActivity,item.id,item.status,item.pay_order_number);
            }
        });

        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping anywhere else on the row opens the detail screen, passing the display
                // status_text rather than the status code.
                MyPublishDetailActivity.start(mActivity,item.id,item.status_text);
            }
        });
    }
}

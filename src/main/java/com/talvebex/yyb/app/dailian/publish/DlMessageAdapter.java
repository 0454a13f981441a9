/*
 * Fills each message row: both timestamps go through MathUtils.timestamp2String, and the reply
 * line is chosen from the bean's status.
 */
package com.talvebex.yyb.app.dailian.publish;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvebex.yyb.R;
import com.talvebex.yyb.entity.response.DlMessageBean;
import com.talvebex.yyb.utils.MathUtils;

/**
 * 代练消息
 */

public class DlMessageAdapter extends BaseQuickAdapter<DlMessageBean, BaseViewHolder> {

    public DlMessageAdapter() {
        super(R.layout.item_work_service);
    }

    @Override
    protected void convert(BaseViewHolder helper, DlMessageBean item) {
        helper.setText(R.id.tv_create_time, MathUtils.timestamp2String(item.create_time));
        helper.setText(R.id.tv_content, item.content);
        helper.setText(R.id.tv_reply_time, MathUtils.timestamp2String(item.update_time));
        // Status "1" shows the in-progress text, "2" shows the bean's result as the reply, and any
        // other status value keeps this waiting text.
        String status = "已提交给客服，等待处理";
        if (item.status.equals("1")) {
            status = "客服正在处理中";
        } else if (item.status.equals("2")) {
            status = item.result;
        }
        helper.setText(R.id.tv_reply, status);
    }
}

/*
 * Hosts DlOrderFragment under a toolbar and passes it the detail bean and id that start() packed
 * into the launching intent.
 */
package com.talvebex.yyb.app.dailian.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talvebex.yyb.base.ToolbarActivity;
import com.talvebex.yyb.entity.response.DlDetailBean;

public class DlOrderActivity extends ToolbarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("提交订单");

        DlDetailBean detailBean = (DlDetailBean) getIntent().getSerializableExtra("detail");
        String id = getIntent().getStringExtra("id");

        // A new fragment is added only when the content container is empty, so after recreation
        // the restored fragment is reused rather than duplicated.
        DlOrderFragment fragment = (DlOrderFragment) getSupportFragmentManager().findFragmentById(getFragmentContentId());
        if (fragment == null) {
            fragment = DlOrderFragment.newInstance(detailBean, id);
            addFragment(fragment);
        }
    }

    public static final void start(Activity activity, DlDetailBean detailBean, String id) {
        Intent i = new Intent(activity, DlOrderActivity.class);
        // The keys "detail" and "id" must match the keys onCreate reads.
        i.putExtra("detail", detailBean);
        i.putExtra("id", id);
        activity.startActivity(i);
    }
}

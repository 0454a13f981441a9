/*
 * Hosts PublishOrderFragment under a toolbar. start packs an id and a DlAccountBean into the
 * intent, and onCreate reads them back and passes them to the fragment.
 */
package com.talvebex.yyb.app.dailian.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talvebex.yyb.base.ToolbarActivity;
import com.talvebex.yyb.entity.response.DlAccountBean;

public class PublishOrderActivity extends ToolbarActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle("提交订单");
    String id = getIntent().getStringExtra("id");
    DlAccountBean accountBean = (DlAccountBean) getIntent().getSerializableExtra("bean");
    PublishOrderFragment fragment = (PublishOrderFragment) getSupportFragmentManager()
        .findFragmentById(getFragmentContentId());
    // The fragment is added only when the container is empty, so a recreated activity keeps its
    // restored fragment.
    if (fragment == null) {
      fragment = PublishOrderFragment.newInstance(id,accountBean);
      addFragment(fragment);
    }
  }
  public static void start(Activity activity, String id, DlAccountBean bean){
    Intent i = new Intent(activity, PublishOrderActivity.class);
    i.putExtra("id", id);
    i.putExtra("bean", bean);
    activity.startActivity(i);
  }
}

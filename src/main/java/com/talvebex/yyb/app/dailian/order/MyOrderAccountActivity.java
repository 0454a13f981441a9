/*
 * Hosts MyOrderAccountFragment for the order id passed in the "id" extra, which start puts there.
 */
package com.talvebex.yyb.app.dailian.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talvebex.yyb.base.ToolbarActivity;

public class MyOrderAccountActivity extends ToolbarActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle("账号信息");
    // getStringExtra returns null when the extra is missing, and that null goes to newInstance
    // unchanged.
    String id = getIntent().getStringExtra("id");
    // When the activity is recreated, the existing fragment keeps its own arguments and the id
    // from the new intent is not used.
    MyOrderAccountFragment fragment = (MyOrderAccountFragment) getSupportFragmentManager().findFragmentById(getFragmentContentId());
    if (fragment == null) {
      fragment = MyOrderAccountFragment.newInstance(id);
      addFragment(fragment);
    }
  }

  public static final void start(Activity activity, String id) {
    Intent i = new Intent(activity, MyOrderAccountActivity.class);
    i.putExtra("id", id);
    activity.startActivity(i);
  }
}

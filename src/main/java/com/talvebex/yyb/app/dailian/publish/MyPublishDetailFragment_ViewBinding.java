/*
 * Wires the fragment's annotated fields to views in a given layout and clears them again. The
 * constructor looks up each id in source, fails at once through Utils if a view is missing or of
 * the wrong type, and assigns it to the target. The two clickable views also get listeners that
 * forward to onViewClicked. Those two views are kept in fields so that unbind can detach their
 * listeners, after nulling every target field and its own target reference.
 */
package com.talvebex.yyb.app.dailian.publish;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvebex.yyb.R;

public class MyPublishDetailFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null means the bindings were released.
   */
  private MyPublishDetailFragment target;

  /**
   * Kept only so unbind can remove the click listener from the view it was set on.
   */
  private View view2131624292;
  private View view2131624281;

  @UiThread
  public MyPublishDetailFragment_ViewBinding(final MyPublishDetailFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup requires the id to exist in source with the named type. The description string
    // goes into the error raised if either check fails.
    target.mIvDlIcon = Utils.findRequiredViewAsType(source, R.id.iv_dl_icon, "field 'mIvDlIcon'", ImageView.class);
    target.mTvDlTitle = Utils.findRequiredViewAsType(source, R.id.tv_dl_title, "field 'mTvDlTitle'", TextView.class);
    target.mTvDlSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_dl_subtitle, "field 'mTvDlSubtitle'", TextView.class);
    target.mIvDlStatus = Utils.findRequiredViewAsType(source, R.id.iv_dl_status, "field 'mIvDlStatus'", ImageView.class);
    target.mTvOrderOs = Utils.findRequiredViewAsType(source, R.id.tv_order_os, "field 'mTvOrderOs'", TextView.class);
    target.mTvOrderType = Utils.findRequiredViewAsType(source, R.id.tv_order_type, "field 'mTvOrderType'", TextView.class);
    target.mTvOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_order_num, "field 'mTvOrderNum'", TextView.class);
    target.mTvOrderTimePublish = Utils.findRequiredViewAsType(source, R.id.tv_order_time_publish, "field 'mTvOrderTimePublish'", TextView.class);
    target.mTvOrderTimeStart = Utils.findRequiredViewAsType(source, R.id.tv_order_time_start, "field 'mTvOrderTimeStart'", TextView.class);
    target.mTvOrderTimeEnd = Utils.findRequiredViewAsType(source, R.id.tv_order_time_end, "field 'mTvOrderTimeEnd'", TextView.class);
    target.mTvOrderTimeGo = Utils.findRequiredViewAsType(source, R.id.tv_order_time_go, "field 'mTvOrderTimeGo'", TextView.class);
    target.mTvOrderYongjin = Utils.findRequiredViewAsType(source, R.id.tv_order_yongjin, "field 'mTvOrderYongjin'", TextView.class);
    target.mTvOrderBeizhu = Utils.findRequiredViewAsType(source, R.id.tv_order_beizhu, "field 'mTvOrderBeizhu'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    // Looked up without a type first so the same view can be cast to the field type and also
    // receive the click listener.
    view = Utils.findRequiredView(source, R.id.tv_order_get_account, "field 'mTvOrderGetAccount' and method 'onViewClicked'");
    target.mTvOrderGetAccount = Utils.castView(view, R.id.tv_order_get_account, "field 'mTvOrderGetAccount'", TextView.class);
    view2131624292 = view;
    // The debouncing listener drops rapid repeat clicks and forwards the rest to onViewClicked,
    // which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mTvStatus'", TextView.class);
    target.mTvOrderNumber = Utils.findRequiredViewAsType(source, R.id.tv_order_number, "field 'mTvOrderNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_copy_account, "field 'mBtnCopyAccount' and method 'onViewClicked'");
    target.mBtnCopyAccount = Utils.castView(view, R.id.btn_copy_account, "field 'mBtnCopyAccount'", Button.class);
    view2131624281 = view;
    // Same forwarding for the copy button, so both views share one handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyPublishDetailFragment target = this.target;
    // Guards against a second unbind call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call hit the guard above.
    this.target = null;

    target.mIvDlIcon = null;
    target.mTvDlTitle = null;
    target.mTvDlSubtitle = null;
    target.mIvDlStatus = null;
    target.mTvOrderOs = null;
    target.mTvOrderType = null;
    target.mTvOrderNum = null;
    target.mTvOrderTimePublish = null;
    target.mTvOrderTimeStart = null;
    target.mTvOrderTimeEnd = null;
    target.mTvOrderTimeGo = null;
    target.mTvOrderYongjin = null;
    target.mTvOrderBeizhu = null;
    target.mRecyclerView = null;
    target.mTvOrderGetAccount = null;
    target.mTvStatus = null;
    target.mTvOrderNumber = null;
    target.mBtnCopyAccount = null;

    // Listeners are detached so the views no longer hold references back to the fragment after
    // unbinding.
    view2131624292.setOnClickListener(null);
    view2131624292 = null;
    view2131624281.setOnClickListener(null);
    view2131624281 = null;
  }
}

/*
 * Connects DlDetailFragment's view fields to the views with matching ids in the inflated layout,
 * and routes taps on the confirm view to onViewClicked. The constructor does every lookup at once,
 * so a missing or wrongly typed view fails at bind time rather than on first use. unbind clears
 * those fields and the click listener again. The binding is single-use: after unbind its target is
 * null, and a second call throws.
 */
package com.talvebex.yyb.app.dailian.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvebex.yyb.R;

public class DlDetailFragment_ViewBinding implements Unbinder {
  private DlDetailFragment target;

  /**
   * The confirm view is kept only so that unbind can remove the listener set on it.
   */
  private View orderConfirmView;

  @UiThread
  public DlDetailFragment_ViewBinding(final DlDetailFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view is not of the given class,
    // and the quoted description names the field in that error.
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
    target.mTvOrderAmount = Utils.findRequiredViewAsType(source, R.id.tv_order_amount, "field 'mTvOrderAmount'", TextView.class);
    // The confirm view is looked up once, stored in mTvOrderConfirm and wired to the click
    // handler.
    view = Utils.findRequiredView(source, R.id.tv_order_confirm, "field 'mTvOrderConfirm' and method 'onViewClicked'");
    target.mTvOrderConfirm = Utils.castView(view, R.id.tv_order_confirm, "field 'mTvOrderConfirm'", TextView.class);
    orderConfirmView = view;
    // DebouncingOnClickListener drops taps that arrive before the previous one has been handled,
    // so a quick double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DlDetailFragment target = this.target;
    // The target is read and cleared before anything else, so a repeated unbind trips this check
    // instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
    target.mTvOrderAmount = null;
    target.mTvOrderConfirm = null;
    target.mRecyclerView = null;

    // Removing the listener drops the view's reference to this binding and, through it, to the
    // fragment.
    orderConfirmView.setOnClickListener(null);
    orderConfirmView = null;
  }
}

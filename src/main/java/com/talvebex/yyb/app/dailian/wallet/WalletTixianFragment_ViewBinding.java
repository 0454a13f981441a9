/*
 * Connects WalletTixianFragment's fields to views in its layout and routes clicks on the confirm
 * button and the Alipay row to onViewClicked. The constructor fills every field from the source
 * view; unbind reverses that and may run only once.
 */
package com.talvebex.yyb.app.dailian.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvebex.yyb.R;

public class WalletTixianFragment_ViewBinding implements Unbinder {
  private WalletTixianFragment target;

  /**
   * view2131624424 and view2131624426 hold the clickable views so unbind can remove their
   * listeners after the fragment's fields are cleared.
   */
  private View view2131624424;

  private View view2131624426;

  @UiThread
  public WalletTixianFragment_ViewBinding(final WalletTixianFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup is required and typed, so a missing id or a view of the wrong class stops
    // binding here.
    target.mTvTxPrice = Utils.findRequiredViewAsType(source, R.id.tv_tx_price, "field 'mTvTxPrice'", EditText.class);
    target.mTvTxAlipay = Utils.findRequiredViewAsType(source, R.id.tv_tx_alipay, "field 'mTvTxAlipay'", EditText.class);
    target.mTvTxName = Utils.findRequiredViewAsType(source, R.id.tv_tx_name, "field 'mTvTxName'", EditText.class);
    target.mTvTxId = Utils.findRequiredViewAsType(source, R.id.tv_tx_id, "field 'mTvTxId'", EditText.class);
    target.mTvTixianAmount = Utils.findRequiredViewAsType(source, R.id.tv_tixian_amount, "field 'mTvTixianAmount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_tixian_confirm, "field 'mTvTixianConfirm' and method 'onViewClicked'");
    target.mTvTixianConfirm = Utils.castView(view, R.id.tv_tixian_confirm, "field 'mTvTixianConfirm'", TextView.class);
    view2131624424 = view;
    // DebouncingOnClickListener drops a click that comes right after another, so a double tap does
    // not run the checks or open PayFragment twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_alipay, "field 'mLlAlipay' and method 'onViewClicked'");
    target.mLlAlipay = Utils.castView(view, R.id.ll_alipay, "field 'mLlAlipay'", LinearLayout.class);
    view2131624426 = view;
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
    WalletTixianFragment target = this.target;
    // A second unbind throws, and target is nulled right after the check so that a later call
    // fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTxPrice = null;
    target.mTvTxAlipay = null;
    target.mTvTxName = null;
    target.mTvTxId = null;
    target.mTvTixianAmount = null;
    target.mTvTixianConfirm = null;
    target.mLlAlipay = null;

    // Clearing the listeners keeps clicks after unbind from reaching a fragment whose fields are
    // null.
    view2131624424.setOnClickListener(null);
    view2131624424 = null;
    view2131624426.setOnClickListener(null);
    view2131624426 = null;
  }
}

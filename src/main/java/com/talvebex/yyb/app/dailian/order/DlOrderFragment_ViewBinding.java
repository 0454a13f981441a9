/*
 * Connects DlOrderFragment to its layout. The constructor looks up each view by id, casts it to
 * the field's type and stores it on the fragment, and it attaches click listeners that forward to
 * onViewClicked for the four clickable rows. unbind undoes all of this, and the fragment's
 * unbinder calls it in onDestroyView. Between the two calls this object holds the fragment and the
 * four clickable views, and it can be unbound only once.
 */
package com.talvebex.yyb.app.dailian.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvebex.yyb.R;

public class DlOrderFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private DlOrderFragment target;

  /**
   * Kept only so that unbind can remove the click listeners set on these four views.
   */
  private View rechargeWxView;
  private View tvOrderConfirmView;
  private View rechargeWalletView;
  private View rechargeAlipayView;

  /**
   * Each findRequired call throws if the id is missing from source or the view is not of the
   * stated type, and the quoted text names the field in that error.
   */
  @UiThread
  public DlOrderFragment_ViewBinding(final DlOrderFragment target, View source) {
    this.target = target;

    target.mTvOrderOs = Utils.findRequiredViewAsType(source, R.id.tv_order_os, "field 'mTvOrderOs'", TextView.class);
    target.mTvOrderType = Utils.findRequiredViewAsType(source, R.id.tv_order_type, "field 'mTvOrderType'", TextView.class);
    target.mTvOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_order_num, "field 'mTvOrderNum'", TextView.class);
    target.mTvOrderTimePublish = Utils.findRequiredViewAsType(source, R.id.tv_order_time_publish, "field 'mTvOrderTimePublish'", TextView.class);
    target.mTvOrderTimeStart = Utils.findRequiredViewAsType(source, R.id.tv_order_time_start, "field 'mTvOrderTimeStart'", TextView.class);
    target.mTvOrderTimeEnd = Utils.findRequiredViewAsType(source, R.id.tv_order_time_end, "field 'mTvOrderTimeEnd'", TextView.class);
    target.mTvOrderTimeGo = Utils.findRequiredViewAsType(source, R.id.tv_order_time_go, "field 'mTvOrderTimeGo'", TextView.class);
    target.mTvOrderYongjin = Utils.findRequiredViewAsType(source, R.id.tv_order_yongjin, "field 'mTvOrderYongjin'", TextView.class);
    target.mTvOrderBeizhu = Utils.findRequiredViewAsType(source, R.id.tv_order_beizhu, "field 'mTvOrderBeizhu'", TextView.class);
    View view;
    // Clickable views are first found as a plain View and then cast, so the same object both fills
    // the field and carries the listener.
    view = Utils.findRequiredView(source, R.id.ll_recharge_wx, "field 'mLlRechargeWx' and method 'onViewClicked'");
    target.mLlRechargeWx = Utils.castView(view, R.id.ll_recharge_wx, "field 'mLlRechargeWx'", LinearLayout.class);
    rechargeWxView = view;
    // DebouncingOnClickListener ignores further clicks on any bound view until the current one has
    // been handled, so a quick double tap on confirm reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvOrderAmount = Utils.findRequiredViewAsType(source, R.id.tv_order_amount, "field 'mTvOrderAmount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_order_confirm, "field 'mTvOrderConfirm' and method 'onViewClicked'");
    target.mTvOrderConfirm = Utils.castView(view, R.id.tv_order_confirm, "field 'mTvOrderConfirm'", TextView.class);
    tvOrderConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvWalletMoney = Utils.findRequiredViewAsType(source, R.id.tv_wallet_money, "field 'mTvWalletMoney'", TextView.class);
    target.mIvWallet = Utils.findRequiredViewAsType(source, R.id.iv_wallet, "field 'mIvWallet'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_recharge_wallet, "field 'mLlRechargeWallet' and method 'onViewClicked'");
    target.mLlRechargeWallet = Utils.castView(view, R.id.ll_recharge_wallet, "field 'mLlRechargeWallet'", LinearLayout.class);
    rechargeWalletView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mIvAlipay = Utils.findRequiredViewAsType(source, R.id.iv_alipay, "field 'mIvAlipay'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_recharge_alipay, "field 'mLlRechargeAlipay' and method 'onViewClicked'");
    target.mLlRechargeAlipay = Utils.castView(view, R.id.ll_recharge_alipay, "field 'mLlRechargeAlipay'", LinearLayout.class);
    rechargeAlipayView = view;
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
    DlOrderFragment target = this.target;
    // A second unbind throws instead of passing silently, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The fragment is dropped before its fields are cleared, so this object no longer holds it
    // afterwards.
    this.target = null;

    target.mTvOrderOs = null;
    target.mTvOrderType = null;
    target.mTvOrderNum = null;
    target.mTvOrderTimePublish = null;
    target.mTvOrderTimeStart = null;
    target.mTvOrderTimeEnd = null;
    target.mTvOrderTimeGo = null;
    target.mTvOrderYongjin = null;
    target.mTvOrderBeizhu = null;
    target.mLlRechargeWx = null;
    target.mTvOrderAmount = null;
    target.mTvOrderConfirm = null;
    target.mTvWalletMoney = null;
    target.mIvWallet = null;
    target.mLlRechargeWallet = null;
    target.mIvAlipay = null;
    target.mLlRechargeAlipay = null;

    // Removing the listeners stops clicks on views that outlive this binding from reaching the
    // fragment.
    rechargeWxView.setOnClickListener(null);
    rechargeWxView = null;
    tvOrderConfirmView.setOnClickListener(null);
    tvOrderConfirmView = null;
    rechargeWalletView.setOnClickListener(null);
    rechargeWalletView = null;
    rechargeAlipayView.setOnClickListener(null);
    rechargeAlipayView = null;
  }
}

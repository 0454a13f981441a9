/*
 * Connects PublishOrderFragment's annotated fields to the views of its layout and routes clicks to
 * onViewClicked. ButterKnife.bind in the fragment's onCreateView constructs it, and the fragment's
 * onDestroyView calls unbind, which is allowed once per binding. The constructor fills every
 * field, and unbind clears them along with the click listeners it set.
 */
package com.talvebex.yyb.app.dailian.publish;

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

public class PublishOrderFragment_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null value marks this binding as already released.
   */
  private PublishOrderFragment target;

  /**
   * Kept so unbind can remove this view's click listener; the four such fields match the four ids
   * in the fragment's OnClick list.
   */
  private View view2131624219;

  private View view2131624213;

  private View view2131624214;

  private View view2131624217;

  @UiThread
  public PublishOrderFragment_ViewBinding(final PublishOrderFragment target, View source) {
    this.target = target;

    View view;
    target.mTvOrderOs = Utils.findRequiredViewAsType(source, R.id.tv_order_os, "field 'mTvOrderOs'", TextView.class);
    target.mTvOrderType = Utils.findRequiredViewAsType(source, R.id.tv_order_type, "field 'mTvOrderType'", TextView.class);
    target.mTvOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_order_num, "field 'mTvOrderNum'", TextView.class);
    target.mTvOrderTimePublish = Utils.findRequiredViewAsType(source, R.id.tv_order_time_publish, "field 'mTvOrderTimePublish'", TextView.class);
    target.mTvOrderTimeStart = Utils.findRequiredViewAsType(source, R.id.tv_order_time_start, "field 'mTvOrderTimeStart'", TextView.class);
    target.mTvOrderTimeEnd = Utils.findRequiredViewAsType(source, R.id.tv_order_time_end, "field 'mTvOrderTimeEnd'", TextView.class);
    target.mTvOrderTimeGo = Utils.findRequiredViewAsType(source, R.id.tv_order_time_go, "field 'mTvOrderTimeGo'", TextView.class);
    target.mTvOrderYongjin = Utils.findRequiredViewAsType(source, R.id.tv_order_yongjin, "field 'mTvOrderYongjin'", TextView.class);
    target.mTvOrderBeizhu = Utils.findRequiredViewAsType(source, R.id.tv_order_beizhu, "field 'mTvOrderBeizhu'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_recharge_wx, "field 'mLlRechargeWx' and method 'onViewClicked'");
    target.mLlRechargeWx = Utils.castView(view, R.id.ll_recharge_wx, "field 'mLlRechargeWx'", LinearLayout.class);
    view2131624219 = view;
    // The debouncing listener drops a second tap that arrives before the first is done, so a quick
    // double tap on confirm calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvOrderAmount = Utils.findRequiredViewAsType(source, R.id.tv_order_amount, "field 'mTvOrderAmount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_order_confirm, "field 'mTvOrderConfirm' and method 'onViewClicked'");
    target.mTvOrderConfirm = Utils.castView(view, R.id.tv_order_confirm, "field 'mTvOrderConfirm'", TextView.class);
    view2131624213 = view;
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
    view2131624214 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mIvAlipay = Utils.findRequiredViewAsType(source, R.id.iv_alipay, "field 'mIvAlipay'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_recharge_alipay, "field 'mLlRechargeAlipay' and method 'onViewClicked'");
    target.mLlRechargeAlipay = Utils.castView(view, R.id.ll_recharge_alipay, "field 'mLlRechargeAlipay'", LinearLayout.class);
    view2131624217 = view;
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
    PublishOrderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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

    // Removing the listeners drops their references to the fragment, so detached views no longer
    // route clicks to it.
    view2131624219.setOnClickListener(null);
    view2131624219 = null;
    view2131624213.setOnClickListener(null);
    view2131624213 = null;
    view2131624214.setOnClickListener(null);
    view2131624214 = null;
    view2131624217.setOnClickListener(null);
    view2131624217 = null;
  }
}

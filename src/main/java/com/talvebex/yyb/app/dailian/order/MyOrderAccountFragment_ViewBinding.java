/*
 * Connects MyOrderAccountFragment's annotated fields and its click handler to the views of its
 * inflated layout, and undoes that connection on unbind. The constructor looks up every view by id
 * and assigns the ones that have fields. It also installs click listeners on the three copy
 * buttons, all forwarding to onViewClicked. The button views are kept in this class's own fields
 * so that unbind can remove those listeners and drop every reference. Construction and unbind are
 * paired, and a second unbind throws.
 */
package com.talvebex.yyb.app.dailian.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvebex.yyb.R;

public class MyOrderAccountFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; this doubles as the marker that the bindings were cleared.
   */
  private MyOrderAccountFragment target;

  private View btnCopyAccountView;

  private View btnCopyPwdView;

  private View btnCopyPhoneView;

  @UiThread
  public MyOrderAccountFragment_ViewBinding(final MyOrderAccountFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has the wrong type, and the
    // quoted description names the field in that error.
    target.mTvOrderAccount = Utils.findRequiredViewAsType(source, R.id.tv_order_account, "field 'mTvOrderAccount'", TextView.class);
    target.mTvOrderPwd = Utils.findRequiredViewAsType(source, R.id.tv_order_pwd, "field 'mTvOrderPwd'", TextView.class);
    target.mTvOrderArea = Utils.findRequiredViewAsType(source, R.id.tv_order_area, "field 'mTvOrderArea'", TextView.class);
    target.mTvOrderSer = Utils.findRequiredViewAsType(source, R.id.tv_order_ser, "field 'mTvOrderSer'", TextView.class);
    target.mTvOrderRole = Utils.findRequiredViewAsType(source, R.id.tv_order_role, "field 'mTvOrderRole'", TextView.class);
    target.mTvOrderPhone = Utils.findRequiredViewAsType(source, R.id.tv_order_phone, "field 'mTvOrderPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_copy_account, "field 'mBtnCopyAccount' and method 'onViewClicked'");
    target.mBtnCopyAccount = Utils.castView(view, R.id.btn_copy_account, "field 'mBtnCopyAccount'", Button.class);
    btnCopyAccountView = view;
    // The debouncing listener ignores rapid repeat clicks, so one tap gives one copy and one
    // toast.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_copy_pwd, "field 'mBtnCopyPwd' and method 'onViewClicked'");
    target.mBtnCopyPwd = Utils.castView(view, R.id.btn_copy_pwd, "field 'mBtnCopyPwd'", Button.class);
    btnCopyPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This button has no field on the fragment, so only its click listener is bound; the view is
    // still kept so unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.btn_copy_phone, "method 'onViewClicked'");
    btnCopyPhoneView = view;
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
    MyOrderAccountFragment target = this.target;
    // Reading target into a local and clearing the field first makes a repeated call fail at once
    // instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvOrderAccount = null;
    target.mTvOrderPwd = null;
    target.mTvOrderArea = null;
    target.mTvOrderSer = null;
    target.mTvOrderRole = null;
    target.mTvOrderPhone = null;
    target.mBtnCopyAccount = null;
    target.mBtnCopyPwd = null;

    // Removing the listeners means the button views no longer keep the fragment reachable.
    btnCopyAccountView.setOnClickListener(null);
    btnCopyAccountView = null;
    btnCopyPwdView.setOnClickListener(null);
    btnCopyPwdView = null;
    btnCopyPhoneView.setOnClickListener(null);
    btnCopyPhoneView = null;
  }
}

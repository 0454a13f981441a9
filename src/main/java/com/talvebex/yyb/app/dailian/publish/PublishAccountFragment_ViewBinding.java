/*
 * Binds the views of a PublishAccountFragment layout to the fragment's fields and wires its
 * confirm click, and later releases them. The constructor looks up each required view by id in the
 * source view and stores it on the target. It also keeps the confirm view here so that unbind can
 * detach the listener it set. unbind must be called at most once for each binding.
 */
package com.talvebex.yyb.app.dailian.publish;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvebex.yyb.R;

public class PublishAccountFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null value marks the binding as already released.
   */
  private PublishAccountFragment target;

  /**
   * Held only so that unbind can remove the click listener set on the confirm view.
   */
  private View tvConfirmView;

  @UiThread
  public PublishAccountFragment_ViewBinding(final PublishAccountFragment target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is not found in source or the
    // view is not of the requested type, so a layout missing any of these ids cannot be bound.
    target.mCbYajin = Utils.findRequiredViewAsType(source, R.id.cb_yajin, "field 'mCbYajin'", CheckBox.class);
    target.mTvYajin = Utils.findRequiredViewAsType(source, R.id.tv_yajin, "field 'mTvYajin'", TextView.class);
    target.mEtYajin = Utils.findRequiredViewAsType(source, R.id.et_yajin, "field 'mEtYajin'", TextView.class);
    target.mCbYouzhi = Utils.findRequiredViewAsType(source, R.id.cb_youzhi, "field 'mCbYouzhi'", CheckBox.class);
    target.mTvYouzhi = Utils.findRequiredViewAsType(source, R.id.tv_youzhi, "field 'mTvYouzhi'", TextView.class);
    target.mCbSiren = Utils.findRequiredViewAsType(source, R.id.cb_siren, "field 'mCbSiren'", CheckBox.class);
    target.mTvSiren = Utils.findRequiredViewAsType(source, R.id.tv_siren, "field 'mTvSiren'", TextView.class);
    target.mEtSiren = Utils.findRequiredViewAsType(source, R.id.et_siren, "field 'mEtSiren'", TextView.class);
    target.mEtDlAccount = Utils.findRequiredViewAsType(source, R.id.et_dl_account, "field 'mEtDlAccount'", EditText.class);
    target.mEtDlPwd = Utils.findRequiredViewAsType(source, R.id.et_dl_pwd, "field 'mEtDlPwd'", EditText.class);
    target.mEtDlArea = Utils.findRequiredViewAsType(source, R.id.et_dl_area, "field 'mEtDlArea'", EditText.class);
    target.mEtDlServer = Utils.findRequiredViewAsType(source, R.id.et_dl_server, "field 'mEtDlServer'", EditText.class);
    target.mEtDlName = Utils.findRequiredViewAsType(source, R.id.et_dl_name, "field 'mEtDlName'", EditText.class);
    target.mEtDlPhone = Utils.findRequiredViewAsType(source, R.id.et_dl_phone, "field 'mEtDlPhone'", EditText.class);
    target.mTvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'mTvAmount'", TextView.class);
    // The confirm view is looked up once and then cast, because the same view fills mTvConfirm and
    // also receives the click listener.
    View view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'mTvConfirm' and method 'onViewClicked'");
    target.mTvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'mTvConfirm'", TextView.class);
    tvConfirmView = view;
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishAccountFragment target = this.target;
    // A second call throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fragment no longer holds references to any of the bound views.
    target.mCbYajin = null;
    target.mTvYajin = null;
    target.mEtYajin = null;
    target.mCbYouzhi = null;
    target.mTvYouzhi = null;
    target.mCbSiren = null;
    target.mTvSiren = null;
    target.mEtSiren = null;
    target.mEtDlAccount = null;
    target.mEtDlPwd = null;
    target.mEtDlArea = null;
    target.mEtDlServer = null;
    target.mEtDlName = null;
    target.mEtDlPhone = null;
    target.mTvAmount = null;
    target.mTvConfirm = null;

    // The anonymous listener captures target, so removing it ends that reference as well.
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
  }
}

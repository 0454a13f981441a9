/*
 * Binds MyDlServiceFragment's layout views to its fields and wires two click targets, following
 * ButterKnife's Unbinder contract. The constructor looks up each required view in the given root
 * and assigns it straight to the fragment's fields, so those fields cannot be private. The confirm
 * button and the upload-image view both forward clicks to the fragment's single onViewClicked
 * method, which must tell them apart by the view it receives. unbind reverses all of this and may
 * run only once.
 */
package com.talvebex.yyb.app.dailian.publish;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvebex.yyb.R;

public class MyDlServiceFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the binding as cleared.
   */
  private MyDlServiceFragment target;

  /**
   * Kept apart from the fragment's field so unbind can still detach the click listener after that
   * field has been nulled.
   */
  private View btnConfirmView;

  private View ivUploadImageView;

  /**
   * Each required lookup throws if the id is missing from source or the view has the wrong type;
   * the description string names the field in that error.
   */
  @UiThread
  public MyDlServiceFragment_ViewBinding(final MyDlServiceFragment target, View source) {
    this.target = target;

    target.mCbZixun = Utils.findRequiredViewAsType(source, R.id.cb_zixun, "field 'mCbZixun'", CheckBox.class);
    target.mCbShensu = Utils.findRequiredViewAsType(source, R.id.cb_shensu, "field 'mCbShensu'", CheckBox.class);
    target.mEtContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mEtContent'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'mBtnConfirm' and method 'onViewClicked'");
    target.mBtnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'mBtnConfirm'", Button.class);
    btnConfirmView = view;
    // Debouncing ignores a click that arrives right after another one, before the main thread
    // re-enables clicks, so a quick double tap on confirm reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mIvUpload1 = Utils.findRequiredViewAsType(source, R.id.iv_upload1, "field 'mIvUpload1'", ImageView.class);
    target.mIvUpload2 = Utils.findRequiredViewAsType(source, R.id.iv_upload2, "field 'mIvUpload2'", ImageView.class);
    target.mIvUpload3 = Utils.findRequiredViewAsType(source, R.id.iv_upload3, "field 'mIvUpload3'", ImageView.class);
    target.mIvUpload4 = Utils.findRequiredViewAsType(source, R.id.iv_upload4, "field 'mIvUpload4'", ImageView.class);
    target.mIvUpload5 = Utils.findRequiredViewAsType(source, R.id.iv_upload5, "field 'mIvUpload5'", ImageView.class);
    target.mIvUpload6 = Utils.findRequiredViewAsType(source, R.id.iv_upload6, "field 'mIvUpload6'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_upload_image, "field 'mIvUploadImage' and method 'onViewClicked'");
    target.mIvUploadImage = Utils.castView(view, R.id.iv_upload_image, "field 'mIvUploadImage'", ImageView.class);
    ivUploadImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvUploadImage = Utils.findRequiredViewAsType(source, R.id.tv_upload_image, "field 'mTvUploadImage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyDlServiceFragment target = this.target;
    // A second unbind throws instead of quietly succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCbZixun = null;
    target.mCbShensu = null;
    target.mEtContent = null;
    target.mBtnConfirm = null;
    target.mIvUpload1 = null;
    target.mIvUpload2 = null;
    target.mIvUpload3 = null;
    target.mIvUpload4 = null;
    target.mIvUpload5 = null;
    target.mIvUpload6 = null;
    target.mIvUploadImage = null;
    target.mTvUploadImage = null;

    // Clearing the listeners drops the views' references to the anonymous listeners, which hold
    // the fragment.
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
    ivUploadImageView.setOnClickListener(null);
    ivUploadImageView = null;
  }
}

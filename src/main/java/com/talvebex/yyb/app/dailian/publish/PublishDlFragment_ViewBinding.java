/*
 * Binds a PublishDlFragment to the views inside a given root view and later releases them. The
 * constructor finds each required view by id, casts it to its expected widget type and stores it
 * in the fragment's fields. For clickable views it also attaches a debouncing listener that
 * forwards the tapped view to the fragment's onClearClicked, onUploadClicked or onViewClicked, and
 * keeps that view in a field of this object. unbind must come after the constructor and only once.
 * It nulls the fragment's view fields, removes every attached listener through the kept views, and
 * throws if called again.
 */
package com.talvebex.yyb.app.dailian.publish;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvebex.yyb.R;

public class PublishDlFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind sets it to null, and that is how it detects a
   * second call.
   */
  private PublishDlFragment target;

  /**
   * Each view field of this class holds one view that was given a click listener, only so that
   * unbind can remove that listener; nothing else in the class reads them.
   */
  private View view2131624393;

  private View view2131624395;

  private View view2131624397;

  private View view2131624399;

  private View view2131624401;

  private View view2131624403;

  private View view2131624272;

  private View view2131624278;

  private View view2131624273;

  private View view2131624274;

  private View view2131624389;

  private View view2131624384;

  private View view2131624387;

  private View view2131624385;

  private View view2131624275;

  private View view2131624276;

  private View view2131624277;

  private View view2131624386;

  private View view2131624404;

  /**
   * Must run on the main thread. If any id is absent from source, or its view is not of the
   * requested class, the lookup fails with an error quoting the description string, such as the
   * field and method named there, so the layout must contain every view listed here.
   */
  @UiThread
  public PublishDlFragment_ViewBinding(final PublishDlFragment target, View source) {
    this.target = target;

    // This one local is reused for every clickable lookup, so each result is copied into its own
    // field before the next lookup overwrites it; otherwise unbind would lose that view and could
    // not detach its listener.
    View view;
    // Lookup and cast are separate steps so that the same untyped reference can be stored, cast
    // into the fragment field and given a listener.
    view = Utils.findRequiredView(source, R.id.iv_clear1, "field 'mIvClear1' and method 'onClearClicked'");
    target.mIvClear1 = Utils.castView(view, R.id.iv_clear1, "field 'mIvClear1'", ImageView.class);
    view2131624393 = view;
    // The debouncing listener drops a click that arrives right after another has just been
    // dispatched. Its guard is shared by all such listeners, so a fast double tap on two different
    // icons here reaches the fragment only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six clear icons share onClearClicked; the handler has to tell them apart by the view
        // it receives.
        target.onClearClicked(p0);
      }
    });
    // Found by type in one step with no listener, so no field of this class keeps it and unbind
    // only clears the fragment's reference.
    target.mFl1 = Utils.findRequiredViewAsType(source, R.id.fl1, "field 'mFl1'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_clear2, "field 'mIvClear2' and method 'onClearClicked'");
    target.mIvClear2 = Utils.castView(view, R.id.iv_clear2, "field 'mIvClear2'", ImageView.class);
    view2131624395 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearClicked(p0);
      }
    });
    target.mFl2 = Utils.findRequiredViewAsType(source, R.id.fl2, "field 'mFl2'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_clear3, "field 'mIvClear3' and method 'onClearClicked'");
    target.mIvClear3 = Utils.castView(view, R.id.iv_clear3, "field 'mIvClear3'", ImageView.class);
    view2131624397 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearClicked(p0);
      }
    });
    target.mFl3 = Utils.findRequiredViewAsType(source, R.id.fl3, "field 'mFl3'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_clear4, "field 'mIvClear4' and method 'onClearClicked'");
    target.mIvClear4 = Utils.castView(view, R.id.iv_clear4, "field 'mIvClear4'", ImageView.class);
    view2131624399 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearClicked(p0);
      }
    });
    target.mFl4 = Utils.findRequiredViewAsType(source, R.id.fl4, "field 'mFl4'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_clear5, "field 'mIvClear5' and method 'onClearClicked'");
    target.mIvClear5 = Utils.castView(view, R.id.iv_clear5, "field 'mIvClear5'", ImageView.class);
    view2131624401 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearClicked(p0);
      }
    });
    target.mFl5 = Utils.findRequiredViewAsType(source, R.id.fl5, "field 'mFl5'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_clear6, "field 'mIvClear6' and method 'onClearClicked'");
    target.mIvClear6 = Utils.castView(view, R.id.iv_clear6, "field 'mIvClear6'", ImageView.class);
    view2131624403 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearClicked(p0);
      }
    });
    target.mFl6 = Utils.findRequiredViewAsType(source, R.id.fl6, "field 'mFl6'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_upload1, "field 'mIvUpload1' and method 'onUploadClicked'");
    target.mIvUpload1 = Utils.castView(view, R.id.iv_upload1, "field 'mIvUpload1'", ImageView.class);
    view2131624272 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The six upload icons share onUploadClicked, which gets the tapped view to identify the
        // slot.
        target.onUploadClicked(p0);
      }
    });
    // Despite its upload-like id, this image goes to onViewClicked, not onUploadClicked, so it is
    // handled together with the fragment's general controls.
    view = Utils.findRequiredView(source, R.id.iv_upload_image, "field 'mIvUploadImage' and method 'onViewClicked'");
    target.mIvUploadImage = Utils.castView(view, R.id.iv_upload_image, "field 'mIvUploadImage'", ImageView.class);
    view2131624278 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_upload2, "field 'mIvUpload2' and method 'onUploadClicked'");
    target.mIvUpload2 = Utils.castView(view, R.id.iv_upload2, "field 'mIvUpload2'", ImageView.class);
    view2131624273 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUploadClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_upload3, "field 'mIvUpload3' and method 'onUploadClicked'");
    target.mIvUpload3 = Utils.castView(view, R.id.iv_upload3, "field 'mIvUpload3'", ImageView.class);
    view2131624274 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUploadClicked(p0);
      }
    });
    // The price icon has no handler of its own; onViewClicked must tell it apart by the view
    // passed in.
    view = Utils.findRequiredView(source, R.id.iv_price_ca, "field 'mIvPriceCa' and method 'onViewClicked'");
    target.mIvPriceCa = Utils.castView(view, R.id.iv_price_ca, "field 'mIvPriceCa'", ImageView.class);
    view2131624389 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The icon and the two title texts below are display-only: they are bound with no listener.
    target.mIvDlIcon = Utils.findRequiredViewAsType(source, R.id.iv_dl_icon, "field 'mIvDlIcon'", ImageView.class);
    target.mTvDlTitle = Utils.findRequiredViewAsType(source, R.id.tv_dl_title, "field 'mTvDlTitle'", TextView.class);
    target.mTvDlSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_dl_subtitle, "field 'mTvDlSubtitle'", TextView.class);
    // The whole header layout is clickable, so a tap anywhere in it, including on the icon and
    // titles inside it, reaches onViewClicked.
    view = Utils.findRequiredView(source, R.id.ll_dl_publish_head, "field 'mLlDlPublishHead' and method 'onViewClicked'");
    target.mLlDlPublishHead = Utils.castView(view, R.id.ll_dl_publish_head, "field 'mLlDlPublishHead'", LinearLayout.class);
    view2131624384 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The end-time text view takes taps like a button, and so does the start-time view bound
    // further down; both share onViewClicked.
    view = Utils.findRequiredView(source, R.id.tv_dl_endtime, "field 'mTvDlEndtime' and method 'onViewClicked'");
    target.mTvDlEndtime = Utils.castView(view, R.id.tv_dl_endtime, "field 'mTvDlEndtime'", TextView.class);
    view2131624387 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The three edit fields get no listener, so this binding reports no text changes from them.
    target.mEtDlPrice = Utils.findRequiredViewAsType(source, R.id.et_dl_price, "field 'mEtDlPrice'", EditText.class);
    target.mEtDlBrief = Utils.findRequiredViewAsType(source, R.id.et_dl_brief, "field 'mEtDlBrief'", EditText.class);
    target.mEtDlDescription = Utils.findRequiredViewAsType(source, R.id.et_dl_description, "field 'mEtDlDescription'", EditText.class);
    // The cast here is to LinearLayout, so the element with this id must be a LinearLayout or
    // subclass, or binding fails at the cast.
    view = Utils.findRequiredView(source, R.id.tv_change_game, "field 'mTvChangeGame' and method 'onViewClicked'");
    target.mTvChangeGame = Utils.castView(view, R.id.tv_change_game, "field 'mTvChangeGame'", LinearLayout.class);
    view2131624385 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Display-only text next to the upload image, bound without a listener.
    target.mTvUploadImage = Utils.findRequiredViewAsType(source, R.id.tv_upload_image, "field 'mTvUploadImage'", TextView.class);
    // Upload slots four to six are bound after the other views. Each lookup is independent, so the
    // order of binding has no effect on which slot a tap reports.
    view = Utils.findRequiredView(source, R.id.iv_upload4, "field 'mIvUpload4' and method 'onUploadClicked'");
    target.mIvUpload4 = Utils.castView(view, R.id.iv_upload4, "field 'mIvUpload4'", ImageView.class);
    view2131624275 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUploadClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_upload5, "field 'mIvUpload5' and method 'onUploadClicked'");
    target.mIvUpload5 = Utils.castView(view, R.id.iv_upload5, "field 'mIvUpload5'", ImageView.class);
    view2131624276 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUploadClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_upload6, "field 'mIvUpload6' and method 'onUploadClicked'");
    target.mIvUpload6 = Utils.castView(view, R.id.iv_upload6, "field 'mIvUpload6'", ImageView.class);
    view2131624277 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUploadClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_dl_starttime, "field 'mTvDlStarttime' and method 'onViewClicked'");
    target.mTvDlStarttime = Utils.castView(view, R.id.tv_dl_starttime, "field 'mTvDlStarttime'", TextView.class);
    view2131624386 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The next button is routed through the shared onViewClicked like the other general controls.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'mBtnNext' and method 'onViewClicked'");
    target.mBtnNext = Utils.castView(view, R.id.btn_next, "field 'mBtnNext'", Button.class);
    view2131624404 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Subclasses that override this must call it, so that the fragment fields and listeners set up
   * here are always released.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local and cleared before any other work, so a repeated call throws
    // at once instead of running over half-cleared state.
    PublishDlFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's references lets the released views be freed while the fragment
    // itself may live on. After this, any fragment code that reads these fields gets null.
    target.mIvClear1 = null;
    target.mFl1 = null;
    target.mIvClear2 = null;
    target.mFl2 = null;
    target.mIvClear3 = null;
    target.mFl3 = null;
    target.mIvClear4 = null;
    target.mFl4 = null;
    target.mIvClear5 = null;
    target.mFl5 = null;
    target.mIvClear6 = null;
    target.mFl6 = null;
    target.mIvUpload1 = null;
    target.mIvUploadImage = null;
    target.mIvUpload2 = null;
    target.mIvUpload3 = null;
    target.mIvPriceCa = null;
    target.mIvDlIcon = null;
    target.mTvDlTitle = null;
    target.mTvDlSubtitle = null;
    target.mLlDlPublishHead = null;
    target.mTvDlEndtime = null;
    target.mEtDlPrice = null;
    target.mEtDlBrief = null;
    target.mEtDlDescription = null;
    target.mTvChangeGame = null;
    target.mTvUploadImage = null;
    target.mIvUpload4 = null;
    target.mIvUpload5 = null;
    target.mIvUpload6 = null;
    target.mTvDlStarttime = null;
    target.mBtnNext = null;

    // Each listener captured the target fragment, so a view left with its listener would keep the
    // fragment reachable. It would also deliver taps to a fragment whose view fields are now null.
    view2131624393.setOnClickListener(null);
    view2131624393 = null;
    view2131624395.setOnClickListener(null);
    view2131624395 = null;
    view2131624397.setOnClickListener(null);
    view2131624397 = null;
    view2131624399.setOnClickListener(null);
    view2131624399 = null;
    view2131624401.setOnClickListener(null);
    view2131624401 = null;
    view2131624403.setOnClickListener(null);
    view2131624403 = null;
    view2131624272.setOnClickListener(null);
    view2131624272 = null;
    view2131624278.setOnClickListener(null);
    view2131624278 = null;
    view2131624273.setOnClickListener(null);
    view2131624273 = null;
    view2131624274.setOnClickListener(null);
    view2131624274 = null;
    view2131624389.setOnClickListener(null);
    view2131624389 = null;
    view2131624384.setOnClickListener(null);
    view2131624384 = null;
    view2131624387.setOnClickListener(null);
    view2131624387 = null;
    view2131624385.setOnClickListener(null);
    view2131624385 = null;
    view2131624275.setOnClickListener(null);
    view2131624275 = null;
    view2131624276.setOnClickListener(null);
    view2131624276 = null;
    view2131624277.setOnClickListener(null);
    view2131624277 = null;
    view2131624386.setOnClickListener(null);
    view2131624386 = null;
    view2131624404.setOnClickListener(null);
    view2131624404 = null;
  }
}

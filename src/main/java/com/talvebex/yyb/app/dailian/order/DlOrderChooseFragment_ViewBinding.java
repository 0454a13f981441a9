/*
 * Wires DlOrderChooseFragment's annotated fields and click handlers to views under a given root,
 * and undoes that wiring in unbind. The constructor looks up each id in source and stores the view
 * in the matching fragment field. It attaches debouncing listeners that call onViewClicked1 for
 * reset and onViewClicked for confirm. It keeps the fragment and both clickable views so unbind
 * can clear them.
 */
package com.talvebex.yyb.app.dailian.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvebex.yyb.R;

public class DlOrderChooseFragment_ViewBinding implements Unbinder {
  private DlOrderChooseFragment target;

  /**
   * Kept only so unbind can remove the listeners set on these views.
   */
  private View viewReset;
  private View viewConfirm;

  @UiThread
  public DlOrderChooseFragment_ViewBinding(final DlOrderChooseFragment target, View source) {
    this.target = target;

    // Reused for the two clickable views, which are found untyped first so the same object can
    // take a listener after it is cast into its field.
    View view;
    // Each required lookup throws IllegalStateException naming the field when the id is missing or
    // the view has another type, so a layout that drops any of these ids fails as soon as it is
    // bound.
    target.mRgType = Utils.findRequiredViewAsType(source, R.id.rg_type, "field 'mRgType'", RadioGroup.class);
    target.mRgTitle = Utils.findRequiredViewAsType(source, R.id.rg_title, "field 'mRgTitle'", RadioGroup.class);
    target.mRgTitleb = Utils.findRequiredViewAsType(source, R.id.rg_titleb, "field 'mRgTitleb'", RadioGroup.class);
    target.mType1 = Utils.findRequiredViewAsType(source, R.id.type1, "field 'mType1'", RadioButton.class);
    target.mType2 = Utils.findRequiredViewAsType(source, R.id.type2, "field 'mType2'", RadioButton.class);
    target.mType3 = Utils.findRequiredViewAsType(source, R.id.type3, "field 'mType3'", RadioButton.class);
    target.mTitle1 = Utils.findRequiredViewAsType(source, R.id.title1, "field 'mTitle1'", RadioButton.class);
    target.mTitle2 = Utils.findRequiredViewAsType(source, R.id.title2, "field 'mTitle2'", RadioButton.class);
    target.mTitle3 = Utils.findRequiredViewAsType(source, R.id.title3, "field 'mTitle3'", RadioButton.class);
    target.mTitle4 = Utils.findRequiredViewAsType(source, R.id.title4, "field 'mTitle4'", RadioButton.class);
    target.mTitle5 = Utils.findRequiredViewAsType(source, R.id.title5, "field 'mTitle5'", RadioButton.class);
    target.mTitle6 = Utils.findRequiredViewAsType(source, R.id.title6, "field 'mTitle6'", RadioButton.class);
    target.mTitle7 = Utils.findRequiredViewAsType(source, R.id.title7, "field 'mTitle7'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.tv_reset, "field 'mTvReset' and method 'onViewClicked1'");
    target.mTvReset = Utils.castView(view, R.id.tv_reset, "field 'mTvReset'", TextView.class);
    viewReset = view;
    // DebouncingOnClickListener ignores further clicks until the re-enable task it posts to the
    // view has run, so a fast double tap runs onViewClicked1 once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked1();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'mTvConfirm' and method 'onViewClicked'");
    target.mTvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'mTvConfirm'", TextView.class);
    viewConfirm = view;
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
    // Clearing target before the fields makes a second unbind fail at the null check instead of
    // running again.
    DlOrderChooseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRgType = null;
    target.mRgTitle = null;
    target.mRgTitleb = null;
    target.mType1 = null;
    target.mType2 = null;
    target.mType3 = null;
    target.mTitle1 = null;
    target.mTitle2 = null;
    target.mTitle3 = null;
    target.mTitle4 = null;
    target.mTitle5 = null;
    target.mTitle6 = null;
    target.mTitle7 = null;
    target.mTvReset = null;
    target.mTvConfirm = null;

    // Removing the listeners drops the fragment reference that each one holds through target.
    viewReset.setOnClickListener(null);
    viewReset = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}

/*
 * Links the iv_image view of an inflated layout to ImageZoomFragment.mIvImage, and unbind later
 * clears it.
 */
package com.talvebex.yyb.app.dailian.myabout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvebex.yyb.R;

public class ImageZoomFragment_ViewBinding implements Unbinder {
  private ImageZoomFragment target;

  @UiThread
  public ImageZoomFragment_ViewBinding(ImageZoomFragment target, View source) {
    this.target = target;

    // Fails if source holds no iv_image view or that view is not an ImageView.
    target.mIvImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'mIvImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageZoomFragment target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvImage = null;
  }
}

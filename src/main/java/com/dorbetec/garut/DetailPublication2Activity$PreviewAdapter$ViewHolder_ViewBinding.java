/*
 * Connects a preview row holder to its views and later releases them. The constructor finds the
 * image view and the background view in the inflated item by id and stores them on the holder.
 * Each lookup fails when its id is missing from the layout. unbind clears both fields and the
 * stored target.
 */
package com.dorbetec.garut;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class DetailPublication2Activity$PreviewAdapter$ViewHolder_ViewBinding implements Unbinder {
  public DetailPublication2Activity.PreviewAdapter.ViewHolder target;

  @UiThread
  public DetailPublication2Activity$PreviewAdapter$ViewHolder_ViewBinding(DetailPublication2Activity.PreviewAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivGalleryItem = Utils.findRequiredViewAsType(source, R.id.iv_gallery_item, "field 'ivGalleryItem'", ImageView.class);
    target.background = Utils.findRequiredView(source, R.id.gallery_background, "field 'background'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailPublication2Activity.PreviewAdapter.ViewHolder target = this.target;
    // A second unbind finds the target already cleared and throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivGalleryItem = null;
    target.background = null;
  }
}

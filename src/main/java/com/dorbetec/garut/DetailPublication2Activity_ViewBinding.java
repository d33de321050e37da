/*
 * Binds DetailPublication2Activity's gallery RecyclerView and thumbnail ViewPager to their ids in
 * the given root view. unbind nulls both and can run only once.
 */
package com.dorbetec.garut;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class DetailPublication2Activity_ViewBinding implements Unbinder {
  public DetailPublication2Activity target;

  @UiThread
  public DetailPublication2Activity_ViewBinding(DetailPublication2Activity target, View source) {
    this.target = target;

    // Throws if either id is absent from source or belongs to a view of another type.
    target.rvImageGallery = Utils.findRequiredViewAsType(source, R.id.rv_preview_gallery, "field 'rvImageGallery'", RecyclerView.class);
    target.vpGalleryThumbnail = Utils.findRequiredViewAsType(source, R.id.vp_gallery_thumbnail, "field 'vpGalleryThumbnail'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailPublication2Activity target = this.target;
    // A second call throws, since the first leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvImageGallery = null;
    target.vpGalleryThumbnail = null;
  }
}

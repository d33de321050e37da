/*
 * Fills a FooterMenuViewHolder from a root view. The constructor looks up each footer view by id
 * with a type check and reads the footer dimensions from the view's resources. unbind then clears
 * the view references, and it may be called only once.
 */
package com.dorbetec.garut.utility;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.dorbetec.garut.R;

import butterknife.internal.Utils;

public class FooterMenuViewHolder_ViewBinding implements Unbinder {
  public FooterMenuViewHolder target;

  @UiThread
  public FooterMenuViewHolder_ViewBinding(FooterMenuViewHolder target, View source) {
    this.target = target;

    target.btnHome = Utils.findRequiredViewAsType(source, R.id.footer_menu_btn_home, "field 'btnHome'", LinearLayout.class);
    target.btnLibrary = Utils.findRequiredViewAsType(source, R.id.footer_menu_btn_library, "field 'btnLibrary'", LinearLayout.class);
    target.btnHome2 = Utils.findRequiredViewAsType(source, R.id.footer_menu_btn_home_content, "field 'btnHome2'", ImageView.class);
    target.btnLibrary2 = Utils.findRequiredViewAsType(source, R.id.footer_menu_btn_library_content, "field 'btnLibrary2'", ImageView.class);
    target.btnLastRead = Utils.findRequiredViewAsType(source, R.id.footer_menu_btn_lastread, "field 'btnLastRead'", ImageView.class);
    target.btnLastRead2 = Utils.findRequiredViewAsType(source, R.id.footer_menu_btn_lastread_box, "field 'btnLastRead2'", LinearLayout.class);

    // Resources come from the source view's context, so configuration-specific values such as the
    // landscape heights resolve for the current screen.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.pxlFooterHeight4_3 = res.getDimensionPixelSize(R.dimen.home_footer_height_4_3);
    target.pxlFooterHeight5_8 = res.getDimensionPixelSize(R.dimen.home_footer_height_5_8);
    target.pxlFooterHeightLand4_3 = res.getDimensionPixelSize(R.dimen.home_footer_height_land_4_3);
    target.pxlFooterHeightLand5_8 = res.getDimensionPixelSize(R.dimen.home_footer_height_land_5_8);
    target.pxlFooterHeightLanddex = res.getDimensionPixelSize(R.dimen.home_footer_height_land_dex);
  }

  /**
   * A second call throws because target is already null. The dimension ints are left as they are,
   * since they hold no view references.
   */
  @Override
  @CallSuper
  public void unbind() {
    FooterMenuViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field before nulling the views makes the guard above catch any repeated call.
    this.target = null;

    target.btnHome = null;
    target.btnLibrary = null;
    target.btnHome2 = null;
    target.btnLibrary2 = null;
    target.btnLastRead = null;
    target.btnLastRead2 = null;
  }
}

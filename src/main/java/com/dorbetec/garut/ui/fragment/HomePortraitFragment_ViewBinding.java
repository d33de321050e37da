/*
 * Binds HomePortraitFragment's toolbar, footer menu views and book-store list from the given view
 * tree. Four of those views (home, library, last-read box and the footer itself) get debounced
 * click listeners that all call target.footerAction with the clicked view. The listener-carrying
 * views are also kept in fields, so unbind() can detach their listeners after clearing the
 * fragment's references.
 */
package com.dorbetec.garut.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.dorbetec.garut.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class HomePortraitFragment_ViewBinding implements Unbinder {
  public HomePortraitFragment target;

  /**
   * References to the four clickable views, held here only so unbind() can remove their click
   * listeners.
   */
  public View homeButtonView;
  public View libraryButtonView;
  public View lastReadBoxView;
  public View menuFooterView;

  @UiThread
  public HomePortraitFragment_ViewBinding(final HomePortraitFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // One local is reused for every view that needs both a field and a click handler: it is looked
    // up once, cast into the field, saved for unbind(), and then given its listener.
    View view;
    view = Utils.findRequiredView(source, R.id.footer_menu_btn_home, "field 'homeButton' and method 'footerAction'");
    // castView checks that the found view is a LinearLayout and fails with the field name if it is
    // not.
    target.homeButton = Utils.castView(view, R.id.footer_menu_btn_home, "field 'homeButton'", LinearLayout.class);
    homeButtonView = view;
    // DebouncingOnClickListener drops rapid repeat taps. footerAction receives the clicked view,
    // so one method can tell the footer buttons apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.footerAction(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.footer_menu_btn_library, "field 'libraryButton' and method 'footerAction'");
    target.libraryButton = Utils.castView(view, R.id.footer_menu_btn_library, "field 'libraryButton'", LinearLayout.class);
    libraryButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.footerAction(v);
      }
    });
    // The last-read icon is bound without a listener; taps on it are handled by the enclosing box
    // bound next.
    target.lastReadButton = Utils.findRequiredViewAsType(source, R.id.footer_menu_btn_lastread, "field 'lastReadButton'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.footer_menu_btn_lastread_box, "field 'lastReadButton2' and method 'footerAction'");
    target.lastReadButton2 = Utils.castView(view, R.id.footer_menu_btn_lastread_box, "field 'lastReadButton2'", LinearLayout.class);
    lastReadBoxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.footerAction(v);
      }
    });
    target.homeTV = Utils.findRequiredViewAsType(source, R.id.footer_menu_btn_home_text, "field 'homeTV'", TextView.class);
    target.libraryTV = Utils.findRequiredViewAsType(source, R.id.footer_menu_btn_library_text, "field 'libraryTV'", TextView.class);
    target.lastReadTV = Utils.findRequiredViewAsType(source, R.id.footer_menu_btn_lastread_text, "field 'lastReadTV'", TextView.class);
    // The footer container also routes its own clicks to footerAction, in addition to its three
    // buttons.
    view = Utils.findRequiredView(source, R.id.menu_footer, "field 'menuFooter' and method 'footerAction'");
    target.menuFooter = Utils.castView(view, R.id.menu_footer, "field 'menuFooter'", LinearLayout.class);
    menuFooterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.footerAction(v);
      }
    });
    target.rvBookStore = Utils.findRequiredViewAsType(source, R.id.rv_book_store, "field 'rvBookStore'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomePortraitFragment target = this.target;
    // Calling unbind() a second time throws here, because the target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.homeButton = null;
    target.libraryButton = null;
    target.lastReadButton = null;
    target.lastReadButton2 = null;
    target.homeTV = null;
    target.libraryTV = null;
    target.lastReadTV = null;
    target.menuFooter = null;
    target.rvBookStore = null;

    // Removing the listeners stops the detached views from keeping the fragment alive through
    // their click closures.
    homeButtonView.setOnClickListener(null);
    homeButtonView = null;
    libraryButtonView.setOnClickListener(null);
    libraryButtonView = null;
    lastReadBoxView.setOnClickListener(null);
    lastReadBoxView = null;
    menuFooterView.setOnClickListener(null);
    menuFooterView = null;
  }
}

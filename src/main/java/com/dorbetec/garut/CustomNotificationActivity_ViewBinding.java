/*
 * Wires CustomNotificationActivity's view fields to the inflated layout. Taps on the confirm and
 * cancel buttons are routed to openDetail and close through debouncing listeners. unbind clears
 * these fields and listeners and may run only once.
 */
package com.dorbetec.garut;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CustomNotificationActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a second unbind finds it null and throws.
   */
  public CustomNotificationActivity target;

  /**
   * Kept so that unbind can remove the listener from the same view it was set on.
   */
  public View confirmView;

  public View cancelView;

  @UiThread
  public CustomNotificationActivity_ViewBinding(final CustomNotificationActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the quoted field, if the id is missing or the view has
    // another type.
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'openDetail'");
    target.confirm = Utils.castView(view, R.id.confirm, "field 'confirm'", Button.class);
    confirmView = view;
    // DebouncingOnClickListener ignores a repeat tap that arrives right after the first, so a
    // quick double tap calls openDetail once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.openDetail();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'close'");
    target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", Button.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.close();
      }
    });
    target.contentText = Utils.findRequiredViewAsType(source, R.id.content_text, "field 'contentText'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_product_title, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.description, "field 'subtitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied into a local and the field is cleared before the view fields are
    // nulled.
    CustomNotificationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;
    target.confirm = null;
    target.cancel = null;
    target.contentText = null;
    target.title = null;
    target.subtitle = null;

    confirmView.setOnClickListener(null);
    confirmView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}

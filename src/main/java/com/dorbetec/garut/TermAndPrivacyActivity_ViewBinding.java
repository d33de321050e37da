/*
 * Connects TermAndPrivacyActivity's annotated fields and handlers to its layout. The constructor
 * looks up each view by id, casts it into the matching field and attaches listeners that call
 * termrlOnClick, onCheckedChange and onNext. The three views that carry listeners are kept in
 * fields so unbind can detach them. unbind nulls the activity's fields and those listeners, and it
 * may be called only once.
 */
package com.dorbetec.garut;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TermAndPrivacyActivity_ViewBinding implements Unbinder {
  public TermAndPrivacyActivity target;

  public View termPrivacyView;

  public View checkboxView;

  public View nextButtonView;

  @UiThread
  public TermAndPrivacyActivity_ViewBinding(final TermAndPrivacyActivity target, View source) {
    this.target = target;

    View view;
    // The description names the field and the method and appears in the error raised when the id
    // is missing or the view has the wrong type.
    view = Utils.findRequiredView(source, R.id.term_privacy_rl, "field 'llTermPrivacy' and method 'termrlOnClick'");
    target.llTermPrivacy = Utils.castView(view, R.id.term_privacy_rl, "field 'llTermPrivacy'", LinearLayout.class);
    termPrivacyView = view;
    // Debounced click: further clicks in quick succession are dropped, so one tap triggers one
    // handler call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.termrlOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.term_privacy_checkbox, "field 'cbTermPrivacy' and method 'onCheckedChange'");
    target.cbTermPrivacy = Utils.castView(view, R.id.term_privacy_checkbox, "field 'cbTermPrivacy'", CheckBox.class);
    checkboxView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckedChange();
      }
    });
    target.tvDescAgreement = Utils.findRequiredViewAsType(source, R.id.tv_desc_agreement, "field 'tvDescAgreement'", TextView.class);
    view = Utils.findRequiredView(source, R.id.term_private_next_button, "field 'btnTermPrivacyNext' and method 'onNext'");
    target.btnTermPrivacyNext = Utils.castView(view, R.id.term_private_next_button, "field 'btnTermPrivacyNext'", Button.class);
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onNext();
      }
    });
    target.rlNotifPermission = Utils.findRequiredViewAsType(source, R.id.notifPermission, "field 'rlNotifPermission'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TermAndPrivacyActivity target = this.target;
    // A second unbind fails at once; target is cleared before the fields, so the binding holds no
    // reference afterward.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llTermPrivacy = null;
    target.cbTermPrivacy = null;
    target.tvDescAgreement = null;
    target.btnTermPrivacyNext = null;
    target.rlNotifPermission = null;

    // Listeners are removed so the views no longer reach the activity through their callbacks.
    termPrivacyView.setOnClickListener(null);
    termPrivacyView = null;
    ((CompoundButton) checkboxView).setOnCheckedChangeListener(null);
    checkboxView = null;
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}

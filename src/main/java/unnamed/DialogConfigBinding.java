/*
 * Holds typed references to every view of the dialog_config layout, each found once by id so
 * callers need no further lookups. inflate builds the layout from a LayoutInflater and hands the
 * new root to bind, and bind can also be called on its own for a view inflated elsewhere. bind
 * checks each required id in turn and stops at the first one absent, throwing with that resource's
 * name, so a binding object only exists once every view was found. The root is a RelativeLayout
 * that is exposed both as rootView and as contentLayout.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * All fields are public final and set once by the constructor, so a binding reflects the view tree
 * as it was found at bind time and does not follow later changes to that tree.
 */
public final class DialogConfigBinding
  implements ViewBinding
{
  /**
   * Satisfies ViewBinding by returning the RelativeLayout passed as the first constructor
   * argument, which bind fills with the inflated root.
   */
  @NonNull
 @Override
 public RelativeLayout getRoot() {
    return rootView;
  }
 /**
  * Stores the given views without checking them; only bind guarantees that none is null, so a
  * direct caller must pass non-null views itself and keep this exact order, since many adjacent
  * parameters share a type and a swapped pair would still compile.
  */
 public DialogConfigBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout contentLayout, @NonNull Spinner spinnerReadMode, @NonNull View separatorOne, @NonNull View separatorTwo, @NonNull View separatorThree, @NonNull View separatorFour, @NonNull RelativeLayout brightnessLayout, @NonNull ImageButton fontBigButton, @NonNull ImageButton fontSmallButton, @NonNull ImageButton kerningBigButton, @NonNull ImageButton kerningTightButton, @NonNull ImageView blackImage, @NonNull ImageView blackActiveImage, @NonNull ImageView brightnessHighImage, @NonNull ImageView brightnessLowImage, @NonNull ImageView nightImage, @NonNull ImageView nightActiveImage, @NonNull ImageView sephiaImage, @NonNull ImageView sephiaActiveImage, @NonNull ImageView whiteImage, @NonNull ImageView whiteActiveImage, @NonNull LinearLayout lineLayout1, @NonNull LinearLayout lineLayout2, @NonNull LinearLayout lineLayout3, @NonNull LinearLayout lineLayout4, @NonNull SeekBar brightnessSeekBar, @NonNull Spinner fontsSpinner, @NonNull Spinner alignmentSpinner, @NonNull RelativeLayout textFormattingLayout, @NonNull TextView fontSizeText, @NonNull TextView alignmentLabel, @NonNull TextView fontLabel, @NonNull TextView titleText, @NonNull TextView kerningText) {
    this.rootView = rootView;
    // bind passes the same object for rootView and contentLayout, so these two fields are one view
    // under two names.
    this.contentLayout = contentLayout;
    this.spinnerReadMode = spinnerReadMode;
    this.separatorOne = separatorOne;
    this.separatorTwo = separatorTwo;
    this.separatorThree = separatorThree;
    this.separatorFour = separatorFour;
    this.brightnessLayout = brightnessLayout;
    this.fontBigButton = fontBigButton;
    this.fontSmallButton = fontSmallButton;
    this.kerningBigButton = kerningBigButton;
    this.kerningTightButton = kerningTightButton;
    this.blackImage = blackImage;
    this.blackActiveImage = blackActiveImage;
    this.brightnessHighImage = brightnessHighImage;
    this.brightnessLowImage = brightnessLowImage;
    this.nightImage = nightImage;
    this.nightActiveImage = nightActiveImage;
    this.sephiaImage = sephiaImage;
    this.sephiaActiveImage = sephiaActiveImage;
    this.whiteImage = whiteImage;
    this.whiteActiveImage = whiteActiveImage;
    this.lineLayout1 = lineLayout1;
    this.lineLayout2 = lineLayout2;
    this.lineLayout3 = lineLayout3;
    this.lineLayout4 = lineLayout4;
    this.brightnessSeekBar = brightnessSeekBar;
    this.fontsSpinner = fontsSpinner;
    this.alignmentSpinner = alignmentSpinner;
    this.textFormattingLayout = textFormattingLayout;
    this.fontSizeText = fontSizeText;
    this.alignmentLabel = alignmentLabel;
    this.fontLabel = fontLabel;
    this.titleText = titleText;
    this.kerningText = kerningText;
  }
 /**
  * Same as inflate(inflater, null, false): with no parent, the root is created unattached and gets
  * no layout parameters from a parent.
  */
 public static @NonNull DialogConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }
 /**
  * parent may be null only when attachToParent is false, because attaching calls parent.addView on
  * it.
  */
 public static @NonNull DialogConfigBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than the parent,
    // which is what bind needs; the parent is still passed so the root gets layout parameters from
    // it, and attaching is done by hand below.
    View root = inflater.inflate(LayoutIds.dialog_config, parent, false);
    if (attachToParent) {
      // The view is added before bind runs, so if a child view turns out to be missing, the
      // exception is thrown after the root is already in the parent.
      parent.addView(root);
    }
    return bind(root);
  }
 /**
  * Works only on a RelativeLayout root; a root of any other type fails with ClassCastException
  * before any id is checked.
  */
 public static @NonNull DialogConfigBinding bind(@NonNull View rootView) {
    // The root itself is not looked up by id; this one cast object becomes both rootView and
    // contentLayout.
    RelativeLayout contentLayout = (RelativeLayout) rootView;
    // id is declared outside the labeled block so that after a break it still holds the id that
    // failed, which the error message below needs.
    int id;
    // Each lookup below sets id first and breaks out of this block on null; reaching the return
    // means all thirty-three child views were found.
    missingId: {
      id = ViewIds.spinner_read_mode;
      // findChildViewById searches the root's descendants and returns null when no view has the
      // id; if a view with this id exists but is not a Spinner, the cast throws ClassCastException
      // instead.
      Spinner spinnerReadMode = (Spinner) ViewBindings.findChildViewById(rootView, id);
      if (spinnerReadMode == null) {
        break missingId;
      }
      // The four separators are kept as plain View, so a view of any type with ids view1 to view4
      // is accepted.
      id = ViewIds.view1;
      View separatorOne = ViewBindings.findChildViewById(rootView, id);
      if (separatorOne == null) {
        break missingId;
      }
      id = ViewIds.view2;
      View separatorTwo = ViewBindings.findChildViewById(rootView, id);
      if (separatorTwo == null) {
        break missingId;
      }
      id = ViewIds.view3;
      View separatorThree = ViewBindings.findChildViewById(rootView, id);
      if (separatorThree == null) {
        break missingId;
      }
      id = ViewIds.view4;
      View separatorFour = ViewBindings.findChildViewById(rootView, id);
      if (separatorFour == null) {
        break missingId;
      }
      id = ViewIds.view_config_custom_brighness;
      RelativeLayout brightnessLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (brightnessLayout == null) {
        break missingId;
      }
      id = ViewIds.view_config_custom_ibFontBig;
      ImageButton fontBigButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (fontBigButton == null) {
        break missingId;
      }
      id = ViewIds.view_config_custom_ibFontSmall;
      ImageButton fontSmallButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (fontSmallButton == null) {
        break missingId;
      }
      id = ViewIds.view_config_custom_ibKerningBig;
      ImageButton kerningBigButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (kerningBigButton == null) {
        break missingId;
      }
      id = ViewIds.view_config_custom_ibKerningTight;
      ImageButton kerningTightButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (kerningTightButton == null) {
        break missingId;
      }
      id = ViewIds.view_config_custom_ivBlack;
      ImageView blackImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (blackImage == null) {
        break missingId;
      }
      id = ViewIds.view_config_custom_ivBlackActive;
      ImageView blackActiveImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (blackActiveImage == null) {
        break missingId;
      }
      id = ViewIds.view_config_custom_ivBrightnessHigh;
      ImageView brightnessHighImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (brightnessHighImage == null) {
        break missingId;
      }
      id = ViewIds.view_config_custom_ivBrightnessLow;
      ImageView brightnessLowImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (brightnessLowImage == null) {
        break missingId;
      }
      id = ViewIds.view_config_custom_ivNight;
      ImageView nightImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (nightImage == null) {
        break missingId;
      }
      id = ViewIds.view_config_custom_ivNightActive;
      ImageView nightActiveImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (nightActiveImage == null) {
        break missingId;
      }
      id = ViewIds.view_config_custom_ivSephia;
      ImageView sephiaImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (sephiaImage == null) {
        break missingId;
      }
      id = ViewIds.view_config_custom_ivSephiaActive;
      ImageView sephiaActiveImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (sephiaActiveImage == null) {
        break missingId;
      }
      id = ViewIds.view_config_custom_ivWhite;
      ImageView whiteImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (whiteImage == null) {
        break missingId;
      }
      id = ViewIds.view_config_custom_ivWhiteActive;
      ImageView whiteActiveImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (whiteActiveImage == null) {
        break missingId;
      }
      id = ViewIds.view_config_custom_ln1;
      LinearLayout lineLayout1 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (lineLayout1 == null) {
        break missingId;
      }
      id = ViewIds.view_config_custom_ln2;
      LinearLayout lineLayout2 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (lineLayout2 == null) {
        break missingId;
      }
      id = ViewIds.view_config_custom_ln3;
      LinearLayout lineLayout3 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (lineLayout3 == null) {
        break missingId;
      }
      id = ViewIds.view_config_custom_ln4;
      LinearLayout lineLayout4 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (lineLayout4 == null) {
        break missingId;
      }
      id = ViewIds.view_config_custom_seekbar_brightness;
      SeekBar brightnessSeekBar = (SeekBar) ViewBindings.findChildViewById(rootView, id);
      if (brightnessSeekBar == null) {
        break missingId;
      }
      id = ViewIds.view_config_custom_spFonts;
      Spinner fontsSpinner = (Spinner) ViewBindings.findChildViewById(rootView, id);
      if (fontsSpinner == null) {
        break missingId;
      }
      id = ViewIds.view_config_custom_spalignment;
      Spinner alignmentSpinner = (Spinner) ViewBindings.findChildViewById(rootView, id);
      if (alignmentSpinner == null) {
        break missingId;
      }
      id = ViewIds.view_config_custom_textFormating;
      RelativeLayout textFormattingLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (textFormattingLayout == null) {
        break missingId;
      }
      id = ViewIds.view_config_custom_tvFontSize;
      TextView fontSizeText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fontSizeText == null) {
        break missingId;
      }
      id = ViewIds.view_config_custom_tvLabelAlignment;
      TextView alignmentLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (alignmentLabel == null) {
        break missingId;
      }
      id = ViewIds.view_config_custom_tvLabelFont;
      TextView fontLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fontLabel == null) {
        break missingId;
      }
      id = ViewIds.view_config_custom_tv_read_mode_title;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }
      id = ViewIds.view_config_tvKerning;
      TextView kerningText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (kerningText == null) {
        break missingId;
      }
      // Arguments must follow the constructor's parameter order exactly; contentLayout appears
      // twice, filling both rootView and contentLayout.
      return new DialogConfigBinding(contentLayout, contentLayout, spinnerReadMode, separatorOne, separatorTwo, separatorThree, separatorFour, brightnessLayout, fontBigButton, fontSmallButton, kerningBigButton, kerningTightButton, blackImage, blackActiveImage, brightnessHighImage, brightnessLowImage, nightImage, nightActiveImage, sephiaImage, sephiaActiveImage, whiteImage, whiteActiveImage, lineLayout1, lineLayout2, lineLayout3, lineLayout4, brightnessSeekBar, fontsSpinner, alignmentSpinner, textFormattingLayout, fontSizeText, alignmentLabel, fontLabel, titleText, kerningText);
    }
    // getResourceName turns the numeric id into its resource name for the message; if the id has
    // no resource name, it throws Resources.NotFoundException, which then replaces the
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is a NullPointerException, so a caller that wants to handle a layout missing a
    // required view must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /** The root view of this binding. */
  @NonNull public final RelativeLayout rootView;

  /** Internal reference to the root view for contentLayout. */
  @NonNull public final RelativeLayout contentLayout;

  /**
   * Bound to id spinner_read_mode, which, like view1 to view4, lacks the view_config_custom_
   * prefix that the other ids share.
   */
  @NonNull public final Spinner spinnerReadMode;

  /**
   * separatorOne to separatorFour map, in order, to ids view1 to view4.
   */
  @NonNull public final View separatorOne;

  @NonNull public final View separatorTwo;

  @NonNull public final View separatorThree;

  @NonNull public final View separatorFour;

  @NonNull public final RelativeLayout brightnessLayout;

  /**
   * Bound to view_config_custom_ibFontBig; the other three buttons follow the same id pattern with
   * FontSmall, KerningBig and KerningTight.
   */
  @NonNull public final ImageButton fontBigButton;

  @NonNull public final ImageButton fontSmallButton;

  @NonNull public final ImageButton kerningBigButton;

  @NonNull public final ImageButton kerningTightButton;

  /**
   * Each of the black, night, sephia and white images has a matching Active image field, and bind
   * requires both images of every pair.
   */
  @NonNull public final ImageView blackImage;

  @NonNull public final ImageView blackActiveImage;

  @NonNull public final ImageView brightnessHighImage;

  @NonNull public final ImageView brightnessLowImage;

  @NonNull public final ImageView nightImage;

  @NonNull public final ImageView nightActiveImage;

  @NonNull public final ImageView sephiaImage;

  @NonNull public final ImageView sephiaActiveImage;

  @NonNull public final ImageView whiteImage;

  @NonNull public final ImageView whiteActiveImage;

  /**
   * lineLayout1 to lineLayout4 map, in the same order, to ids view_config_custom_ln1 to
   * view_config_custom_ln4.
   */
  @NonNull public final LinearLayout lineLayout1;

  @NonNull public final LinearLayout lineLayout2;

  @NonNull public final LinearLayout lineLayout3;

  @NonNull public final LinearLayout lineLayout4;

  /**
   * Typed as SeekBar, so the view with id view_config_custom_seekbar_brightness must be a SeekBar
   * or a subclass of it.
   */
  @NonNull public final SeekBar brightnessSeekBar;

  @NonNull public final Spinner fontsSpinner;

  @NonNull public final Spinner alignmentSpinner;

  @NonNull public final RelativeLayout textFormattingLayout;

  @NonNull public final TextView fontSizeText;

  @NonNull public final TextView alignmentLabel;

  @NonNull public final TextView fontLabel;

  @NonNull public final TextView titleText;

  /**
   * Bound to view_config_tvKerning, which, unlike the other view_config ids here, has no custom_
   * segment.
   */
  @NonNull public final TextView kerningText;
}

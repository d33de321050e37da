/*
 * Full-screen settings dialog for an FBReaderView, offering a light or dark theme, a paging or
 * continuous view mode, and screen brightness. onCreateView inflates dialogConfigBinding.
 * onViewCreated then pins the window to the top, calls loadTheme to read the saved theme into
 * preferences and theme, and calls setupViews to paint the theme and bind the theme buttons and
 * the brightness bar. Theme and view-mode choices are written to the default SharedPreferences.
 * Theme taps also notify themeUpdater, and view-mode choices are posted as an "update_view_mode"
 * notification. Every access to the binding, the preferences or themeUpdater throws
 * UninitializedPropertyAccessException if it comes before the step that sets it.
 */
package unnamed;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.dorbetec.garut.R;
import com.zalvivio.bookreader.app.BookApplication;
import com.zalvivio.bookreader.widgets.FBReaderView;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ReaderConfigDialog extends DialogFragment {
	public static final Companion Companion = new Companion();
	/**
	 * Set in the static block to the class's simple name; used as the log tag for view-mode
	 * choices.
	 */
	public static final String TAG;
	public final FBReaderView fbReaderView;
	/**
	 * Non-null only from onCreateView onward. The theme, spinner and listener methods all read it.
	 */
	public DialogConfigBinding dialogConfigBinding;
	/**
	 * Must be assigned by whoever shows the dialog before a theme button is tapped, or
	 * getThemeUpdater throws.
	 */
	public ThemeUpdater themeUpdater;
	/**
	 * Filled by loadTheme. The click listeners, the spinner setup and the spinner's listener all
	 * depend on it.
	 */
	public SharedPreferences preferences;
	/**
	 * False while the spinner is being set up. The first onItemSelected call after setup only sets
	 * it to true, so the programmatic selection is not taken as a user choice.
	 */
	public boolean spinnerReady;
	/**
	 * The saved theme name read by loadTheme; applySavedTheme compares it with the Theme_Dark and
	 * Theme_Light strings.
	 */
	public String theme;
	public ReaderConfigDialog(FBReaderView fbReaderView) {
		super();
		Intrinsics.checkNotNullParameter(fbReaderView, "fbReaderView");
		this.fbReaderView = fbReaderView;
	}
	private final void bindClickListeners() {
		DialogConfigBinding binding = this.dialogConfigBinding;
		DialogConfigBinding dialogConfig = null;
		if(binding == null) {
			Intrinsics.throwUninitializedPropertyAccessException("dialogConfigBinding");
			binding = null;
		}
		final ReaderConfigDialog finalThis = this;
		// Tapping the light swatch saves Theme_Light, notifies themeUpdater, then repaints the
		// dialog. apply() updates the in-memory preferences at once, so the updater already sees
		// the new value.
		binding.whiteImage.setOnClickListener((View view)-> {
			SharedPreferences sharedPreferences = finalThis.preferences;
			if(sharedPreferences == null) {
				Intrinsics.throwUninitializedPropertyAccessException("mSharedpref");
				sharedPreferences = null;
			}
			sharedPreferences.edit().putString(BookApplication.PREF_THEME, finalThis.getString(R.string.Theme_Light)).apply();
			finalThis.getThemeUpdater().onThemeChanged();
			finalThis.applyLightTheme();
		});
		DialogConfigBinding dialogConfigBinding = finalThis.dialogConfigBinding;
		if (dialogConfigBinding == null) {
			Intrinsics.throwUninitializedPropertyAccessException("dialogConfigBinding");
		} else {
			dialogConfig = dialogConfigBinding;
		}
		// Mirrors the light swatch, using Theme_Dark and applyDarkTheme.
		dialogConfig.blackImage.setOnClickListener((View view)-> {
			SharedPreferences sharedPreferences = finalThis.preferences;
			if(sharedPreferences == null) {
				Intrinsics.throwUninitializedPropertyAccessException("mSharedpref");
				sharedPreferences = null;
			}
			sharedPreferences.edit().putString(BookApplication.PREF_THEME, finalThis.getString(R.string.Theme_Dark)).apply();
			finalThis.getThemeUpdater().onThemeChanged();
			finalThis.applyDarkTheme();
		});
	}
	public final FBReaderView getFbReaderView() {
		return this.fbReaderView;
	}
	/**
	 * Throws UninitializedPropertyAccessException rather than returning null when themeUpdater was
	 * never assigned.
	 */
	public final ThemeUpdater getThemeUpdater() {
		ThemeUpdater themeUpdater = this.themeUpdater;
		if(themeUpdater == null) {
			Intrinsics.throwUninitializedPropertyAccessException("updateTheme");
			return null;
		}
		return themeUpdater;
	}
	public final void loadTheme() {
		// Also stores the default preferences in preferences, which later steps read.
		// requireContext throws if the fragment is not attached.
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this.requireContext());
		Intrinsics.checkNotNullExpressionValue(sp, "getDefaultSharedPreferences(...)");
		this.preferences = sp;
		if(sp == null) {
			Intrinsics.throwUninitializedPropertyAccessException("mSharedpref");
			sp = null;
		}
		// With no saved theme, Theme_Light is used, so a first launch shows the light theme.
		String value = sp.getString(BookApplication.PREF_THEME, getString(R.string.Theme_Light));
		if(value == null) {
			value = getString(R.string.Theme_Light);
			Intrinsics.checkNotNullExpressionValue(value, "getString(...)");
		}
		this.theme = value;
	}
	private final void setupViews() {
		// Painting the saved theme here writes no preference and does not call themeUpdater,
		// unlike a tap on a swatch.
		this.applySavedTheme();
		this.bindClickListeners();
		DialogConfigBinding dialogConfigBinding = this.dialogConfigBinding;
		DialogConfigBinding dialogConfig = null;
		if(dialogConfigBinding == null) {
			Intrinsics.throwUninitializedPropertyAccessException("dialogConfigBinding");
			dialogConfigBinding = null;
		}
		// Brightness uses a 0 to 100 scale, and the bar starts at the widget's current brightness.
		dialogConfigBinding.brightnessSeekBar.setMax(100);
		DialogConfigBinding dialogConfigBinding2 = this.dialogConfigBinding;
		if(dialogConfigBinding2 == null) {
			Intrinsics.throwUninitializedPropertyAccessException("dialogConfigBinding");
			dialogConfigBinding2 = null;
		}
		dialogConfigBinding2.brightnessSeekBar.setProgress(fbReaderView.widget.getScreenBrightness());
		DialogConfigBinding binding = this.dialogConfigBinding;
		if(binding == null) {
			Intrinsics.throwUninitializedPropertyAccessException("dialogConfigBinding");
		} else {
			dialogConfig = binding;
		}
		SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				Intrinsics.checkNotNullParameter(seekBar, "seekBar");
				// Only user drags change the brightness. The listener is attached after
				// setProgress, and any programmatic change arrives with fromUser false and is
				// ignored.
				if(fromUser) {
					getFbReaderView().widget.setScreenBrightness(progress);
				}
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				Intrinsics.checkNotNullParameter(seekBar, "seekBar");
			}
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				Intrinsics.checkNotNullParameter(seekBar, "seekBar");
			}
		};
		dialogConfig.brightnessSeekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
	}
	public final void setupViewModeSpinner(boolean isWhiteTheme) {
		// Reset on every call, because applySavedTheme sets the spinner up twice: once inside
		// applyDarkTheme or applyLightTheme, and once directly.
		this.spinnerReady = false;
		// The adapter order fixes the positions: 0 is paging and 1 is scroll, matching the switch
		// in onItemSelected.
		ArrayList spinnerValues = CollectionsKt.arrayListOf(new String[]{this.getString(R.string.label_view_mode_paging), this.getString(R.string.label_view_mode_scroll)});
		int layoutId = isWhiteTheme ? 
		LayoutIds.bookreader_item_spinner_white:
		LayoutIds.bookreader_item_spinner_dark;
		ArrayAdapter adapter = new ArrayAdapter(this.requireActivity(), layoutId, spinnerValues);
		// As ARGB ints, -1 is opaque white (0xFFFFFFFF) and -16777216 is opaque black
		// (0xFF000000). The dark theme passes true, so its spinner gets the white item layout and
		// a white tint.
		int color = isWhiteTheme ? -1 : -16777216;
		DialogConfigBinding dialogConfig = this.dialogConfigBinding;
		if(dialogConfig == null) {
			Intrinsics.throwUninitializedPropertyAccessException("dialogConfigBinding");
			dialogConfig = null;
		}
		Drawable spinnerBackground = dialogConfig.spinnerReadMode.getBackground();
		if(spinnerBackground != null) {
			// SRC_ATOP tints the background drawable's drawn pixels with the chosen color and
			// keeps its shape.
			spinnerBackground.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
		}
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		DialogConfigBinding dialogConfigBinding2 = this.dialogConfigBinding;
		if(dialogConfigBinding2 == null) {
			Intrinsics.throwUninitializedPropertyAccessException("dialogConfigBinding");
			dialogConfigBinding2 = null;
		}
		dialogConfigBinding2.spinnerReadMode.setAdapter(adapter);
		SharedPreferences sharedPreferences = this.preferences;
		if(sharedPreferences == null) {
			Intrinsics.throwUninitializedPropertyAccessException("mSharedpref");
			sharedPreferences = null;
		}
		FBReaderView.ViewMode viewMode = FBReaderView.ViewMode.CONTINUOUS;
		// With no saved mode the default is CONTINUOUS, so the spinner then starts at position 1.
		String continuousMode = sharedPreferences.getString(BookApplication.PREF_VIEW_MODE, viewMode.toString());
		boolean isContinuousMode = Intrinsics.areEqual(continuousMode, viewMode.toString());
		int spinnerPosition = isContinuousMode ? 1 : 0;
		DialogConfigBinding dialogConfigBinding3 = this.dialogConfigBinding;
		if(dialogConfigBinding3 == null) {
			Intrinsics.throwUninitializedPropertyAccessException("dialogConfigBinding");
			dialogConfigBinding3 = null;
		}
		// false turns off the selection animation. The listener is attached only after this call.
		dialogConfigBinding3.spinnerReadMode.setSelection(spinnerPosition, false);
		DialogConfigBinding dialogConfigBinding4 = this.dialogConfigBinding;
		if(dialogConfigBinding4 == null) {
			Intrinsics.throwUninitializedPropertyAccessException("dialogConfigBinding");
			dialogConfigBinding4 = null;
		}
		final ReaderConfigDialog readerConfigDialog = this;
		dialogConfigBinding4.spinnerReadMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The first call comes from the initial selection, not from the user
				if(spinnerReady && readerConfigDialog.isResumed()) {
					// Each choice is both posted and saved, so the open reader and later sessions
					// use the same mode. Positions other than 0 and 1 do nothing.
					switch (position) {
					case 0: {
						AppUtils.logMessage(TAG, "Paging selected by user");
						FBReaderView.ViewMode selectedMode = FBReaderView.ViewMode.PAGING;
						AppUtils.postNotification("update_view_mode", selectedMode);
						SharedPreferences sharedPreferences2 = readerConfigDialog.preferences;
						if(sharedPreferences2 == null) {
							Intrinsics.throwUninitializedPropertyAccessException("mSharedpref");
							sharedPreferences2 = null;
						}
						sharedPreferences2.edit().putString(BookApplication.PREF_VIEW_MODE, selectedMode.toString()).apply();
						break;
					}
					case 1: {
						AppUtils.logMessage(TAG, "Continuous selected by user");
						FBReaderView.ViewMode selectedMode = FBReaderView.ViewMode.CONTINUOUS;
						AppUtils.postNotification("update_view_mode", selectedMode);
						SharedPreferences sharedPreferences3 = readerConfigDialog.preferences;
						if(sharedPreferences3 == null) {
							Intrinsics.throwUninitializedPropertyAccessException("mSharedpref");
							sharedPreferences3 = null;
						}
						sharedPreferences3.edit().putString(BookApplication.PREF_VIEW_MODE, selectedMode.toString()).apply();
						break;
					}
					default:
						break;
					}
				} else {
					// The first call after setup lands here and only arms the listener, so later
					// calls count as user choices.
					spinnerReady = true;
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});
	}
	public final void applyLightTheme() {
		// getDialog or getWindow may return null, and in that case the status bar color is left
		// unchanged.
		Dialog dialog = this.getDialog();
		if(dialog != null) {
			Window window = dialog.getWindow();
			if(window != null) {
				window.setStatusBarColor(ContextCompat.getColor(requireContext(), R.color.dialogInfoBackground));
			}
		}
		DialogConfigBinding dialogConfigBinding = this.dialogConfigBinding;
		DialogConfigBinding dialogConfig = null;
		if(dialogConfigBinding == null) {
			Intrinsics.throwUninitializedPropertyAccessException("dialogConfigBinding");
			dialogConfigBinding = null;
		}
		// -1 is opaque white for the root background.
		dialogConfigBinding.getRoot().setBackgroundColor(-1);
		DialogConfigBinding dialogConfigBinding2 = this.dialogConfigBinding;
		if(dialogConfigBinding2 == null) {
			Intrinsics.throwUninitializedPropertyAccessException("dialogConfigBinding");
			dialogConfigBinding2 = null;
		}
		dialogConfigBinding2.titleText.setTextColor(ContextCompat.getColor(requireContext(), R.color.primary_material_dark));
		DialogConfigBinding dialogConfigBinding3 = this.dialogConfigBinding;
		if(dialogConfigBinding3 == null) {
			Intrinsics.throwUninitializedPropertyAccessException("dialogConfigBinding");
			dialogConfigBinding3 = null;
		}
		// The active marker shows under the light swatch and is hidden under the dark one.
		dialogConfigBinding3.whiteActiveImage.setVisibility(View.VISIBLE);
		DialogConfigBinding dialogConfigBinding4 = this.dialogConfigBinding;
		if(dialogConfigBinding4 == null) {
			Intrinsics.throwUninitializedPropertyAccessException("dialogConfigBinding");
		} else {
			dialogConfig = dialogConfigBinding4;
		}
		dialogConfig.blackActiveImage.setVisibility(View.GONE);
		// false gives the dark item layout and a black tint against the white background.
		this.setupViewModeSpinner(false);
	}
	/**
	 * A dark name uses applyDarkTheme and a light name uses applyLightTheme. Any other value
	 * leaves the dialog unpainted and the spinner without an adapter.
	 */
	public final void applySavedTheme() {
		String appTheme = this.theme;
		if(appTheme == null) {
			Intrinsics.throwUninitializedPropertyAccessException("theme");
			appTheme = null;
		}
		if(Intrinsics.areEqual(appTheme, this.getString(R.string.Theme_Dark))) {
			this.applyDarkTheme();
			// applyDarkTheme has already set up the spinner, so this second call rebuilds the
			// adapter and resets spinnerReady again.
			this.setupViewModeSpinner(true);
		} else if(Intrinsics.areEqual(appTheme, this.getString(R.string.Theme_Light))) {
			this.applyLightTheme();
			this.setupViewModeSpinner(false);
		}
	}
	public final void applyDarkTheme() {
		Dialog dialog = this.getDialog();
		if(dialog != null) {
			Window window = dialog.getWindow();
			if(window != null) {
				window.setStatusBarColor(ContextCompat.getColor(requireContext(), R.color.primary_material_dark));
			}
		}
		DialogConfigBinding dialogConfigBinding = this.dialogConfigBinding;
		DialogConfigBinding dialogConfig = null;
		if(dialogConfigBinding == null) {
			Intrinsics.throwUninitializedPropertyAccessException("dialogConfigBinding");
			dialogConfigBinding = null;
		}
		dialogConfigBinding.getRoot().setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.primary_material_dark));
		DialogConfigBinding dialogConfigBinding2 = this.dialogConfigBinding;
		if(dialogConfigBinding2 == null) {
			Intrinsics.throwUninitializedPropertyAccessException("dialogConfigBinding");
			dialogConfigBinding2 = null;
		}
		// -1 gives white title text on the dark background.
		dialogConfigBinding2.titleText.setTextColor(-1);
		DialogConfigBinding dialogConfigBinding3 = this.dialogConfigBinding;
		if(dialogConfigBinding3 == null) {
			Intrinsics.throwUninitializedPropertyAccessException("dialogConfigBinding");
			dialogConfigBinding3 = null;
		}
		dialogConfigBinding3.whiteActiveImage.setVisibility(View.GONE);
		DialogConfigBinding dialogConfigBinding4 = this.dialogConfigBinding;
		if(dialogConfigBinding4 == null) {
			Intrinsics.throwUninitializedPropertyAccessException("dialogConfigBinding");
		} else {
			dialogConfig = dialogConfigBinding4;
		}
		dialogConfig.blackActiveImage.setVisibility(View.VISIBLE);
		this.setupViewModeSpinner(true);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 0 is DialogFragment.STYLE_NORMAL; the look comes from FullScreenDialogStyle.
		this.setStyle(0, R.style.FullScreenDialogStyle);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Intrinsics.checkNotNullParameter(inflater, "inflater");
		// Stored in dialogConfigBinding, through which every later view access goes.
		DialogConfigBinding binding = DialogConfigBinding.inflate(inflater);
		Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
		this.dialogConfigBinding = binding;
		if(binding == null) {
			Intrinsics.throwUninitializedPropertyAccessException("dialogConfigBinding");
			binding = null;
		}
		RelativeLayout root = binding.getRoot();
		Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
		return (View)root;
	}
	@Override
	public void onDestroyView() {
		DialogConfigBinding dialogConfigBinding = this.dialogConfigBinding;
		if(dialogConfigBinding == null) {
			Intrinsics.throwUninitializedPropertyAccessException("dialogConfigBinding");
			dialogConfigBinding = null;
		}
		// The listeners are cleared before super.onDestroyView, so the spinner and seek bar cannot
		// call back into the dialog after its view is gone.
		dialogConfigBinding.spinnerReadMode.setOnItemSelectedListener(null);
		DialogConfigBinding dialogConfigBinding2 = this.dialogConfigBinding;
		if(dialogConfigBinding2 == null) {
			Intrinsics.throwUninitializedPropertyAccessException("dialogConfigBinding");
			dialogConfigBinding2 = null;
		}
		dialogConfigBinding2.brightnessSeekBar.setOnSeekBarChangeListener(null);
		super.onDestroyView();
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		Intrinsics.checkNotNullParameter(view, "view");
		super.onViewCreated(view, savedInstanceState);
		Dialog dialog = this.getDialog();
		if(dialog != null) {
			Window window = dialog.getWindow();
			if(window != null) {
				// 48 is Gravity.TOP, which places the dialog at the top of the screen.
				window.setGravity(48);
			}
		}
		Dialog currentDialog = this.getDialog();
		WindowManager.LayoutParams dialogWindowLayoutParams = null;
		if(currentDialog != null) {
			Window window = currentDialog.getWindow();
			if(window != null) {
				WindowManager.LayoutParams layoutParams = window.getAttributes();
				dialogWindowLayoutParams = layoutParams;
			}
		}
		if(dialogWindowLayoutParams != null) {
			// -1 is MATCH_PARENT and -2 is WRAP_CONTENT, giving full width and a height that fits
			// the content.
			dialogWindowLayoutParams.width = -1;
		}
		if(dialogWindowLayoutParams != null) {
			dialogWindowLayoutParams.height = -2;
		}

		if(dialogWindowLayoutParams != null) {
			dialogWindowLayoutParams.gravity = 48;
		}

		dialog = this.getDialog();
		if(dialog != null) {
			Window window = dialog.getWindow();
			if(window != null) {
				// setAttributes applies the edited width, height and gravity to the window.
				window.setAttributes(dialogWindowLayoutParams);
			}
		}
		// loadTheme must run before setupViews, because applySavedTheme reads theme and the
		// listeners read preferences.
		this.loadTheme();
		this.setupViews();
	}
    static {
       String simpleName = ReaderConfigDialog.class.getSimpleName();
       Intrinsics.checkNotNullExpressionValue(simpleName, "getSimpleName(...)");
       TAG = simpleName;
    }
	/**
	 * An empty holder reached through the Companion field; it has no members.
	 */
	public static final class Companion {
		public Companion() {}
	}
	/**
	 * Notified after a theme button saves a new theme. It is not called when the dialog first
	 * paints the saved theme.
	 */
	public interface ThemeUpdater {
    	void onThemeChanged();
    }
}

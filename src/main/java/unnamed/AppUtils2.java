/*
 * Static helpers shared across the app's screens: window and action-bar setup, permission prompts,
 * dialog builders, image loading, device checks, promo bookkeeping and storage migration of
 * downloaded publications. Many methods run the same ModelRepository query (table 40, status 4,
 * newest lastRead first) and then filter rows by path, either by the old "/S Lime" folder or by
 * FileUtils.primaryDir. Migration flows migrateLegacyPublications → copyFilesAsync → on completion
 * updateFilePaths, deleteFilesAsync and moveStorageFiles. Review prompting is split across
 * showReviewDialog, which writes the last-request time and interval, and shouldShowReviewRequest,
 * which reads them. The static lastClickTime is the only mutable state the class itself holds.
 */
package unnamed;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.browser.customtabs.CustomTabColorSchemeParams;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.dorbetec.garut.R;
import com.dorbetec.garut._PageReaderActivity;
import com.dorbetec.garut.model.Publication;
import com.dorbetec.garut.model.PublicationModel;
import com.dorbetec.garut.model.UserSubscriptionModel;
import com.dorbetec.garut.model.response.ProvisionResponse;
import com.dorbetec.garut.utility.GlobalApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class AppUtils2 {
	/**
	 * Elapsed-realtime timestamp of the last isRapidClick call. It is shared by every caller, so a
	 * tap on one control counts toward the one-second window of a tap on any other.
	 */
	public static long lastClickTime;

	/**
	 * Turns off decor fitting so content draws under the system bars, then requests
	 * light-appearance (dark-icon) status and navigation bars.
	 */
	public static void setEdgeToEdgeLight(Activity activity) {
		Window window = activity.getWindow();
		// With decor fitting off, each layout must apply the system-bar insets itself or its
		// content will sit under the bars.
		WindowCompat.setDecorFitsSystemWindows(window, false);
		WindowInsetsControllerCompat windowInsetsController = new WindowInsetsControllerCompat(window, window.getDecorView());
		windowInsetsController.setAppearanceLightStatusBars(true);
		windowInsetsController.setAppearanceLightNavigationBars(true);
	}

	/**
	 * The window and status bar setup of the screens that call these names is the same
	 * edge-to-edge light setup.
	 */
	public static void setupWindow(Activity activity) {
		setEdgeToEdgeLight(activity);
	}

	/**
	 * Same effect as setupWindow; both delegate to setEdgeToEdgeLight, so a change there changes
	 * every screen that calls either name.
	 */
	public static void setupStatusBar(Activity activity) {
		setEdgeToEdgeLight(activity);
	}

	/**
	 * Shows a non-cancelable dialog whose only way out is OK, which asks the system for the single
	 * permission; the result comes back to the activity's onRequestPermissionsResult with the same
	 * requestCode. The message argument is used only below API 33.
	 */
	@TargetApi(23)
	public static void showPermissionRationale(final Activity activity, final int requestCode, final String Permission, int message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setPositiveButton("OK", (dialog, which) -> activity.requestPermissions(new String[] { Permission }, requestCode));
		builder.setCancelable(false);
		AlertDialog dialog = builder.create();
		// From API 33 the caller's message is replaced by the fixed
		// ask_for_permission_explanation_with_notif string.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
			dialog.setMessage(activity.getResources().getString(message));
		} else {
			dialog.setMessage(activity.getResources().getString(R.string.ask_for_permission_explanation_with_notif));
		}
		dialog.show();
	}

	/**
	 * Dialog variant of edge-to-edge: the status bar is set to light appearance but the navigation
	 * bar is not. When the dialog has no window yet, the method does nothing.
	 */
	public static void setEdgeToEdgeDialog(Dialog dialog) {
		Window window = dialog.getWindow();
		if(window == null) return;
		WindowCompat.setDecorFitsSystemWindows(window, false);

		WindowInsetsControllerCompat windowInsetsController = new WindowInsetsControllerCompat(window, window.getDecorView());
		windowInsetsController.setAppearanceLightStatusBars(true);
		windowInsetsController.setAppearanceLightNavigationBars(false);
	}

	/**
	 * Same flow as showPermissionRationale, but asks for several permissions in one system request
	 * and always shows the caller's message on every API level.
	 */
	@TargetApi(23)
	public static void showPermissionRequestDialog(
			final Activity activity,
			final int requestCode,
			final String[] permissions,
			int message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				activity.requestPermissions(permissions, requestCode);
			}
		});
		builder.setCancelable(false);
		AlertDialog dialog = builder.create();
		dialog.setMessage(activity.getResources().getString(message));
		dialog.show();
	}

	/**
	 * Returns a layout scale for one of several reference designs chosen by viewGroupScale. It
	 * first picks display metrics, then divides a screen dimension by the design's reference
	 * pixels and the density by the design's reference density, so a device matching the reference
	 * gets 1.0.
	 */
	public static double computeScaleFactor(Activity activity, int viewGroupScale) {
		DisplayMetrics metrics = null;
		Double scaleFactor = null;
		// In desktop mode, window metrics narrower than 1900 px are kept as they are; at 1900 px
		// or wider, and in every other mode, the full real display metrics are used.
		if (AppUtils2.isSamsungDesktopMode(activity)) {
			metrics = activity.getResources().getDisplayMetrics();
			if (metrics.widthPixels >= 1900) {
				Display d = activity.getWindowManager().getDefaultDisplay();
				metrics = new DisplayMetrics();
				d.getRealMetrics(metrics);
			}
		}
		if (metrics == null) {
			Display d = activity.getWindowManager().getDefaultDisplay();
			metrics = new DisplayMetrics();
			d.getRealMetrics(metrics);
		}
		// Each case computes (pixels / referencePixels) / (density / referenceDensity). Example
		// for case 1 in landscape: 2048 px wide at density 2.0 gives (2048/2048)/(2.0/2.0) = 1.0;
		// the same width at density 3.0 gives 1.0/1.5 ≈ 0.667.
		switch (viewGroupScale) {
			case 0:
				if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
						|| activity.isInMultiWindowMode()) {
					// This case measures height in portrait or multi-window and width in
					// landscape, both against 1920 px at density 3.0; e.g. 1920 px tall at density
					// 3.0 gives 1.0.
					scaleFactor = (metrics.heightPixels / 1920.0) / (metrics.density / 3.0);
				} else {
					scaleFactor = (metrics.widthPixels / 1920.0) / (metrics.density / 3.0);
				}
				break;
			case 1:
			case 5:
				if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
						|| activity.isInMultiWindowMode()) {
					scaleFactor = (metrics.widthPixels / 1536.0) / (metrics.density / 2.0);
				} else {
					scaleFactor = (metrics.widthPixels / 2048.0) / (metrics.density / 2.0);
				}
				break;
			case 2:
				if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
						|| activity.isInMultiWindowMode()) {
					// Case 2's reference density is 1.33125, so 800 px wide in portrait at that
					// density yields 1.0.
					scaleFactor = (metrics.widthPixels / 800.0) / (metrics.density / 1.33125);
				} else {
					scaleFactor = (metrics.widthPixels / 1280.0) / (metrics.density / 1.33125);
				}
				break;
			case 3:
				// Cases 3, 4 and 6 ignore orientation and always use width.
				scaleFactor = (metrics.widthPixels / 1440.0) / (metrics.density / 4.0);
				break;
			case 4:
			case 6:
				scaleFactor = (metrics.widthPixels / 816.0) / (metrics.density / 4.0);
				break;
			default:
				// Unknown groups get 1/density, e.g. 0.5 at density 2.0.
				scaleFactor = 1.0 / metrics.density;
				break;
		}
		// Every branch assigns scaleFactor, so unboxing here never meets null.
		return scaleFactor;
	}

	/**
	 * onPreExecute runs on the calling thread before the background work, so GlobalApplication
	 * holds the new list at once, while the table is rewritten later on the shared executor. As
	 * with any AsyncTask, this must be started from the main thread.
	 */
	public static void saveSubscriptionsAsync(final List<UserSubscriptionModel> subscriptions) {
		new AsyncTask<Void, Void, Void>() {
			@Override
			public void onPreExecute() {
				super.onPreExecute();
				GlobalApplication.setSubscriptions(subscriptions);
			}

			@Override
			public Void doInBackground(Void... params) {
				// Clears the whole table before inserting, so the stored rows mirror the given
				// list exactly; an empty list leaves the table empty.
				ModelRepository.getInstance().deleteTable(70);
				for (UserSubscriptionModel subscription : subscriptions) {
					ModelRepository.getInstance().insertRecord(subscription);
				}
				return null;
			}
		}.executeOnExecutor(ExecutorProvider.getExecutor());
	}

	/**
	 * Returns File objects for downloaded publications whose stored path contains
	 * FileUtils.primaryDir, in lastRead order; the files are not checked for existence.
	 */
	public static List<File> getPublicationFiles() {
		List<Object> list = ModelRepository.getInstance()
				.queryList(40, "status = ?", new String[] { String.valueOf(4) }, "lastRead DESC");

		List<File> resultArray = new ArrayList<>();
		for (Object item : list) {
			PublicationModel model = (PublicationModel) item;
			String targetPath = model.getTargetFilePath();
			// Case-sensitive substring test, unlike isOutsideLegacyFolder; each row must have a
			// non-null target path and primaryDir must be set.
			if (targetPath.contains(FileUtils.primaryDir)) {
				// is primary storage
				resultArray.add(new File(model.getTargetFilePath()));
			}
		}
		return resultArray;
	}

	public static void setImmersiveMode(final Activity activity) {
		int uiVisibility = activity.getWindow().getDecorView().getSystemUiVisibility();
		// Only these three exact flag values are switched; any other visibility state is left as
		// it is.
		if (uiVisibility == 0x00000010 || uiVisibility == 5906 || uiVisibility == 5904)
		{
			// hidden navigation with stable fullscreen layout and sticky immersive mode
			int newUiOptions = 5890;
			activity.getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
		}
	}

	/**
	 * Same query as getPublicationFiles, but keeps rows whose path still contains the old "/S
	 * Lime" folder.
	 */
	public static List<File> getLegacyPublicationFiles() {
		List<Object> list = ModelRepository.getInstance()
				.queryList(40, "status = ?", new String[] { String.valueOf(4) }, "lastRead DESC");
		List<File> resultArray = new ArrayList<>();
		for (Object item : list) {
			PublicationModel model = (PublicationModel) item;
			String targetPath = model.getTargetFilePath();

			if (targetPath.contains("/S Lime")) {
				// old storage
				resultArray.add(new File(model.getTargetFilePath()));
			}
		}
		return resultArray;
	}

	/**
	 * Framework ActionBar version: the activity must have a non-null action bar. The mode string
	 * maps to a code and the code to a layout, which must contain tv_action_bar_title and an
	 * ImageButton back_button. An unknown mode shows a toast and returns null without setting a
	 * custom view.
	 */
	public static View setupActionBar(Activity activity, String actionbarMode, String title) {
		// action bar
		ActionBar supportActionBar = activity.getActionBar();
		supportActionBar.setDisplayShowCustomEnabled(true);

		activity.getActionBar().setDisplayShowTitleEnabled(false);
		activity.getActionBar().setDisplayShowHomeEnabled(false);
		activity.getActionBar().setDisplayHomeAsUpEnabled(false);

		LayoutInflater inflater = LayoutInflater.from(activity);

		View customView = null;
		int menuMode = -1;
		// Switching on a null String throws NullPointerException, so actionbarMode must not be
		// null.
		switch (actionbarMode) {
			case "SubMenu":
				menuMode = 1;
				break;
			case "SearchMenu":
				menuMode = 4;
				break;
			case "ReportMenu":
				menuMode = 0;
				break;
			case "PageReaderMenu":
				menuMode = 3;
				break;
			case "NotificationMenu":
				menuMode = 2;
				break;
			case "FakeSearchMenu":
				menuMode = 5;
				break;
		}

		switch (menuMode) {
			case 0:
				customView = inflater.inflate(R.layout.report_action_bar_view, null);
				break;
			case 1:
				customView = inflater.inflate(R.layout.submain_action_bar_view, null);
				break;
			case 2:
				customView = inflater.inflate(R.layout.notification_action_bar_view, null);
				break;
			case 3:
				customView = inflater.inflate(R.layout.pagereader_action_bar_view, null);
				break;
			case 4:
				customView = inflater.inflate(R.layout.search_action_bar_view, null);
				break;
			case 5:
				customView = inflater.inflate(R.layout.fake_search_action_bar_view, null);
				break;
			default:
				Toast.makeText(
						activity.getApplicationContext(),
						"Action Bar not created, wrong actionbarMode options !",
						Toast.LENGTH_SHORT).show();
				break;
		}
		if (customView != null) {
			TextView tvTitle = customView.findViewById(R.id.tv_action_bar_title);
			tvTitle.setText(title);
			activity.getActionBar().setCustomView(customView);
			ImageButton ibBack = customView.findViewById(R.id.back_button);
			// The back button simply replays the system back action.
			ibBack.setOnClickListener(v -> activity.onBackPressed());
		}
		return customView;
	}

	/**
	 * Opens the file directly; the caller owns the stream and must close it.
	 */
	public static FileInputStream openFileInputStream(File file) throws FileNotFoundException {
		return new FileInputStream(file);
	}

	/**
	 * The reader's menu bar is the action bar of setupActionBar in "PageReaderMenu" mode.
	 */
	public static View inflateMenu(Activity activity, String actionbarMode, String title) {
		return setupActionBar(activity, actionbarMode, title);
	}

	/**
	 * AppCompat version supporting three modes. It returns null without a toast when the activity
	 * has no support action bar or the mode is unknown. The inflated view is stretched to match
	 * the bar and its hosting Toolbar's padding and content insets are cleared so it spans the
	 * full width.
	 */
	public static View setupSupportActionBar(AppCompatActivity activity, String actionbarMode, String title) {

		// action bar
		View customView = null;
		androidx.appcompat.app.ActionBar supportActionBar = activity.getSupportActionBar();

		if (supportActionBar != null) {
			supportActionBar.setDisplayShowCustomEnabled(true);
			supportActionBar.setDisplayShowTitleEnabled(false);
			supportActionBar.setDisplayShowHomeEnabled(false);
			supportActionBar.setDisplayHomeAsUpEnabled(false);
			supportActionBar.setElevation(0f);

			LayoutInflater inflater = LayoutInflater.from(activity);

			int menuMode = -1;
			switch (actionbarMode) {
				case "SubMenu":
					menuMode = 0;
					break;
				case "NotificationMenu":
					menuMode = 1;
					break;
				case "FakeSearchMenu":
					menuMode = 2;
					break;
			}

			switch (menuMode) {
				case 0:
					customView = inflater.inflate(R.layout.submain_action_bar_view, null);
					break;
				case 1:
					customView = inflater.inflate(R.layout.notification_action_bar_view, null);
					break;
				case 2:
					customView = inflater.inflate(R.layout.fake_search_action_bar_view, null);
					break;
			}

			if (customView != null) {
				TextView tvTitle = (TextView) customView.findViewById(R.id.tv_action_bar_title);
				tvTitle.setText(title);

				// Cast to ImageView, while setupActionBar casts to ImageButton; since ImageButton
				// extends ImageView, a layout using ImageButton works with both.
				ImageView ibBack = (ImageView) customView.findViewById(R.id.back_button);
				ibBack.setOnClickListener(v -> activity.onBackPressed());

				supportActionBar.setCustomView(customView,
						new androidx.appcompat.app.ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));

				// The parent is only available after setCustomView, so this must stay after that
				// call; the cast requires the bar to host custom views directly in a Toolbar.
				Toolbar parent = (Toolbar) customView.getParent();
				parent.setPadding(0, 0, 0, 0);
				parent.setContentInsetsAbsolute(0, 0);
			}
		}

		return customView;
	}

	/**
	 * Reads the whole asset in one read into a buffer sized by available() and decodes it as
	 * UTF-8. An IOException is logged and yields null; an empty asset gives a zero-length buffer,
	 * read returns 0 rather than -1, so the result is an empty string.
	 */
	public static String readAssetFile(Context context, String filename) {
		String data = null;
		try {

			// open the file for reading
			InputStream instream = context.getAssets().open(filename);

			int size = instream.available();
			byte[] buffer = new byte[size];
			int in = instream.read(buffer);
			if (in != -1)
				data = new String(buffer, StandardCharsets.UTF_8);
			// close the file again
			instream.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		}

		return data;
	}

	/**
	 * Requires GlobalApplication to have a current activity, used for both the inflater and the
	 * builder. No listeners are attached here; back or an outside tap cancels it. The transparent
	 * window background lets the layout draw its own shape.
	 */
	public static void showLoginDialog() {
		// custom dialog layout
		LayoutInflater inflater = GlobalApplication.getCurrentActivity().getLayoutInflater();
		final View v = inflater.inflate(R.layout.dialog_need_login, null);
		// alert dialog initialization
		AlertDialog.Builder builder = new AlertDialog.Builder(GlobalApplication.getCurrentActivity());

		// set up custom layout
		builder.setView(v);

		builder.setCancelable(true);
		Dialog dialog = builder.create();

		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		dialog.show();

	}

	/**
	 * Appends to filesList without clearing it: each regular file directly inside each external
	 * files directory whose absolute path ends with extension. Subfolders are not searched.
	 * Matching is a plain suffix, so "pdf" also matches "mypdf"; pass ".pdf" to require the dot.
	 * An exception in one directory is logged and the scan continues.
	 */
	public static void findFilesEndingWith(Context context, String extension, List<File> filesList) {
		List<String> externalStorageFilePaths = FileUtils.getExternalFilesDirs(context);
		for (String path : externalStorageFilePaths) {
			if (FileUtils.isDirectoryPath(path)) {
				File directory = new File(path);
				try {
					if (directory.isDirectory()) {
						File[] listFiles = directory.getAbsoluteFile().listFiles();
						if (listFiles != null) {
							for (File file : listFiles) {
								if (file.getAbsolutePath().endsWith(extension)) {
									if (!file.isDirectory())
										filesList.add(file);
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Records the request time and clears both trigger flags before showing, so
	 * shouldShowReviewRequest waits a full interval before asking again. The submit button is
	 * enabled on the first rating change.
	 */
	public static Dialog showReviewDialog(Activity activity) {
		PreferenceStore.putLong2("REVIEW_REQUEST_LAST_TIME", Calendar.getInstance().getTimeInMillis());
		PreferenceStore.putBoolean2("IS_FINISH_DOWNLOAD", false);
		PreferenceStore.putBoolean2("IS_AFTER_READ_CONTENT", false);
		Dialog dialog = AppUtils2.createDialog(activity, R.layout.dialog_review, true);
		Button leftButton = dialog.findViewById(R.id.dialog_left_button);
		Button rightButton = dialog.findViewById(R.id.dialog_right_button);
		RatingBar ratingBar = dialog.findViewById(R.id.rb_rating);
		ratingBar.setOnRatingBarChangeListener((ratingbar, v, fromUser) -> {
			// Ratings below 1 are raised to 1, which fires this listener again with the new value.
			if (v < 1) {
				ratingbar.setRating(1);
			}
			rightButton.setTextColor(AppCompatResources.getColorStateList(activity, R.color.blue_primary));
			rightButton.setEnabled(true);
		});
		rightButton.setOnClickListener(v -> {
			int rating = (int) ratingBar.getRating();

			PreferenceStore.putInt2("REVIEW_RATING", rating);
			// Ratings 1 to 3 set a 30-day interval, 4 and 5 set 60 days; e.g. a rating of 4 stores
			// 60 and then starts the in-app review.
			int reviewRequestInterval = rating <= 3 ? 30 : 60;
			PreferenceStore.putInt2("REVIEW_REQUEST_INTERVAL", reviewRequestInterval);

			// Reads back the value stored just above, so it equals rating.
			int reviewRating = PreferenceStore.getIntOrDefault("REVIEW_RATING", 0);
			if (reviewRating >= 4) {
				requestInAppReview(activity);
			}

			dialog.dismiss();
		});
		// Dismissing keeps the rating from any earlier submission; with none saved, the default 0
		// maps to 30 days.
		leftButton.setOnClickListener(v -> {
			int reviewRating = PreferenceStore.getIntOrDefault("REVIEW_RATING", 0);
			int reviewRequestInterval = reviewRating <= 3 ? 30 : 60;
			PreferenceStore.putInt2("REVIEW_REQUEST_INTERVAL", reviewRequestInterval);
			dialog.dismiss();
		});
		dialog.show();
		return dialog;
	}

	/**
	 * Collects the packages of every activity that can view the URI, with MATCH_ALL including
	 * non-default handlers, and asks CustomTabsClient to pick one that supports Custom Tabs,
	 * ignoring the user's default browser choice. Returns null when none qualifies.
	 */
	public static String getCustomTabPackage(Context context, Uri targetUri) {
		final Intent activityIntent = new Intent(Intent.ACTION_VIEW, targetUri);

		final List<ResolveInfo> resolvedActivityList = context.getPackageManager().queryIntentActivities(activityIntent, PackageManager.MATCH_ALL);

		final List<String> packageNamesSupportingCustomTabs = new ArrayList<>();

		for (ResolveInfo info : resolvedActivityList) {
			packageNamesSupportingCustomTabs.add(info.activityInfo.packageName);
		}

		return CustomTabsClient.getPackageName(context, packageNamesSupportingCustomTabs, true);
	}

	/**
	 * Returns {value, source}, trying the device serial, then the stored ads id, then the stored
	 * guid, and taking the first that is not null, empty or one of the listed rejected values. The
	 * Wi-Fi MAC fallback is returned without any check. Index 1 tells the caller which source
	 * index 0 came from.
	 */
	public static String[] getUserIdentifier(Context context) {
		String[] userIdentifier = new String[2];
		userIdentifier[0] = AppUtils.getSerialNumber(context);
		if (userIdentifier[0] != null && !userIdentifier[0].equals("") && !userIdentifier[0].equals("00000000000") && !userIdentifier[0].equals("")) {
			userIdentifier[1] = "ssn";
			return userIdentifier;
		}
		userIdentifier[0] = PreferenceStore.getString2("google_ads_id");
		if (userIdentifier[0] != null && !userIdentifier[0].equals("") && !userIdentifier[0].equals("00000000-0000-0000-0000-000000000000")) {
			userIdentifier[1] = "googleAdsId";
			return userIdentifier;
		} else {
			userIdentifier[0] = PreferenceStore.getString2("guid");
			if (userIdentifier[0] != null && !userIdentifier[0].equals("")) {
				userIdentifier[1] = "guid";
				return userIdentifier;
			} else {
				userIdentifier[0] = AppUtils.getWifiMacAddress(context);
				userIdentifier[1] = "macAddress";
				return userIdentifier;
			}
		}
	}

	/**
	 * Returns null only when the repository returns null; no matching rows give an empty list.
	 */
	public static List<PublicationModel> getAllPublications() {
		List<Object> publicationList = ModelRepository.getInstance().queryList(40,
				"status = ?", new String[] { String.valueOf(4) }, "lastRead DESC");
		if (publicationList == null)
			return null;

		List<PublicationModel> modelList = new ArrayList<>();

		for (Object item : publicationList) {
			PublicationModel publication = (PublicationModel) item;
			modelList.add(publication);
		}
		return modelList;
	}

	/**
	 * Mutates the caller's set by adding every stored key, then writes the merged set back, so the
	 * caller must pass a mutable set.
	 */
	public static void addPromoKeys(Set<String> promoKeys) {
		if (PreferenceStore.hasKey("PROMO_SET")) {
			Set<String> prevPromoKeys = PreferenceStore.getStringSet2("PROMO_SET");
			if (prevPromoKeys != null)
				promoKeys.addAll(prevPromoKeys);
		}
		PreferenceStore.putStringSet2("PROMO_SET", promoKeys);
	}

	@NonNull
	public static String resolveTargetPath(PublicationModel model) {
		File targetPathFile = new File(model.getTargetFilePath());
		if (targetPathFile.getPath().contains("com.dorbetec.garut"))
			return targetPathFile.getPath().replace("/S Lime", "");

		return targetPathFile.getPath().replace("/S Lime", "/Android/data/com.dorbetec.garut/files");
	}

	/**
	 * menjalankan intent google play
	 * 
	 * @param activity
	 */
	public static void openPlayStore(Activity activity) {
		// Tries the market: scheme first; if no app handles it, the same listing opens through the
		// web URL.
		String appPackageName = activity.getPackageName();
		try {
			Intent ratingIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
					+ appPackageName));
			ratingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(ratingIntent);
		} catch (android.content.ActivityNotFoundException anfe) {
			Intent ratingIntent = new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id="
							+ appPackageName));
			ratingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(ratingIntent);
		}
	}

	/**
	 * Re-initialises the storage directories, records current card availability, then sets
	 * FileUtils.useSecondaryDir. With a saved preference, the user's choice is kept but forced to
	 * false when no card is present. On the first run it defaults to using the card when one
	 * exists, and marks the preference saved only in that case, so without a card the first-run
	 * branch repeats on every call.
	 */
	public static void refreshSdCardState(Context context) {
		FileUtils.initDirs(context);
		// Stores raw availability on each call, independent of the user's preference.
		PreferenceStore.putBoolean2("SDCardChange", isSdCardAvailable());

		if (PreferenceStore.getString2("IsPrefSavedSDCard") != null) {
			if (!isSdCardAvailable())
				PreferenceStore.putBoolean2("SDCard", false);
			FileUtils.useSecondaryDir = PreferenceStore.getBoolean2("SDCard");
		} else {
			// if app does not have SDCard Preference
			FileUtils.useSecondaryDir = isSdCardAvailable();
			PreferenceStore.putBoolean2("SDCard", isSdCardAvailable());
			if (isSdCardAvailable()) {
				PreferenceStore.putString2("IsPrefSavedSDCard", "saved");
			}
		}
	}

	/**
	 * True when any downloaded publication still points into the old "/S Lime" folder; any
	 * exception during the query or loop, such as a null list, yields false.
	 */
	public static boolean hasLegacyPublications() {
		List<File> resultArray = new ArrayList<>();
		try {
			List<Object> list = ModelRepository.getInstance()
					.queryList(40, "status = ?", new String[]{String.valueOf(4)}, "lastRead DESC");
			for (Object item : list) {
				PublicationModel model = (PublicationModel) item;
				String targetPath = model.getTargetFilePath();
				if (targetPath.contains("/S Lime")) {
					// old storage
					resultArray.add(new File(model.getTargetFilePath()));
				}
			}
		} catch (Exception e){
			return false;
		}
		return resultArray.size() > 0;
	}

	/**
	 * Same as hasLegacyPublications but tests for paths under FileUtils.primaryDir.
	 */
	public static boolean hasDownloadedPublications() {
		List<File> resultArray = new ArrayList<>();
		try {
			List<Object> list = ModelRepository.getInstance()
					.queryList(40, "status = ?", new String[]{String.valueOf(4)}, "lastRead DESC");
			for (Object item : list) {
				PublicationModel model = (PublicationModel) item;
				String targetPath = model.getTargetFilePath();
				if (targetPath.contains(FileUtils.primaryDir)) {
					// new storage
					resultArray.add(new File(model.getTargetFilePath()));
				}
			}
		} catch (Exception e){
			return false;
		}
		return resultArray.size() > 0;
	}

	public static boolean isAutoTimeEnabled(Activity activity) {
		// A missing setting falls back to 0 and therefore false.
		return Settings.Global.getInt(activity.getContentResolver(), Settings.Global.AUTO_TIME, 0) > 0;
	}

	/**
	 * When mobile network info exists, returns true if mobile or Wi-Fi is connected; otherwise it
	 * reports only the Wi-Fi state. Despite its name, MobileDataPresent holds the Wi-Fi state in
	 * the second branch.
	 */
	public static boolean isNetworkConnected(Context activity) {

		ConnectivityManager connManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean MobileDataPresent;

		if (connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null) {
			MobileDataPresent = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED;
			return MobileDataPresent || connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED;
		} else {
			MobileDataPresent = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED;
			return MobileDataPresent;
		}
	}

	/**
	 * Compares the stored "latest_version_code" against the installed versionCode. If the package
	 * lookup fails, currAppVer stays 0, so any positive stored value reports outdated. The logs
	 * print "installed_version_code", not the value compared.
	 */
	public static boolean isAppVersionOutdated(Context context) {
		int currAppVer = 0;
		try {
			currAppVer = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			DebugLog.errorWithClassTag(context.getClass().getSimpleName(), e.getMessage());
		}
		DebugLog.info("Utils", "isDbVerToManifest() preferenceManager ver = " + PreferenceStore.getInt2("installed_version_code"));
		DebugLog.info("Utils", "isDbVerToManifest() mCurrAppVerCode   ver = " + currAppVer);
		return PreferenceStore.getInt2("latest_version_code") > currAppVer;
	}

	public static void showToastAndLog(Context context, String logText) {
        Toast.makeText(context, logText, Toast.LENGTH_LONG).show();
        // Log lines carry a fixed prefix so they can be filtered.
        DebugLogger.logText("shlh :" + logText);
    }

	/**
	 * Runs each RootDetector check and appends the name of each one that matches to the message.
	 * The return value repeats only the IS_ROOTED check, so the other checks affect the message
	 * but not the result.
	 */
	public static boolean checkRootAndReport(Context context) {
		StringBuilder sb = new StringBuilder().append("Root check: ");
		RootCheckType checksType = RootCheckType.IS_ROOTED;
		if (RootDetector.check(context, checksType)) {
			sb = sb.append("IS_ROOTED |");
		}
		if (RootDetector.check(context, RootCheckType.IS_ROOTED_WITHOUT_BUSY_BOX)) {
			sb = sb.append("IS_ROOTED_WITHOUT_BUSY_BOX |");
		}
		if (RootDetector.check(context, RootCheckType.CHECK_BUSY_BOX_BINARY)) {
			sb = sb.append("CHECK_BUSY_BOX_BINARY |");
		}
		if (RootDetector.check(context, RootCheckType.CHECK_SU_BINARY)) {
			sb = sb.append("CHECK_SU_BINARY |");
		}
		if (RootDetector.check(context, RootCheckType.CHECK_SU_EXISTS)) {
			sb = sb.append("CHECK_SU_EXISTS |");
		}
		if (RootDetector.check(context, RootCheckType.CHECK_ROOT_NATIVE)){
			sb = sb.append("CHECK_ROOT_NATIVE |");
		}
		if (RootDetector.check(context, RootCheckType.CHECK_ROOT_CLOACKING_APP)) {
			sb = sb.append("CHECK_ROOT_CLOACKING_APP |");
		}
		if (RootDetector.check(context, RootCheckType.CHECK_POTENTIALLY_DANGEROUS_APP)) {
			sb = sb.append("CHECK_POTENTIALLY_DANGEROUS_APP |");
		}
		// "Root check: " is 12 characters long, so the toast appears only when at least one check
		// appended its name.
		if (sb.length() != 12) {
			showToastAndLog(context, sb.toString());
		}
		return RootDetector.check(context, checksType);
	}

	/**
	 * Reads two vendor-specific int fields of Configuration by reflection and compares the
	 * instance's current value with the enabled constant. On devices without these fields,
	 * NoSuchFieldException yields false.
	 */
	public static boolean isSamsungDesktopMode(Activity activity) {
		Configuration config = activity.getResources().getConfiguration();
		try {
			Class<?> confClass = config.getClass();
			// For a static field, getInt ignores its argument, so passing the Class object here is
			// harmless.
			int SEM_DESKTOP_MODE_ENABLED = confClass.getField("SEM_DESKTOP_MODE_ENABLED").getInt(confClass);
			int semDesktopModeEnabled = confClass.getField("semDesktopModeEnabled").getInt(config);
			return SEM_DESKTOP_MODE_ENABLED == semDesktopModeEnabled;
		} catch (NoSuchFieldException e) {
			return false;
		} catch (IllegalAccessException e) {
			return false;
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	/**
	 * Decides whether the review dialog is due. Once the interval has passed, it returns true only
	 * when both the after-read and finished-download flags are set; after-read alone is cleared
	 * and returns false. Before the interval, both flags are cleared. With no stored request time
	 * the default 0 makes elapsed days huge, so the first check is always due.
	 */
	public static boolean shouldShowReviewRequest() {
		Calendar currentDate = Calendar.getInstance();

		long activeFor = (currentDate.getTimeInMillis() - PreferenceStore.getLongOrDefault("REVIEW_REQUEST_LAST_TIME", 0L));
		// toDays truncates, so 59.9 days counts as 59; with a 60-day interval, that falls in the
		// else branch and clears the flags.
		long elapsedDays = TimeUnit.MILLISECONDS.toDays(activeFor);
		Integer reviewInterval = PreferenceStore.getIntOrDefault("REVIEW_REQUEST_INTERVAL", 0);

		DebugLogger.logFormatted("elapsedDays: %d", elapsedDays);
		DebugLogger.logFormatted("REVIEW_REQUEST_INTERVAL: %d", reviewInterval);

		if (elapsedDays >= reviewInterval) {
			Boolean isAfterReadContent = PreferenceStore.getBooleanOrDefault("IS_AFTER_READ_CONTENT", false);
			Boolean isFinishDownload = PreferenceStore.getBooleanOrDefault("IS_FINISH_DOWNLOAD", false);
			DebugLogger.logFormatted("IS_AFTER_READ_CONTENT: %s", isAfterReadContent);
			DebugLogger.logFormatted("IS_FINISH_DOWNLOAD: %s", isFinishDownload);
			if(isAfterReadContent && !isFinishDownload) {
				PreferenceStore.putBoolean2("IS_AFTER_READ_CONTENT", false);
				return false;
			}
			return isAfterReadContent && isFinishDownload;
		} else {
			PreferenceStore.putBoolean2("IS_FINISH_DOWNLOAD", false);
			PreferenceStore.putBoolean2("IS_AFTER_READ_CONTENT", false);
			return false;
		}
	}

	public static boolean isGoogleLoggedIn() {
		return PreferenceStore.getBoolean2("is_gplus_login");
	}

	/**
	 * True when the images folder holds at least 50,000,000 bytes; a missing folder gives false.
	 */
	public static boolean hasEnoughImageStorage(Context context) {
		String imageDirPath = FileUtils.getExternalFilesDir(context) + "/images";
		if (FileUtils.isDirectoryPath(imageDirPath)) {
			File imageDirectory = new File(imageDirPath);
			return FileUtils.getFolderSize(imageDirectory) >= 50000000L; //50mb
		}
		return false;
	}

	/**
	 * From API 33 only phone state and notifications are required; older versions need five
	 * permissions. hasPermission treats the network, Wi-Fi and storage permissions as granted on
	 * API 33+.
	 */
	public static boolean hasAllPermissions(Activity activity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			return hasPermission(activity, Manifest.permission.READ_PHONE_STATE) &&
					hasPermission(activity, Manifest.permission.POST_NOTIFICATIONS);
		} else {
			return hasPermission(activity, Manifest.permission.ACCESS_WIFI_STATE) &&
					hasPermission(activity, Manifest.permission.READ_PHONE_STATE) &&
					hasPermission(activity, Manifest.permission.ACCESS_NETWORK_STATE) &&
					hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
					hasPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
		}
	}

	/**
	 * On API 33+ the four listed permissions count as granted whatever their actual state;
	 * otherwise the result is the grant check done before that test.
	 */
	public static boolean hasPermission(Activity activity, String permission) {
		int res = activity.checkCallingOrSelfPermission(permission);

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
				&& (Objects.equals(permission, Manifest.permission.ACCESS_NETWORK_STATE)
				|| Objects.equals(permission, Manifest.permission.ACCESS_WIFI_STATE)
				|| Objects.equals(permission, Manifest.permission.READ_EXTERNAL_STORAGE)
				|| Objects.equals(permission, Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
			return true;
		}

		return (res == PackageManager.PERMISSION_GRANTED);
	}

	public static boolean isSmallScreen(Activity activity) {
		int screenLayout = activity.getResources().getConfiguration().screenLayout;
		// Small, normal and undefined (0) size classes all count as small; only large and xlarge
		// do not.
		return ((screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) <= Configuration.SCREENLAYOUT_SIZE_NORMAL);
	}

	/**
	 * Large and extra-large size classes count as tablets.
	 */
	public static boolean isTablet(Activity activity) {
		return !isSmallScreen(activity);
	}

	/**
	 * Depends only on FileUtils.secondaryDir having been set, for example by FileUtils.initDirs in
	 * refreshSdCardState.
	 */
	public static boolean isSdCardAvailable() {
		return FileUtils.secondaryDir != null;
	}

	/**
	 * True when the path does not lie under FileUtils.primaryDir; both the path and primaryDir
	 * must be non-null.
	 */
	public static boolean isOutsideLegacyFolder(PublicationModel model) {
		// Both the path and primaryDir are lower-cased, so the test ignores case.
		return !model.getTargetFilePath().toLowerCase().contains(FileUtils.primaryDir.toLowerCase());
	}

	/**
	 * Compares with the previous call and always updates the timestamp, even for a rapid call.
	 * Example: calls at t and t+600 ms give true for the second; steady taps every 800 ms keep
	 * returning true.
	 */
	public static boolean isRapidClick() {
		boolean result = SystemClock.elapsedRealtime() - lastClickTime < 1000;
		lastClickTime = SystemClock.elapsedRealtime();
		return result;
	}

	/**
	 * Eligible when this group has no stored expiry or the new expiry is later than the stored
	 * one; e.g. stored 1000 and new 1000 gives false. The new expiry is stored in every case, and
	 * the key is added to PROMO_SET so clearPromoPreferences can remove it.
	 */
	public static boolean isPromoEligibleAndMark(PublicationModel publication, long promoExpiry) {
		String promoTrackingKey = "PROMO_" + publication.getGroupId();
		boolean promoEligible = !PreferenceStore.hasKey(promoTrackingKey) || promoExpiry >  PreferenceStore.getLong2(promoTrackingKey);
		PreferenceStore.putLong2(promoTrackingKey, promoExpiry);
		Set<String> promoKeys = new HashSet<>(1);
		promoKeys.add(promoTrackingKey);
		AppUtils2.addPromoKeys(promoKeys);
		return promoEligible;

	}

	/**
	 * Reads the file header metadata and derives the document key as md5Hex(email + user
	 * identifier + content string). The key is installed in the CryptoManager singleton before it
	 * is compared, so it stays set even when the check fails. A null email concatenates as "null".
	 * Returns true only when the header's "document_public_key" equals that key.
	 */
	public static boolean verifyDocumentKey(Activity activity, String filePath) {
		HeaderedFile headeredFile = new HeaderedFile(filePath);
		HashMap<String, Object> meta = headeredFile.readInfo();
		if (meta != null) {
			String userEmail = PreferenceStore.getString2("user_email");
			String userIdentifier = AppUtils2.getUserIdentifier(activity)[0];
			String contentId = _PageReaderActivity.getUniqueString();
			String mergedString = userEmail + userIdentifier + contentId;
			String documentKey = AppUtils.md5Hex(mergedString);
			CryptoManager.getInstance().setKey(documentKey);
			String key = CryptoManager.getInstance().getKey();
			if (key != null && meta.containsKey("document_public_key")) {
				return key.equals(meta.get("document_public_key"));
			}
		}
		return false;
	}

	public static void loadImageWithPlaceholder(Context context, String imageUrl, int placeholderId, final ImageView imageView) {
		// fit() waits until the view is measured and resizes the image to its bounds; both
		// callbacks do nothing.
		Picasso.get()
				.load(imageUrl)
				.placeholder(placeholderId)
				.fit()
				.into(imageView, new Callback() {
					@Override
					public void onSuccess() {

					}

					@Override
					public void onError(Exception e) {

					}
				});
	}

	public static void loadDefaultPlaceholderImage(Context context, String imageUrl, ImageView imageView) {
		loadImageWithPlaceholder(context, imageUrl, R.drawable.placeholder, imageView);
	}

	/**
	 * fit() resizes to the view's bounds, so the view must have a measurable size.
	 */
	public static void loadImage(Context context, String imageUrl, ImageView imageView, int placeholder) {
		GlobalApplication.getPicasso();
		Picasso.get()
				.load(imageUrl)
				.placeholder(placeholder)
				.fit()
				.into(imageView);
	}

	public static void loadImage(Context context, String imageUrl, ImageView imageView) {
		loadImage(context, imageUrl, imageView, R.drawable.placeholder);
	}

	public static void loadImageWithTransformation(Context context, String imageUrl, ImageView imageView, Transformation imageTransformation, int placeholder) {
		// An empty URL is mapped to null so Picasso shows the placeholder instead of rejecting an
		// empty path; imageUrl itself must not be null.
		GlobalApplication.getPicasso()
				.load(imageUrl.isEmpty() ? null : imageUrl)
				.placeholder(placeholder)
				.fit()
				.transform(imageTransformation)
				.into(imageView);
	}

	public static void loadPlaceholderImageWithTitle(Context context, String documentUrl, ImageView imageView, TextView textView, int imageWidth, int imageHeight) {
		// Loads only the image; the title view and size arguments are not touched.
		Picasso.get()
				.load(documentUrl)
				.placeholder(R.drawable.placeholder)
				.fit()
				.into(imageView, new Callback() {
					@Override
					public void onSuccess() {}

					@Override
					public void onError(Exception e) {}
				});
	}

	/**
	 * Rounds the corners with CornerTransformation and always uses the default placeholder;
	 * without fit() the image is decoded at full size.
	 */
	public static void loadRoundedImage(Context context, String coverUrl, int cornerSize, int resourceImage, ImageView imageView) {
		Picasso.get()
				.load(coverUrl)
				.placeholder(R.drawable.placeholder)
				.transform(new CornerTransformation(cornerSize, 0))
				.into(imageView, new Callback() {
					@Override
					public void onSuccess() {}

					@Override
					public void onError(Exception e) {}
				});
	}

	public static void loadRoundedImageDefault(Context context, String coverUrl, int cornerSize, ImageView imageView) {
		loadRoundedImage(context, coverUrl, cornerSize, 0, imageView);
	}

	/**
	 * Same as loadRoundedImage but the placeholder is the caller's resourceImage.
	 */
	public static void loadRoundedImageWithSize(Context context, String coverUrl, int cornerSize, ImageView imgCover, int resourceImage) {
		Picasso.get()
				.load(coverUrl)
				.placeholder(resourceImage)
				.transform(new CornerTransformation(cornerSize, 0))
				.into(imgCover, new Callback() {
					@Override
					public void onSuccess() {}

					@Override
					public void onError(Exception e) {}
				});
	}

	/**
	 * Feeds the display's shorter side into AppUtils3.interpolate with two reference points and
	 * the scale factor, then sets width and height to the result. It mutates the existing
	 * LayoutParams in place, so the view must already have them, and no layout request is made
	 * here.
	 */
	public static void resizeViewToSquare(final Activity activity, final View w, final int ScreenSize1, final int ResizedDimen1, final int ScreenSize2, final int ResizedDimen2, double scaleFactor) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		final int minRightDimen = Math.min(metrics.widthPixels, metrics.heightPixels);
		final int resizedDimen = AppUtils3.interpolate(ScreenSize1, ResizedDimen1, ScreenSize2, ResizedDimen2, minRightDimen, scaleFactor);

		w.getLayoutParams().width = resizedDimen;
		w.getLayoutParams().height = resizedDimen;
	}

	public static void resizeView(final Activity activity, final View w, final int ScreenSize1, final int ResizedDimen1, final int ScreenSize2, final int ResizedDimen2, double scaleFactor) {
		resizeViewToSquare(activity, w, ScreenSize1, ResizedDimen1, ScreenSize2, ResizedDimen2, scaleFactor);
	}

	/**
	 * Locks small and normal screens to portrait, except on API 26 exactly, where the requested
	 * orientation is left unspecified; larger screens are not changed.
	 */
	public static void lockOrientationIfSmall(final Activity mActivity) {
		int screenLayout = mActivity.getResources().getConfiguration().screenLayout;
		if ((screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) <= Configuration.SCREENLAYOUT_SIZE_NORMAL) {
			if ( Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
				mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			} else {
				mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}
	}

	/**
	 * Width-only variant: interpolates from the display width rather than the shorter side and
	 * leaves the height alone.
	 */
	public static void resizeViewWidth(final Activity activity, final View w, final int ScreenSize1, final int ResizedDimen1, final int ScreenSize2, final int ResizedDimen2, double scaleFactor) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		final int minRightDimen = metrics.widthPixels;
		final int resizedDimen = AppUtils3.interpolate(ScreenSize1, ResizedDimen1, ScreenSize2, ResizedDimen2, minRightDimen, scaleFactor);

		w.getLayoutParams().width = resizedDimen;
	}

	/**
	 * Returns a promo expiry in epoch milliseconds for the publication's group, or -1 when there
	 * are no promos, the device is not eligible, or no promo of type "DAYS" or "DATE_RANGE"
	 * matches. Example: a "DAYS" promo with duration 7 returns now + 604,800,000 ms. A matching
	 * promo of another type does not stop the loop.
	 */
	public static long getPromoExpiry(PublicationModel publication) {
		List<ProvisionResponse.Data.ProductPromo> productPromos = GlobalApplication.getProductPromos();
		if (productPromos != null && productPromos.size() > 0) {
			boolean isDeviceEligible = PreferenceStore.getBoolean2("is_device_eligible");
			if(isDeviceEligible) {
				for (ProvisionResponse.Data.ProductPromo productPromo : productPromos) {
					if (productPromo.getProductId() == publication.getGroupId()) {
						if (productPromo.getPromoType().equals("DAYS")) {
							long duration = productPromo.getDuration();
							return System.currentTimeMillis() + AppUtils2.daysToMillis(duration);
						} else if (productPromo.getPromoType().equals("DATE_RANGE")) {
							return productPromo.getValidDatePromo();
						}
					}
				}
			} else {
				DebugLog.traceObject("PublicationController", "Device not eligible");
			}
		}
		return -1L;
	}

	/**
	 * Copies fields from the network Publication into a PublicationModel. The parent product id is
	 * narrowed to int and used for both group ids. The release date goes through a "yyyy/MM/dd"
	 * format and parse, which drops the time of day.
	 */
	public static PublicationModel toPublicationModel(Activity activity, Publication publication) {
		PublicationModel publicationModel = new PublicationModel(activity);
		publicationModel.setId(publication.getId());
		publicationModel.setCover(publication.getCover());
		publicationModel.setDocType(publication.getDocType());

		DebugLog.info("S-LIME", publication.getDocType()); // debug log
		publicationModel.setGroupId((int) publication.getParentProductId()); //product id

		publicationModel.setName(publication.getName());
		publicationModel.setPageCount(publication.getPageCount());
		publicationModel.setPublicationGroupId((int) publication.getParentProductId());
		publicationModel.setReleaseDate(AppUtils.parseDate(AppUtils.formatDate(publication.getReleaseDate(), "yyyy/MM/dd"), "yyyy/MM/dd"));
		publicationModel.setPublisherName(publication.getPublisherName());
		publicationModel.setSynopsys(publication.getSynopsis());

		DebugLog.info("S-LIME", publication.getSynopsis()); // debug log
		publicationModel.setPrice(publication.getPrice());
		publicationModel.setPublisherId(publication.getPublisherId());
		publicationModel.setCategories(publication.getCategories());
		publicationModel.setPurchasable(publication.isPurchasable());

		publicationModel.setPublicationGroupName(publication.getParentProductName());
		DebugLog.info("S-LIME", publication.getParentProductName()); // debug log
		publicationModel.setLastEdition(publication.isLastEdition());
		publicationModel.setPublicationReleaseFrequency(publication.getPublicationReleaseFrequency());
		publicationModel.setPublicationReleaseFrequencyUnit(publication.getPublicationReleaseFrequencyUnit());

		publicationModel.setFileSize(publication.getFileSize());
		publicationModel.setPreviewImage(publication.getPreviewImages());
		return publicationModel;
	}

	/**
	 * Removes each key listed in PROMO_SET, then the set itself, in one editor written
	 * asynchronously by apply(). The keys must live in PreferenceStore's default preferences for
	 * the removals to take effect.
	 */
	public static void clearPromoPreferences() {
		if (PreferenceStore.hasKey("PROMO_SET")) {
			Set<String> promoSet = PreferenceStore.getStringSet2("PROMO_SET");
			Iterator<String> iterator = promoSet.iterator();
			SharedPreferences.Editor editor = PreferenceStore.getDefaultPrefs().edit();
			while (iterator.hasNext()) {
				editor.remove(iterator.next());
			}
			editor.remove("PROMO_SET");
			editor.apply();
		}
	}

	/**
	 * Either path ends in moveStorageFiles: directly, or after copyFilesAsync finishes. When the
	 * copy task is cancelled by an I/O error, it does not run.
	 */
	public static void migrateLegacyPublications() {
		if (hasLegacyPublications()) {
			copyFilesAsync(getLegacyPublicationFiles());
		} else {
			moveStorageFiles();
		}
	}

	public static long daysToMillis(long days) {
		// One day is 86,400,000 ms; every literal is long, so the product does not overflow int.
		return days * 24L * 60L * 60L * 1000L;
	}

	/**
	 * Deletes the old images folder first so it is not copied, then moves top-level files from "S
	 * Lime" at the external storage root into primaryDir and from the card's "S Lime" into
	 * secondaryDir. Each old folder is removed only when the copy listed at least one entry.
	 */
	public static void moveStorageFiles() {
		File oldLegacyFolder = new File(Environment.getExternalStorageDirectory(), "S Lime");


		File imageFolder = new File(oldLegacyFolder, "images");
		FileUtils.deleteFile(imageFolder.getPath(), true);

		if (FileUtils.primaryDir != null) {
			if (copyDirectory(oldLegacyFolder, new File(FileUtils.primaryDir)) > 0) {
				deleteDirectory(oldLegacyFolder);
			}
		}
		if (FileUtils.secondaryDir != null) {
			File secondaryLegacyFolder = new File(FileUtils.secondaryDir, "S Lime");
			if (copyDirectory(secondaryLegacyFolder, new File(FileUtils.secondaryDir)) > 0) {
				deleteDirectory(secondaryLegacyFolder);
			}
		}
	}

	/**
	 * Copies in 1 KB chunks, overwriting destFile. Returns false for anything that is not a
	 * regular file or when any exception occurs; try-with-resources closes both streams.
	 */
	public static boolean copyFile(File sourceFile, File destFile) {
		if (!sourceFile.isFile()) {
			return false;
		}
		try (FileInputStream inStream = new FileInputStream(sourceFile); FileOutputStream outStream = new FileOutputStream(destFile)) {
			byte[] buffer = new byte[1024];
			int length;
			while ((length = inStream.read(buffer)) != -1) {
				outStream.write(buffer, 0, length);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Moves the top-level regular files of srcDir into destDir, deleting each source only after
	 * its copy succeeds. Subdirectories fail copyFile and stay behind. The return value is the
	 * number of entries listed, not the number copied, so a value above 0 means only that srcDir
	 * was not empty. A failed mkdir is logged and the per-file copies then fail one by one.
	 */
	public static int copyDirectory(File srcDir, File destDir) {
		if (!srcDir.isDirectory())
			return 0;

		if (destDir.exists()) {
			if (!destDir.isDirectory()) {
				return 0;
			}
		} else if (!destDir.mkdir()) {
			DebugLog.error("S-LIME", "Failed to make file directory!");
		}

        /*
         * get the list of all sub directories and files of source directory
         */
		File[] files = srcDir.listFiles();
		if (files != null) {
			for (File file : files) {
				if (copyFile(file, new File(destDir, file.getName()))) {
					deleteFile(file);
				}
			}
		}
		return files == null ? 0 : files.length;
	}

	/**
	 * Builds a full-screen, untitled, transparent dialog anchored to the bottom without dimming;
	 * the caller must show it. Each mode's button only dismisses, so callers add any other
	 * behaviour. head and body accept a String or a string resource Integer; other types leave the
	 * text as laid out. An unknown mode leaves the dialog without content.
	 */
	@NonNull
	public static Dialog createCommonDialog(final Activity activity, String mode, Object head, Object body, boolean isBackgroundClickable) {
		final Dialog dialog = new Dialog(activity);
		LayoutInflater inflate = activity.getLayoutInflater();

		int modeId = -1;

		View dialogView = null;
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		Window window = dialog.getWindow();
		window.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.drawable_transparent));
		WindowManager.LayoutParams wlp = window.getAttributes();
		wlp.gravity = Gravity.BOTTOM;

		// Clears the dim flag so the screen behind the dialog is not darkened.
		wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		window.setAttributes(wlp);

		switch (mode) {
			case "modeCancelOK":
				modeId = 1;
				break;
			case "modeOK":
				modeId = 2;
				break;
			case "modeNoTitleOK":
				modeId = 0;
				break;
		}

		switch (modeId) {
			case 0:
				dialogView = inflate.inflate(R.layout.dialog_common_modenotitleok, null);
				Button ok = dialogView.findViewById(R.id.dialog_common_ok);
				ok.setOnClickListener(v -> dialog.dismiss());
				break;
			case 1:
				dialogView = inflate.inflate(R.layout.dialog_common_modecancelok, null);
				Button cancel = dialogView.findViewById(R.id.dialog_common_cancel);
				cancel.setOnClickListener(v -> dialog.dismiss());
				break;
			case 2:
				dialogView = inflate.inflate(R.layout.dialog_common_modeok, null);
				Button okmode2 = dialogView.findViewById(R.id.dialog_common_ok);
				okmode2.setOnClickListener(v -> dialog.dismiss());
				break;
		}

		if (dialogView != null) {
			dialog.setContentView(dialogView);
			dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

			TextView headview = dialogView.findViewById(R.id.dialog_common_head);
			TextView bodyview = dialogView.findViewById(R.id.dialog_common_body);
			if (headview != null) {
				if (head instanceof String)
					headview.setText((String) head);
				else if (head instanceof Integer)
					headview.setText((Integer) head);
			}
			// The body view must exist in every mode layout; only the head is optional.
			if (body instanceof String)
				bodyview.setText((String) body);
			else if (body instanceof Integer)
				bodyview.setText((Integer) body);
		}

		// Requires a known mode, since the lookups below need the inflated layout.
		if (isBackgroundClickable) {
			View dialogBg = dialog.findViewById(R.id.dialog_common_bg);
			dialogBg.setOnClickListener(view -> dialog.dismiss());

			View capsule = dialog.findViewById(R.id.dialog_common_capsule);
			// An empty listener makes taps inside the capsule consume the click, so only taps on
			// the surrounding background dismiss.
			capsule.setOnClickListener(view -> {

			});
		}
		return dialog;
	}

	/**
	 * Rewrites the stored path of each record that still points into "/S Lime" and whose path
	 * contains one of the given file names, using resolveTargetPath, and saves it. Matching is a
	 * substring test on the file name.
	 */
	public static void updateFilePaths(List<File> filesArray) {
		List<Object> list;
		list = ModelRepository.getInstance().queryList(40,
				"status = ?", new String[] { String.valueOf(4) }, "lastRead DESC");
		for (Object publicationObj : list) {
			for (File legalFile : filesArray) {
				PublicationModel model = ((PublicationModel) publicationObj);
				if (model.getTargetFilePath().contains(legalFile.getName()) && model.getTargetFilePath().contains("/S Lime")) {
					String targetPath = resolveTargetPath(model);
					model.setTargetFilePath(targetPath);
					ModelRepository.getInstance().updateRecord(publicationObj);
				}

			}
		}
	}

	/**
	 * The layout is stretched to match the window over a transparent background; the caller must
	 * show the dialog.
	 */
	@NonNull
	public static Dialog createDialog(final Activity activity, final int layoutId, boolean isCancelable) {
		LayoutInflater inflater = activity.getLayoutInflater();
		View view = inflater.inflate(layoutId, null);
		Dialog dialog2 = new Dialog(activity);
		dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog2.setContentView(view);
		dialog2.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		dialog2.getWindow().setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.drawable_transparent));
		dialog2.setCancelable(isCancelable);
		return dialog2;
	}

	/**
	 * Points records whose paths contain one of the given file names at FileUtils.secondaryDir
	 * plus the file name. Only the records change; the files themselves are not moved here.
	 */
	public static void relocateFilesToSdCard(List<File> filesArray) {
		List<Object> list;
		list = ModelRepository.getInstance().queryList(40,
				"status = ?", new String[] { String.valueOf(4) }, "lastRead DESC");
		for (Object publicationObj : list) {
			for (File legalFile : filesArray) {
				PublicationModel model = ((PublicationModel) publicationObj);
				if (model.getTargetFilePath().contains(legalFile.getName())) {
					File targetFile = new File(model.getTargetFilePath());
					String targetPath = FileUtils.secondaryDir + "/" + targetFile.getName();
					model.setTargetFilePath(targetPath);
					ModelRepository.getInstance().updateRecord(publicationObj);
				}
			}
		}
	}

	/**
	 * Deletes on the shared executor; entries that are not regular files are skipped, and failed
	 * deletions are only logged.
	 */
	public static void deleteFilesAsync(final List<File> arrayFiles) {
		new AsyncTask<Void, Void, Void>() {
			@Override
			public Void doInBackground(Void... params) {
				for (File file : arrayFiles) {
					if (file.isFile()) {
						if (!file.delete()) {
							DebugLog.error("S-LIME", "Failed to delete file!");
						}
					}
				}
				return null;
			}
		}.executeOnExecutor(ExecutorProvider.getExecutor());
	}

	/**
	 * Copies each source into its new folder on the executor, reusing one buffer. On an I/O error
	 * the task is cancelled, so onPostExecute does not run: files already copied stay, and records
	 * and originals are unchanged. On success, the main thread rewrites paths, deletes the
	 * originals and runs moveStorageFiles.
	 */
	public static void copyFilesAsync(List<File> fileList) {
		final List<File> addedFiles = new ArrayList<>();
		new AsyncTask<Void, Void, Void>() {
			@Override
			public Void doInBackground(Void... params) {
				byte[] buffer = new byte[1024];

				for (File sourceFile : fileList) {
					if (sourceFile.isFile()) {
						File destFile = getLegacyFolder(sourceFile);

						try (FileInputStream inStream = new FileInputStream(sourceFile); FileOutputStream outStream = new FileOutputStream(destFile)) {
							int length;
							while ((length = inStream.read(buffer)) != -1) {
								outStream.write(buffer, 0, length);
							}
						} catch (IOException e) {
							// An I/O error cancels the task, so onPostExecute does not run
							// for this batch.
							e.printStackTrace();
							cancel(false);
							return null;
						}
					}
					// Added even when sourceFile is not a regular file, so its record is still
					// rewritten in onPostExecute.
					addedFiles.add(sourceFile);
				}
				return null;
			}

			@Override
			public void onPostExecute(Void aVoid) {
				// Records are rewritten before the originals are queued for deletion, and
				// moveStorageFiles runs after both have been started.
				updateFilePaths(addedFiles);
				deleteFilesAsync(addedFiles);
				moveStorageFiles();
				super.onPostExecute(aVoid);
			}

			@NonNull
			public final File getLegacyFolder(File sourceFile) {
				File legacyFolder;
				if (sourceFile.getPath().contains("com.dorbetec.garut")) {
					legacyFolder = new File(sourceFile.getPath()
							.replace("/S Lime", "")
							.replace(sourceFile.getName(), ""));
				} else {
					legacyFolder = new File(sourceFile.getPath()
							.replace("/S Lime", "/Android/data/com.dorbetec.garut/files")
							.replace(sourceFile.getName(), ""));
				}

                // A failed mkdirs is only logged; opening the output stream then throws, which
                // cancels the task.
                if (!(legacyFolder.exists() || legacyFolder.mkdirs())) {
                    DebugLog.error("S-LIME", "Failed to make file directory!");
                }

				return new File(legacyFolder.getPath(), sourceFile.getName());
			}
		}.executeOnExecutor(ExecutorProvider.getExecutor());
	}

	/**
	 * File.delete removes a directory only when it is empty, so a folder with leftover entries
	 * returns false and stays.
	 */
	public static boolean deleteDirectory(File directory) {
		if (directory.isDirectory()) {
			return directory.delete();
		}
		return false;
	}

	/**
	 * Opens the URL in a light-scheme Custom Tab with the same grey on every bar, using a package
	 * that supports Custom Tabs, or a plain ACTION_VIEW intent when none exists. If no activity
	 * can open it, a "modeOK" dialog is shown, the activity finishes on dismissal when requested,
	 * and false is returned. The ic_back drawable must be a bitmap for the cast to succeed.
	 */
	public static boolean openCustomTab(Activity activity, String url, boolean shouldFinishActivity) {
		try {
			CustomTabColorSchemeParams colorSchemeParams = new CustomTabColorSchemeParams.Builder()
					.setToolbarColor(ContextCompat.getColor(activity, R.color.light_grey_primary))
					.setNavigationBarColor(ContextCompat.getColor(activity, R.color.light_grey_primary))
					.setSecondaryToolbarColor(ContextCompat.getColor(activity, R.color.light_grey_primary))
                    .setNavigationBarDividerColor(ContextCompat.getColor(activity, R.color.light_grey_primary))
					.build();
			CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
					.setDownloadButtonEnabled(false)
					.setDefaultColorSchemeParams(colorSchemeParams)
					.setColorSchemeParams(CustomTabsIntent.COLOR_SCHEME_LIGHT, colorSchemeParams)
					.setColorSchemeParams(CustomTabsIntent.COLOR_SCHEME_DARK, colorSchemeParams)
                    .setColorScheme(CustomTabsIntent.COLOR_SCHEME_LIGHT)
					.setShowTitle(false)
					.setBookmarksButtonEnabled(false)
					.setCloseButtonIcon(((BitmapDrawable) ContextCompat.getDrawable(activity, R.drawable.ic_back)).getBitmap())
					.setUrlBarHidingEnabled(false)
					.setShareState(CustomTabsIntent.SHARE_STATE_OFF)
					.setDownloadButtonEnabled(false)
					.setSendToExternalDefaultHandlerEnabled(true)
					.setColorScheme(CustomTabsIntent.COLOR_SCHEME_LIGHT)
					.build();
			Uri uri = Uri.parse(url);
			String customTabPackage = getCustomTabPackage(activity, uri);
			if (customTabPackage == null) {
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				activity.startActivity(intent);
			} else {
				customTabsIntent.intent.setPackage(customTabPackage);
				customTabsIntent.launchUrl(activity, uri);
			}
			return true;
		} catch (ActivityNotFoundException ex) {
			Dialog dialog = AppUtils2.createCommonDialog(activity,
					"modeOK",
					activity.getString(R.string.dialog_cant_open_payment_url_title),
					activity.getString(R.string.dialog_cant_open_payment_url_message), false
			);
			dialog.setOnDismissListener(dialogInterface -> {
				if (shouldFinishActivity)
					activity.finish();
			});
			dialog.show();
			Log.e("Utils", "openCustomTab: " + ex.getMessage());
			return false;
		}
	}

	public static boolean deleteFile(File file) {
		if (file.isFile()) {
			return file.delete();
		}
		return false;
	}

	/**
	 * The manager is created from the application context, but the flow is launched in the given
	 * activity. If requesting the flow fails, the store page opens in the browser instead.
	 */
	public static void requestInAppReview(Activity activity) {
		ReviewManager manager = ReviewManagerFactory.create(GlobalApplication.getAppContext());
		manager.requestReviewFlow().addOnCompleteListener(task -> {
			if (task.isSuccessful()) {
				manager.launchReviewFlow(activity, task.getResult()).addOnCompleteListener(new RatingCompleteListener());
			} else {
				String appPackageName = activity.getPackageName();
				Intent ratingIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
				activity.startActivity(ratingIntent);
				DebugLogger.logFormatted("Complete playstore rating");
			}
		});
	}

	/**
	 * phoneNumber is parsed as given, so it must already be a URI such as "tel:…"; ACTION_DIAL
	 * only opens the dialer with the number filled in.
	 */
	public static void dialPhone(Activity activity, String phoneNumber) {
		Intent intent = new Intent(Intent.ACTION_DIAL);
		intent.setData(Uri.parse(phoneNumber));
		activity.startActivity(intent);
	}

	/**
	 * Loads stored subscriptions on the calling thread into GlobalApplication; a null result from
	 * the repository becomes an empty list.
	 */
	public static void loadSubscriptions() {
		List<Object> list = ModelRepository.getInstance().listSubscriptions();
		List<UserSubscriptionModel> subscriptionsArray = new LinkedList<>();
		if (list != null) {
			for (Object object : list) {
				UserSubscriptionModel model = (UserSubscriptionModel) object;
				subscriptionsArray.add(model);
			}
		}
		GlobalApplication.setSubscriptions(subscriptionsArray);
	}

	/**
	 * This method converts dp unit to equivalent pixels, depending on device density.
	 *
	 * @param dp A value in dp (density independent pixels) unit. Which we need to convert into pixels
	 * @return An int value to represent px equivalent to dp depending on device density
	 */
	public static int dpToPx(int dp){
		// Uses system resources rather than the window's configuration and truncates the result;
		// e.g. 10 dp at density 2.625 gives 26.25, returned as 26.
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
	}

	/**
	 * Deletes records whose file no longer exists, but only for paths under primaryDir; empty
	 * paths and paths elsewhere, such as the card, are kept. Afterwards a local broadcast tells
	 * listeners to refresh, even when nothing was deleted, but it is not sent when the query
	 * returns null.
	 */
	public static void scanMissingPublications(Activity activity) {
		List<Object> list = ModelRepository.getInstance().queryList(40,
				"status = ?", new String[] { String.valueOf(4) }, null);
		if (list != null) {
			for (Object publicationObj : list) {
				PublicationModel pub = (PublicationModel) publicationObj;
				String filename = pub.getTargetFilePath();
				DebugLog.traceObject("fileScanner", filename);
				if (filename != null && !filename.equals("") && !new File(filename).exists()
						&& !isOutsideLegacyFolder(pub)) {
					ModelRepository.getInstance().deleteRecord(publicationObj);
				}
			}

			Intent refresh = new Intent("com.dorbetec.garut.delete.publication");
			LocalBroadcastManager.getInstance(activity)
                    .sendBroadcast(refresh);
		}
	}
}

/*
 * Hosts a PDF reader screen built on the Radaee layout view. onCreate sets up window flags, menus,
 * the fold helper and the stores; handleIntent then reads the file id and path, and openDocument
 * decrypts the document password and opens the file, possibly fetching a new password from the
 * server first. Page changes arrive through the layout view's listener callbacks and drive the
 * bookmark checkbox, the static lastPageRead and logPageRead2, which sends one analytics event per
 * page left, with the time spent on it. onResume rebuilds the UI and the thumbnail bottom bar, and
 * fold callbacks resize the thumbnails and toggle the thumbnail nav bar. Static fields are shared
 * with the nested dialog fragments and with BookmarkRemoveClickListener.
 */
package com.dorbetec.garut;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteConstraintException;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.radaee.pdf.Document;
import com.radaee.pdf.Global;
import com.radaee.pdf.Page;
import com.radaee.reader.PDFBotBar;
import com.radaee.reader.PDFLayoutView;
import com.radaee.util.PDFThumbView;
import com.radaee.view.PDFLayout;
import com.radaee.view.PDFViewThumb;
import com.radaee.view.VPage;
import com.dorbetec.garut.model.CollectionBookmarkModel;
import com.dorbetec.garut.model.PublicationModel;
import com.dorbetec.garut.model.response.RestErrorResponse;
import com.dorbetec.garut.model.response.UrlDownloadResponse;
import com.dorbetec.garut.utility.ErrorNotificationManager;
import com.dorbetec.garut.utility.GlobalApplication;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import unnamed.FoldingLayoutHelper;
import unnamed.AppUtils;
import unnamed.AppInitializer;
import com.google.gson.Gson;
import unnamed.BookmarkStore;
import unnamed.PublicationDownloadController;
import unnamed.ModelRepository;
import unnamed.PageUtils;
import unnamed.AppUtils2;
import unnamed.ActivityStack;
import unnamed.HeaderedFile;
import unnamed.SessionStore;
import unnamed.AppUtils3;
import unnamed.DebugLog;
import unnamed.PreferenceStore;
import unnamed.Analytics;

@SuppressLint("ValidFragment")
public class PageReaderActivity extends Activity implements PDFLayoutView.PDFLayoutListener {
	/**
	 * Bundle key under which onSaveInstanceState stores nightMode.
	 */
	public static String NIGHT_MODE_KEY = "is_night_mode";
	public boolean nightMode = false;

	/**
	 * Bundle key for lastPageRead. It is read back both in onCreate and in onRestoreInstanceState.
	 */
	public static String LAST_PAGE_READ_KEY = "last_page_read";

	/**
	 * Bundle key for bookmarkDialogOpen. onCreate uses the restored flag to show the bookmark
	 * fragment again when no fragment with its tag exists.
	 */
	public static String BOOKMARK_POPUP_KEY = "bookmark_popup";
	/**
	 * Static so that the nested fragment and the remove listener can set it without a reference to
	 * the activity.
	 */
	public static boolean bookmarkDialogOpen;

	public static boolean gotoDialogOpen;
	public static String GOTO_POPUP_KEY = "goto_popup";

	/**
	 * Registered in onCreate for the local "tophone" action and unregistered in onDestroy. Any
	 * such broadcast recreates the activity.
	 */
	public BroadcastReceiver recreateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			recreate();
		}
	};
	/**
	 * Registered for the local "BROADCAST_USB_STATE" action. The boolean extra, which defaults to
	 * false, decides through applySecureMode whether the PDF view is hidden or shown.
	 */
	public final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			boolean finish_activity = intent.getBooleanExtra("BROADCAST_FINISH_ACTIVITY", false);
			dispatchSecureMode(PageReaderActivity.this, finish_activity);
		}
	};
	/**
	 * Set in handleIntent when the intent is a VIEW intent with a valid key or carries the
	 * deep-link extra. It is reported as "deeplink" in every page-read event.
	 */
	public boolean fromDeepLink = false;
	/**
	 * Becomes true only after a successful open. It gates onConfigurationChanged and stops the
	 * deep-link path from opening the same document twice.
	 */
	public boolean documentOpened = false;
	/**
	 * When the key check in openDocument fails, the cannot-open alert is shown only if this static
	 * flag is set.
	 */
	public static boolean openFailed;
	/**
	 * Set when the stored password fails to open the document. From then on, configuration changes
	 * are ignored.
	 */
	public boolean decryptFailed = false;
	/**
	 * The view mode chosen by updateViewMode, which is 2, 4 or 6. Mode 6 makes next and previous
	 * step two pages and is logged as "dualpage"; mode 2 is logged as "singlepage-scroll".
	 */
	public int pageViewMode = 0;
	/**
	 * Created eagerly. openDocument closes it before each open, and onDestroy closes it.
	 */
	public Document pdfDocument = new Document();
	/**
	 * Taken from the inflated pdf_layout container in onCreate. createUI2 moves it into rootLayout
	 * on every resume.
	 */
	public PDFLayoutView pdfLayoutView = null;
	public RelativeLayout pdfLayoutContainer = null;
	public AlertDialog.Builder dialogBuilder;
	public PopupWindow overflowMenu;
	/**
	 * Distance used by the bar animations, chosen in createUI2 from the screen width in dp. Widths
	 * below 250 dp keep the previous value unless desktop mode forces 4.
	 */
	public int barHeightDp;
	/**
	 * Taken from the "file_id" extra, which defaults to -1. The value -1 makes openDocument read
	 * the password from the file header instead of the stored publication.
	 */
	public static int fileId;
	/**
	 * Created once in onCreate if it is still null, so later instances reuse the same store.
	 */
	public static BookmarkStore bookmarkStore;
	public FoldingLayoutHelper flexModeHelper;
	/**
	 * Set just before the page jump in onConfigurationChanged so that the resulting
	 * OnPDFPageChanged skips the thumbnail, bookmark and lastPageRead updates once. The next
	 * page-change callback clears it.
	 */
	public boolean ignorePageChange = false;
	public RelativeLayout thumbNavBar;
	public PDFThumbView thumbView;
	public PDFBotBar botBar;
	/**
	 * True while the flex layout shows the thumbnail nav bar (applyFlexLayout) and false after
	 * unfoldLayout. It also keeps the action bar hidden in showBars.
	 */
	public boolean thumbVisible = false;
	/**
	 * Last fold state reported by the fold callback. It selects the ratio-based branch of
	 * updateThumbHeight.
	 */
	public boolean flexMode = false;
	/**
	 * Thumbnail strip height in dp. It is copied into Global.thumbViewHeight by setThumbHeight and
	 * initBotBar.
	 */
	public int thumbHeight = 150;
	public int thumbMarginDp = 40;
	/**
	 * Toggled by blank taps through showBars and hideBars. Both methods check it first, so
	 * repeated calls do nothing.
	 */
	public boolean barShown;
	public static int fileGroupId;
	/**
	 * Wall-clock time taken just before each call to Document.Open.
	 */
	public Long openedAtMillis;
	public RelativeLayout rootLayout;
	/**
	 * Set by onConfigurationChanged. The next onPDFPageRendered jumps back to lastPageRead and
	 * clears it.
	 */
	public boolean restorePending;
	public String contentName;
	public String publisherName;
	public Long releaseDate;
	/**
	 * Uptime at the latest logging point. Its difference from previousPageStartMillis is the
	 * duration reported for the page just left.
	 */
	public long currentPageStartMillis;
	public long pageReadDurationMillis;
	/**
	 * Start of the page currently being timed. onResume resets it so that time spent away from the
	 * screen is not counted.
	 */
	public long previousPageStartMillis;
	public int currentPage = -1;
	/**
	 * The page timed since the last event, or -1 before the first logging call, which only starts
	 * the timer.
	 */
	public int lastLoggedPage = -1;
	/**
	 * Zero-based index of the page on screen, or -1 when unknown. It is static, so it outlives the
	 * activity across recreation.
	 */
	public static int lastPageRead = -1;
	/**
	 * Set only for VIEW intents. Otherwise it keeps whatever a previous instance left, or null.
	 */
	public static String documentPath;
	public String pageLogJson;
	public String pageLogKey;
	/**
	 * Inflated action-bar menu that holds the bookmark checkbox and the more button. It is static
	 * so that the remove listener can refresh the checkbox.
	 */
	public static View menuView;
	public PublicationDownloadController downloadService;

	public PageReaderActivity() { }

	/**
	 * The static accessors that follow give the nested fragments and BookmarkRemoveClickListener
	 * access to instance and static state.
	 */
	public static void setBookmarkDialogOpen(boolean isOpen) {
		setBookmarkDialogFlag(isOpen);
	}

	public static View getMenuView() {
		return menuView;
	}

	public static void updateBookmarkCheckbox(PageReaderActivity activity, View menu) {
		activity.updateBookmarkCheck(menu);
	}

	public static boolean isGotoDialogOpen() {
		return gotoDialogOpen;
	}

	/**
	 * Returns the new value, so the call can be used as an expression.
	 */
	public static boolean setGotoDialogOpen(boolean isOpen) {
		gotoDialogOpen = isOpen;
		return gotoDialogOpen;
	}

	public static void onFlexUnfoldRequest(PageReaderActivity activity) {
		activity.unfoldLayout();
	}

	public static String getGotoPopupKey() {
		return GOTO_POPUP_KEY;
	}

	public static Long setOpenedAtMillis(PageReaderActivity activity, Long openedAtMillis) {
		activity.openedAtMillis = openedAtMillis;
		return activity.openedAtMillis;
	}

	public static Document getPdfDocument(PageReaderActivity activity) {
		return activity.pdfDocument;
	}

	public static int getPublicationId() {
		return fileId;
	}

	public static BookmarkStore getBookmarkStore() {
		return bookmarkStore;
	}

	public static PDFLayoutView getPdfLayoutView(PageReaderActivity activity) {
		return activity.pdfLayoutView;
	}

	public static boolean setDocumentOpened(PageReaderActivity activity, boolean documentOpened) {
		activity.documentOpened = documentOpened;
		return activity.documentOpened;
	}

	public static PublicationDownloadController getDownloadService(PageReaderActivity activity) {
		return activity.downloadService;
	}

	public static void inflateMenuView(PageReaderActivity activity) {
		menuView = AppUtils2.inflateMenu(activity, "PageReaderMenu", "");
	}

	public static void disableDebugMode() {
		Global.debug_mode = false;
	}

	/**
	 * Runs in onCreate before handleIntent, so the default view is set before a document is
	 * opened.
	 */
	public static void setDefaultViewMode() {
		Global.def_view = 4;
	}

	public static void setBookmarkDialogFlag(boolean isOpen) {
		bookmarkDialogOpen = isOpen;
	}

	public static void setGotoDialogFlag(boolean isOpen) {
		gotoDialogOpen = isOpen;
	}

	public static void setLastPageRead(int lastPageRead) {
		PageReaderActivity.lastPageRead = lastPageRead;
	}

	public static void setThumbBackgroundColor() {
		Global.thumbViewBgColor = 0x0D;
	}

	/**
	 * The receiver calls this with the outer instance because it cannot call the final method
	 * through its own this.
	 */
	public static void dispatchSecureMode(PageReaderActivity activity, boolean finish_activity) {
		activity.applySecureMode(finish_activity);
	}

	public static void dispatchFlexRect(PageReaderActivity activity, Rect rect) {
		activity.applyFlexLayout(rect);
	}

	public static String getBookmarkPopupKey() {
		return BOOKMARK_POPUP_KEY;
	}

	public static boolean isBookmarkDialogOpen() {
		return bookmarkDialogOpen;
	}

	public static boolean setBookmarkDialogState(boolean isOpen) {
		bookmarkDialogOpen = isOpen;
		return bookmarkDialogOpen;
	}

	/**
	 * In flex mode, the thumbnail height is the smaller of half the inner root height minus the
	 * margin and a height scaled from page 0's height-to-width ratio, converted to dp and capped
	 * by availableHeightDp. For example, with a 1000 px wide and 1800 px tall root, no padding, a
	 * 1.5 ratio and density 2: 1000/1.5 is about 666.7, the ratio height is floor(1.5×666.7)−40 =
	 * 960, the half-height limit is 900−40 = 860, the minimum is 860, and 860/2 gives 430 dp.
	 * Otherwise the fixed value of 150 is used.
	 */
	public final void updateThumbHeight(int availableHeightDp) {
		if (flexMode) {
			int visiblePageWidth = rootLayout.getWidth() - rootLayout.getPaddingLeft() - rootLayout.getPaddingRight();
			double visiblePageHeight = visiblePageWidth / 1.5;
			int visiblePageMaxHeight = (rootLayout.getHeight() - rootLayout.getPaddingTop() - rootLayout.getPaddingBottom()) / 2 - thumbMarginDp;
			int ratioHeight = (int) Math.floor(pdfDocument.GetPageHeight(0) / pdfDocument.GetPageWidth(0) * visiblePageHeight) - thumbMarginDp;
			int thumbHeightDp = Math.min(visiblePageMaxHeight, ratioHeight);
			thumbHeight = (int) Math.min(thumbHeightDp / getResources().getDisplayMetrics().density, availableHeightDp);
		} else {
			thumbHeight = 150;
		}
	}

	@Override
	public void OnPDFBlankTapped() {
		// A blank tap toggles the bars.
		if (!barShown) {
			showBars();
		} else {
			hideBars();
		}
	}

	@Override
	public void onPDFSearchFinished(boolean found) { }

	@Override
	public void OnPDFPageChanged(int page) {
		DebugLog.info("PageReaderActivity", "OnPDFPageChanged: " + page);
		// Skipped once after a configuration jump, and also before initBotBar has created
		// thumbView.
		if (!ignorePageChange && thumbView != null) {
			onPageUiUpdate(page);
			// A thumbnail error is printed and swallowed so that the bookmark check and
			// lastPageRead still update.
			try {
				thumbView.thumbGotoPage(page);
			} catch (Exception e) {
				e.printStackTrace();
			}
			updateBookmarkCheck(menuView);
			setLastPageRead(page);
		}
		ignorePageChange = false;
		// Runs even when the update is skipped, so every page change can close the timing of the
		// page left.
		logPageRead2(false);
	}

	@Override
	public void OnPDFPageModified(int pageno) {
		DebugLog.info("PageReaderActivity", "OnPDFPageModified: " + pageno);
	}

	@Override
	public void onPointerCaptureChanged(boolean hasCapture) { }

	/**
	 * Builds a focusable popup whose width is popup_bookmark_size in dp. Its two entries open the
	 * bookmark dialog and the go-to dialog. The local menuView shadows the static field of the
	 * same name.
	 */
	public final PopupWindow createOverflowMenu() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View menuView = inflater.inflate(R.layout.overflow_pagereader, null);
		PopupWindow window = new PopupWindow(
				menuView,
				AppUtils2.dpToPx(getResources().getInteger(R.integer.popup_bookmark_size)),
				ViewGroup.LayoutParams.WRAP_CONTENT,
				true);

		menuView.findViewById(R.id.overflowmenu_bookmark).setOnClickListener(v -> showBookmarkDialog());

		menuView.findViewById(R.id.overflowmenu_go_to).setOnClickListener(v -> showGotoDialog());

		return window;
	}

	@Override
	public void OnPDFAnnotTapped(VPage vpage, Page.Annotation annot) { }

	@Override
	public boolean OnPDFDoubleTapped(PDFLayout layout, float x, float y) {
		return false;
	}

	@Override
	public void OnPDFOpen3D(String filename) { }

	@Override
	public void OnPDFOpenAttachment(String filename) { }

	@Override
	public void OnPDFOpenJS(String jscript) { }

	@Override
	public void OnPDFOpenMovie(String filename) { }

	@Override
	public void OnPDFOpenSound(int[] param, String filename) { }

	@Override
	public void OnPDFOpenURI(String url) { }

	@Override
	public void OnPDFSelectEnd(String sel) { }

	@Override
	public void OnPDFZoomEnd() { }

	@Override
	public void OnPDFZoomStart() { }

	@Override
	public void onPDFPageRendered(int page) {
		// The jump back waits for the first page rendered after a configuration change, and the
		// flag is cleared so that later renders do not jump again.
		if (restorePending) {
			DebugLog.info("PageReaderActivity", "afterConfigurationChanged!");
			restoreLastReadPage2();
			restorePending = false;
		}
	}

	@Override
	public void PDFGotoNextPage() {
		// In mode 6 the reader steps a whole spread. gotoPage clamps the target, so stepping past
		// the last page stays on it.
		if (pageViewMode == 6) {
			gotoPage(pdfLayoutView.PDFGetCurrPage() + 2);
		} else {
			gotoPage(pdfLayoutView.PDFGetCurrPage() + 1);
		}
	}

	@Override
	public void PDFGotoPrevPage() {
		if (pageViewMode == 6) {
			gotoPage(pdfLayoutView.PDFGetCurrPage() - 2);
		} else {
			gotoPage(pdfLayoutView.PDFGetCurrPage() - 1);
		}
	}

	/**
	 * Called from every onResume. The bar height follows the width in dp: for example, 1080 px at
	 * density 2.625 is about 411 dp, which gives 14, while 600 dp or more gives 20. Desktop mode
	 * then overrides this with 4.
	 */
	public void createUI2(Bundle savedInstanceState) {
		DebugLog.info("PageReaderActivity", "createUI()");
		setImmersiveMode(true);
		getActionBar().hide();
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
		if (displayMetrics.widthPixels / displayMetrics.density >= 600) {
			barHeightDp = 20;
		} else if (displayMetrics.widthPixels / displayMetrics.density >= 250) {
			barHeightDp = 14;
		}

		if (AppUtils2.isSamsungDesktopMode(this)) {
			barHeightDp = 4;
		}

		// Re-parents the existing layout view into rootLayout. This assumes it already has a
		// parent, which the inflated container gives it.
		if (pdfLayoutView != null) {
			((ViewGroup) pdfLayoutView.getParent()).removeView(pdfLayoutView);
			rootLayout.addView(pdfLayoutView);
			onPageUiUpdate(pdfLayoutView.PDFGetCurrPage());
			flexModeHelper.attachLayout(pdfLayoutView);
		}

		// The bottom bar is rebuilt before setContentView, so the new bar is already part of
		// rootLayout when it is shown.
		initBotBar();

		setContentView(rootLayout);

		updateBookmarkCheck(menuView);
	}

	/**
	 * Converts dp to pixels using the horizontal dpi divided by 160 rather than the display
	 * density. For example, an xdpi of 320 turns 14 dp into 28 px.
	 */
	public int R(int dp) {
		float scale = getResources().getDisplayMetrics().xdpi / 160.0F;
		return Math.round((float) dp * scale);
	}

	/**
	 * Returns the inner root height below the rectangle's bottom edge, in dp. For example, a 2000
	 * px inner height with the rectangle bottom at 1000 at density 2 gives 500 dp.
	 */
	public final int computeThumbAvailableHeight(Rect visibleRect) {
		int visibleVideoHeight = rootLayout.getHeight() - rootLayout.getPaddingTop() - rootLayout.getPaddingBottom() - visibleRect.bottom;
		return (int) (visibleVideoHeight / getResources().getDisplayMetrics().density);
	}

	public final void hideBars() {
		// Acts only when the bars are showing. It returns to immersive mode and hides both the
		// action bar and the bottom bar.
		if (barShown) {
			barShown = false;
			setImmersiveMode(true);
			getActionBar().hide();
			botBar.BarHide();
			TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, R(barHeightDp));
			translateAnimation.setDuration(100L);
			translateAnimation.setAnimationListener(new TranslateAnimation.AnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation) { }

				@Override
				public void onAnimationRepeat(Animation animation) { }

				@Override
				public void onAnimationStart(Animation animation) { }
			});
		}
	}

	public void applyConfiguration(Configuration newConfig) {
		updateViewMode(newConfig);
		// The mode is recomputed even when there is no view; it is pushed into the view only when
		// one exists.
		if (pdfLayoutView != null && pdfDocument != null) {
			DebugLog.info("PageReaderActivity", "invalidatePDFSetView -> PDFSetView  : " + pageViewMode + " | lastPageRead : " + lastPageRead);
			pdfLayoutView.PDFSetView(pageViewMode);
		}
	}

	/**
	 * True when the rectangle's top and bottom magnitudes differ by less than 5, meaning it has
	 * almost no height. For example, top 1000 and bottom 1002 count as flat. A null rectangle is
	 * never flat.
	 */
	public final boolean isFlatRect(Rect newLayoutRect) {
		return newLayoutRect != null && Math.abs(Math.abs(newLayoutRect.top) - Math.abs(newLayoutRect.bottom)) < 5;
	}

	/**
	 * Called with false on every page change and with true from onPause. An unchanged page is
	 * ignored unless this is a stop.
	 */
	public void logPageRead2(boolean isStop) {
		if (pdfLayoutView == null) {
			return;
		}

		currentPage = pdfLayoutView.PDFGetCurrPage();
		if (currentPage == lastLoggedPage && !isStop) {
			return;
		}

		// The new start time is taken before the event is built, so the reported duration runs up
		// to this call.
		long now = SystemClock.uptimeMillis();
		currentPageStartMillis = now;

		// The event describes the page being left, not the new one. For example, if the previous
		// start was 10,000 ms, now is 25,000 ms and lastLoggedPage is 3, the event reports page 4
		// with a duration of 15,000 ms.
		if (lastLoggedPage != -1) {
			String contentId = "";
			String contentName = "";

			Map<String, String> params = new HashMap<>();

			// A missing publication leaves both fields as empty strings instead of aborting the
			// log.
			try {
				contentId = Integer.toString(bookmarkStore.getPublication(fileId).getId());
				contentName = bookmarkStore.getPublication(fileId).getName();
			} catch (NullPointerException e) {
				DebugLog.info("PageReaderActivity", "logPageRead() The content is corrupted");
			}

			params.put("publication_id", contentId);
			params.put("publication_name", contentName);

			long timestampMillis = System.currentTimeMillis();
			long elapsedRealtimeMillis = SystemClock.uptimeMillis();
			String timezoneName = AppUtils3.formatGmtOffset(Calendar.getInstance().getTimeZone());
			pageReadDurationMillis = currentPageStartMillis - previousPageStartMillis;
			String viewMode;
			if (pageViewMode == 6) {
				viewMode = "dualpage";
			} else if (pageViewMode == 2) {
				viewMode = "singlepage-scroll";
			} else {
				viewMode = "singlepage";
			}
			PageUtils.ReadEvent readEvent = new PageUtils.ReadEvent();
			readEvent.setTimestamp(timestampMillis);
			readEvent.setUptime(elapsedRealtimeMillis);
			readEvent.setTimezone(timezoneName);
			readEvent.setDuration(pageReadDurationMillis);
			readEvent.setViewMode(viewMode);
			readEvent.setPage(lastLoggedPage + 1);

			pageLogKey = "page";
			pageLogJson = new Gson().toJson(readEvent);
			params.put(pageLogKey, pageLogJson);
			params.put("deeplink", fromDeepLink ? "true" : "false");

			Analytics.logEvent("SCREEN_READ", params);
		}

		// Both markers advance even on the first call, which only starts timing.
		previousPageStartMillis = currentPageStartMillis;
		lastLoggedPage = currentPage;
	}

	public final void initBotBar() {
		// Removes the previous bar view, since this runs on every resume and would otherwise stack
		// bars.
		if (botBar != null) {
			rootLayout.removeView(botBar.BarGetView());
		}
		botBar = new PDFBotBar(rootLayout, R.layout.srin_buttons);
		RelativeLayout container = (RelativeLayout) botBar.BarGetView();
		thumbNavBar = container.findViewById(R.id.nav_bar_thumb);

		if (thumbVisible) {
			thumbNavBar.setVisibility(View.VISIBLE);
		} else {
			thumbNavBar.setVisibility(View.GONE);
		}

		// An empty listener makes the nav bar clickable, so taps on it are consumed by the bar.
		thumbNavBar.setOnClickListener(v -> { });

		((FrameLayout) thumbNavBar.findViewById(R.id.fl_thumb_back)).setOnClickListener(v -> onBackPressed());

		((CheckBox) thumbNavBar.findViewById(R.id.btn_thumb_bookmark)).setOnClickListener(v -> PageUtils.toggleBookmark(PageReaderActivity.this, pdfLayoutView, fileId, bookmarkStore));

		((FrameLayout) thumbNavBar.findViewById(R.id.fl_thumb_menu)).setOnClickListener(v -> overflowMenu.showAtLocation(getWindow().getDecorView(), Gravity.RIGHT | Gravity.CENTER_VERTICAL, AppUtils2.dpToPx(16), AppUtils2.dpToPx(46)));

		((TextView) thumbNavBar.findViewById(R.id.tv_thumb_title)).setText(contentName);

		// The current height is published before the thumbnail strip is opened.
		Global.thumbViewHeight = thumbHeight;
		thumbView = container.findViewById(R.id.thumb_view);
		container.findViewById(R.id.btn_toggle_flex).setOnClickListener(v -> flexModeHelper.toggleFlexMode());

		thumbView.setActivity(this);
		thumbView.thumbOpen(pdfDocument, new PDFViewThumb.PDFThumbListener() {
			@Override
			public void OnPageClicked(int page) {
				getPdfLayoutView(PageReaderActivity.this).PDFGotoPage(page);
			}
		}, false);
	}

	/**
	 * The fragment tags used here are the ones onCreate checks before showing a restored dialog
	 * again.
	 */
	public final void showBookmarkDialog() {
		new BookmarkDialogFragment().show(getFragmentManager(), "fragment_bookmark_page");
	}

	public final void showGotoDialog() {
		new GoToPageDialogFragment().show(getFragmentManager(), "fragment_goto_page");
	}

	/**
	 * Returns true only when the document opens synchronously. Returns false on every failure path
	 * and when the password must first be fetched from the server.
	 */
	public final boolean openDocument(String filePath) {
		boolean documentAvailable = AppUtils2.verifyDocumentKey(PageReaderActivity.this, filePath);

		// A missing key triggers one prepareDocument attempt, followed by a recheck.
		if (!documentAvailable) {
			PageUtils.prepareDocument(filePath, fileId);
			documentAvailable = AppUtils2.verifyDocumentKey(PageReaderActivity.this, filePath);
		}

		if (!documentAvailable) {
			if (openFailed) {
				final AlertDialog alert = dialogBuilder.create();
				alert.setTitle(R.string.cannot_open_document);
				alert.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.dismiss), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						alert.dismiss();
						finish();
					}
				});
				alert.show();
			}
		} else {
			pdfDocument.Close();
			// The header is read from the static documentPath, not from the filePath parameter.
			HeaderedFile file = new HeaderedFile(documentPath);
			String documentPublicKey = (String) file.readInfo().get("document_public_key");
			PublicationModel publicationModel = (PublicationModel) ModelRepository.getInstance().querySingle(
					40,
					"id = ?",
					new String[] { String.valueOf(fileId) },
					null);
			// The password comes from the stored publication if one exists, from the header's
			// "document_password" when fileId is -1, and is null otherwise.
			String password;
			if (publicationModel != null) {
				password = publicationModel.getPassword();
			} else if (fileId == -1) {
				password = file.readInfo() != null ? (String) file.readInfo().get("document_password") : "";
			} else {
				password = null;
			}
			AppInitializer.forContext(getApplicationContext()).setKey(documentPublicKey);
			String decrypted_password = AppInitializer.forContext(getApplicationContext()).decrypt(password);

			// A null decryption result for a known publication starts a server fetch, and the
			// method returns false immediately. Any later open happens inside the callback.
			if (decrypted_password == null && publicationModel != null) {
				final PublicationModel finalpm = publicationModel;
				final String finalFilePath = filePath;
				final String finalDocumentKey = documentPublicKey;
				downloadService.fetchDownloadUrl(publicationModel, new Callback<UrlDownloadResponse>() {
					@Override
					public void success(UrlDownloadResponse result, Response response) {
						// Proceeds only on HTTP 200 with a result code of 0. Other responses leave
						// the document closed without showing a message.
						if (response.getStatus() == 200) {
							if (result != null && result.getResultCode().intValue() == 0) {
								finalpm.setUrl(result.getData().getContentLocation().getUrl());
								finalpm.setFileHash(result.getData().getContentLocation().getFileSha1Hash());
								String password = result.getData().getPassword();
								// The key is the MD5 hex of the stored user email, the first user
								// identifier and a unique string. The fresh password is encrypted
								// under it before being saved on the model.
								String key = AppUtils.md5Hex(PreferenceStore.getString2("user_email") + AppUtils2.getUserIdentifier(GlobalApplication.getAppContext())[0] + _PageReaderActivity.getUniqueString());
								AppInitializer.defaultInstance().setKey(key);
								String enc = AppInitializer.forContext(getApplicationContext()).encrypt(password);
								finalpm.setPassword(enc);

								try {
									ModelRepository.getInstance().updateRecord(finalpm);
									AppInitializer.forContext(getApplicationContext()).setKey(finalDocumentKey);
									String decrypted_password = AppInitializer.forContext(getApplicationContext()).decrypt(enc);
									openedAtMillis = System.currentTimeMillis();
									int openResult = getPdfDocument(PageReaderActivity.this).Open(finalFilePath, decrypted_password);
									// These are the same success steps as the synchronous path,
									// but they run inside the callback after openDocument has
									// already returned.
									if (openResult == 0) {
										updateViewMode(getResources().getConfiguration());
										int fileBookmark = getBookmarkStore().getLastPage(getPublicationId()) - 1;
										getPdfLayoutView(PageReaderActivity.this).PDFOpen(getPdfDocument(PageReaderActivity.this), PageReaderActivity.this);
										if (fileBookmark > 0) {
											getPdfLayoutView(PageReaderActivity.this).PDFGotoPage(fileBookmark);
										}
										setDocumentOpened(PageReaderActivity.this, true);
									}
								} catch (SQLiteConstraintException e) {
									e.printStackTrace();
								}
							}
						}
					}

					@Override
					public void failure(RetrofitError error) {
						// network errors carry no response
						if (error != null && (error.getResponse() == null || error.getResponse().getStatus() != 502)) {
							if (error.getKind().equals(RetrofitError.Kind.UNEXPECTED)) {
								// Session errors of the unexpected kind return without logging the
								// body.
								if ("INVALID SESSION".equals(error.getMessage()) || "LOGIN REQUIRED".equals(error.getMessage())) {
									DebugLog.info("PageReaderActivity", "getDownload() failure UNEXPECTED");
									return;
								}
							}
							if (!error.isNetworkError()) {
								DebugLog.info("PageReaderActivity", "getDownload() failure isNetworkError");
								RestErrorResponse errorResponse;
								// If the body cannot be parsed as an error response, the raw body
								// is logged instead.
								try {
									errorResponse = (RestErrorResponse) error.getBodyAs(RestErrorResponse.class);
								} catch (RuntimeException e) {
									String responseString = (String) error.getBodyAs(String.class);
									DebugLog.info("PageReaderActivity", "getDownload() failure " + responseString);
									return;
								}
								if (errorResponse == null) {
									return;
								}
								if (20010 == errorResponse.getResultCode()) {
									DebugLog.info("PageReaderActivity", "getDownload() failure RESULT_LOGIN_IS_NEEDED");
								} else if (30055 == errorResponse.getResultCode()) {
									// Of the result codes checked, only 30055 shows the error to
									// the user; the others are only logged.
									ErrorNotificationManager.showRetrofitError(error, PageReaderActivity.this);
								} else if (20200 == errorResponse.getResultCode()) {
									DebugLog.info("PageReaderActivity", "getDownload() failure RESULT_DOWNLOAD_PUBLICATION_NOT_ALLOWED");
									DebugLog.info("PageReaderActivity", "getDownload() failure IS_PAYMENT_ENABLED");
									if (20205 == errorResponse.getResultCode()) {
										DebugLog.info("PageReaderActivity", "getDownload() failure RESULT_DOWNLOAD_NOT_ALLOWED_EXPIRED_SUBSCRIPTION");
									} else if (20200 == errorResponse.getResultCode()) {
										DebugLog.info("PageReaderActivity", "getDownload() failure    with ID = " + finalpm.getId());
									}
								}
							} else {
								DebugLog.info("PageReaderActivity", "getDownload() failure starting_download == false");
							}
						}
					}
				});
				return false;
			}

			// Reached when decryption produced a password, or when no publication exists to fetch
			// one for.
			openedAtMillis = System.currentTimeMillis();
			int openResult = pdfDocument.Open(filePath, decrypted_password);

			// -1: the decrypted password does not open the document
			if (openResult == -1) {
				// Without a stored publication, a -1 result shows nothing. With one, decryptFailed
				// blocks later configuration handling and the dialog offers a fresh download.
				if (publicationModel != null) {
					decryptFailed = true;
					final AlertDialog alert = dialogBuilder.create();
					alert.setTitle(R.string.cannot_open_document_failed_decrypt);
					alert.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.dismiss), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							alert.dismiss();
							getDownloadService(PageReaderActivity.this).downloadContent2(publicationModel);
						}
					});
					alert.setOnKeyListener(new DialogInterface.OnKeyListener() {
						@Override
						public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
							// Back closes the dialog and the activity. Returning true for every
							// key means no other key reaches the dialog.
							if (keyCode == KeyEvent.KEYCODE_BACK) {
								dialog.dismiss();
								finish();
							}
							return true;
						}
					});
					alert.show();
				}
			} else if (openResult == 0) {
				updateViewMode(getResources().getConfiguration());
				// The store keeps one-based pages, so subtracting 1 gives an index. For example, a
				// stored 5 jumps to index 4, while a stored 1 or 0 gives an index of 0 or less and
				// no jump.
				int fileBookmark = getBookmarkStore().getLastPage(getPublicationId()) - 1;
				getPdfLayoutView(PageReaderActivity.this).PDFOpen(getPdfDocument(PageReaderActivity.this), PageReaderActivity.this);
				if (fileBookmark > 0) {
					getPdfLayoutView(PageReaderActivity.this).PDFGotoPage(fileBookmark);
				}
				setDocumentOpened(PageReaderActivity.this, true);
				applyConfiguration(getResources().getConfiguration());
				return true;
			} else {
				// Any other result shows a message-only dialog that closes the activity on OK.
				Dialog mDialog = AppUtils2.createDialog(GlobalApplication.getCurrentActivity(), R.layout.dialog_common_modeok, false);
				TextView dialogHeader = mDialog.findViewById(R.id.dialog_common_head);
				TextView dialogBody = mDialog.findViewById(R.id.dialog_common_body);
				Button okBtn = mDialog.findViewById(R.id.dialog_common_ok);
				dialogHeader.setVisibility(View.GONE);
				dialogBody.setText(getString(R.string.reader_cannot_open_document));
				okBtn.setText(getString(R.string.reader_dismiss));
				okBtn.setOnClickListener(v -> {
					mDialog.dismiss();
					finish();
				});
				mDialog.show();
			}
		}
		return false;
	}

	/**
	 * Stores the intent extras in fields. fileId and documentPath are static and are read later by
	 * openDocument and the fragments.
	 */
	public final void handleIntent() {
		Intent intent = getIntent();
		fileId = intent.getIntExtra("file_id", -1);
		fileGroupId = intent.getIntExtra("file_group_id", 0);
		contentName = intent.getStringExtra("content_name");
		publisherName = intent.getStringExtra("publisher_name");
		releaseDate = intent.getLongExtra("release_date", 0);
		boolean isDocumentKeyValid = false;

		// For VIEW intents, the path comes from the decoded URI path and is checked for a document
		// key.
		if (Intent.ACTION_VIEW.equals(intent.getAction())) {
			Uri data = intent.getData();
			documentPath = Uri.decode(data.getEncodedPath());
			isDocumentKeyValid = AppUtils2.verifyDocumentKey(PageReaderActivity.this, documentPath);
		}

		// A user who is not logged in gets the login dialog, and no document is opened.
		if (!SessionStore.isLoggedIn()) {
			AppUtils2.showLoginDialog();
		} else {
			// On the deep-link path, the document opens only if it is not already open. The other
			// path opens it unconditionally.
			if (isDocumentKeyValid || getIntent().getBooleanExtra("IS_OPEN_FROM_DEEPLINK", false)) {
				fromDeepLink = true;
				if (!documentOpened) {
					DebugLog.info("PageReaderActivity", "now opening document : " + documentPath);
					openDocument(documentPath);
				}
			} else {
				openDocument(documentPath);
			}
		}
	}

	public final void restoreLastReadPage2() {
		// Does nothing while no page has been recorded.
		if (lastPageRead != -1) {
			DebugLog.info("PageReaderActivity", "restoreLastReadPage() -- reopening lastPageRead : " + lastPageRead);
			pdfLayoutView.PDFGotoPage(lastPageRead);
		}
	}

	public final void applySecureMode(boolean finish_activity) {
		DebugLog.info("PageReaderActivity", "Secure mode called " + finish_activity);
		// Calls that AppUtils2.isRapidClick reports as rapid repeats are dropped.
		if (AppUtils2.isRapidClick()) {
			return;
		}
		// True hides the PDF view and shows error 9000. It does not finish the activity here.
		if (finish_activity) {
			ErrorNotificationManager.showErrorForCode(9000, PageReaderActivity.this);
			pdfLayoutView.setVisibility(View.GONE);
		} else {
			pdfLayoutView.setVisibility(View.VISIBLE);
		}
	}

	public final void unfoldLayout() {
		// Returns to the normal layout. Size changes are posted so they run after pending layout
		// passes.
		thumbVisible = false;
		setBotBarHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		if (rootLayout != null) {
			rootLayout.post(() -> setThumbHeight(thumbHeight));
		} else {
			setThumbHeight(thumbHeight);
		}

		if (rootLayout != null) {
			rootLayout.post(() -> {
				View thumbViewContainer = rootLayout.findViewById(R.id.thumb_view_container);
				if (thumbViewContainer != null) {
					ViewGroup.LayoutParams params = thumbViewContainer.getLayoutParams();
					params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
					thumbViewContainer.setLayoutParams(params);
				}
			});
		}

		// The nav bar is hidden and the action bar is shown again if the bars are up.
		if (thumbNavBar != null) {
			thumbNavBar.setVisibility(View.GONE);
		}

		updateBookmarkCheck(menuView);
		if (barShown) {
			getActionBar().show();
		}
	}

	/**
	 * Switches to the flex layout: the thumbnail nav bar becomes visible, the bottom bar is shown
	 * if hidden, and the action bar is hidden.
	 */
	public final void applyFlexLayout(Rect newLayoutRect) {
		thumbVisible = true;

		if (!barShown) {
			botBar.BarShow();
		}

		// For a flat rectangle, the thumbnails get the space below it minus the margin and the bar
		// height. Otherwise the cap is Integer.MAX_VALUE, so only the limits inside
		// updateThumbHeight apply.
		if (isFlatRect(newLayoutRect)) {
			if (rootLayout != null) {
				// Posted so that the root's size is read after the current layout pass.
				rootLayout.post(() -> {
					updateThumbHeight(computeThumbAvailableHeight(newLayoutRect) - thumbMarginDp - barHeightDp);
					setThumbHeight(thumbHeight);
				});
			} else {
				setThumbHeight(thumbHeight);
			}
		} else {
			if (rootLayout != null) {
				rootLayout.post(() -> {
					updateThumbHeight(Integer.MAX_VALUE);
					setBotBarHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
					setThumbHeight(thumbHeight);
				});
			} else {
				setThumbHeight(thumbHeight);
			}
		}

		if (rootLayout != null) {
			rootLayout.post(() -> {
				View thumbViewContainer = rootLayout.findViewById(R.id.thumb_view_container);
				if (thumbViewContainer != null) {
					ViewGroup.LayoutParams params = thumbViewContainer.getLayoutParams();
					params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
					thumbViewContainer.setLayoutParams(params);
				}
			});
		}

		if (thumbNavBar != null) {
			thumbNavBar.setVisibility(View.VISIBLE);
		}

		updateBookmarkCheck(menuView);
		getActionBar().hide();
	}

	public final void setImmersiveMode(boolean hide) {
		// Device names containing G950 or G955 get their flags set unconditionally.
		if (AppUtils.getDeviceName().contains("G950") || AppUtils.getDeviceName().contains("G955")) {
			if (hide) {
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
						| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_FULLSCREEN);
			} else {
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
						| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
			}
		} else {
			// On other devices the flags change only when the current visibility equals one of the
			// three listed values; any other state is left as it is.
			int oldFlags = getWindow().getDecorView().getSystemUiVisibility();
			if (hide) {
				// Hiding adds SYSTEM_UI_FLAG_FULLSCREEN to the immersive set, while showing keeps
				// only the layout flags.
				if (oldFlags == 16
						|| oldFlags == 5906
						|| oldFlags == 5904) {
					getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
							| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_FULLSCREEN);
				}
			} else if (oldFlags == 16
					|| oldFlags == 5906
					|| oldFlags == 5904) {
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			}
		}
	}

	/**
	 * The value is multiplied by density and applied on the bar view's message queue, so it takes
	 * effect after pending layout.
	 */
	public final void setBotBarHeight(final int heightDp) {
		if (botBar != null) {
			botBar.BarGetView().post(() -> {
				ViewGroup.LayoutParams params = botBar.BarGetView().getLayoutParams();
				params.height = (int) (heightDp * PageReaderActivity.this.getResources().getDisplayMetrics().density);
				botBar.BarGetView().setLayoutParams(params);
			});
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		DebugLog.info("PageReaderActivity", "onConfigurationChanged");
		// Ignored until a document is open, and after a decryption failure.
		if (documentOpened && !decryptFailed) {
			applyConfiguration(newConfig);

			// restorePending makes the next render jump back to lastPageRead. ignorePageChange
			// stops the intermediate jump from overwriting it.
			restorePending = true;
			ignorePageChange = true;
			int page = lastPageRead;
			// Even indexes other than 0 step back one page. For example, 4 goes to 3, 3 stays at
			// 3, and 0 stays at 0. A value of -1 is odd and is clamped to 0 by gotoPage.
			if (page != 0 && page % 2 == 0) {
				gotoPage(page - 1);
			} else {
				gotoPage(page);
			}

			// Outside the flex layout, the thumbnails are resized with a 150 dp cap after layout.
			if (!thumbVisible) {
				if (rootLayout != null) {
					rootLayout.post(() -> {
						updateThumbHeight(150);
						setThumbHeight(thumbHeight);
					});
				} else {
					setThumbHeight(thumbHeight);
				}
			}
		}
	}

	@Override
	@RequiresApi(api = 21)
	public void onCreate(Bundle savedInstanceState) {
		DebugLog.info("PageReaderActivity", "onCreate");
		super.onCreate(savedInstanceState);
		// The root layout must exist before the fold helper and the bars use it.
		rootLayout = new RelativeLayout(this);
		disableDebugMode();
		ActivityStack.instance().push(getClass());

		// FLAG_SECURE keeps the window content out of screenshots and non-secure displays.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		AppUtils2.setEdgeToEdgeLight(this);

		overflowMenu = createOverflowMenu();

		inflateMenuView(this);

		if (menuView != null) {
			menuView.findViewById(R.id.pagereader_bookmark_cb).setOnClickListener(v -> PageUtils.toggleBookmark(PageReaderActivity.this, pdfLayoutView, fileId, bookmarkStore));

			menuView.findViewById(R.id.pagereader_more_btn).setOnClickListener(v -> overflowMenu.showAtLocation(getWindow().getDecorView(), Gravity.END | Gravity.TOP, AppUtils2.dpToPx(16), AppUtils2.dpToPx(46)));
		}

		// Global.Init runs before the PDF layout is inflated. The layout view must be found before
		// applySecureMode, which changes its visibility.
		Global.Init(this);
		if (pdfLayoutContainer == null) {
			pdfLayoutContainer = (RelativeLayout) (LayoutInflater.from(this).inflate(R.layout.pdf_layout, null));
		}
		if (pdfLayoutView == null) {
			pdfLayoutView = pdfLayoutContainer.findViewById(R.id.pdf_view);
		}
		applySecureMode(PageUtils.isSecureModeEnabled(getApplicationContext()));

		dialogBuilder = new AlertDialog.Builder(this);

		if (bookmarkStore == null) {
			bookmarkStore = new BookmarkStore();
		}

		if (downloadService == null) {
			downloadService = new PublicationDownloadController(this);
		}

		// The fold callback stores the state and recomputes the thumbnail height after layout with
		// a 150 dp cap.
		flexModeHelper = new FoldingLayoutHelper(this, new Handler(Looper.getMainLooper()), null, pdfLayoutView);
		flexModeHelper.setFoldCallback(foldState -> {
			flexMode = foldState;

			if (rootLayout != null) {
				rootLayout.post(() -> updateThumbHeight(150));
			}
		});

		flexModeHelper.setListener(new FoldingLayoutHelper.KeyboardListener() {
			@Override
			public void onFlexRect(Rect newLayoutRect) {
				dispatchFlexRect(PageReaderActivity.this, newLayoutRect);
				Analytics.setScreenName("flex_mode_main");
			}

			@Override
			public void onUnfoldChanged(boolean currentState) {
				onFlexUnfoldRequest(PageReaderActivity.this);
				if (currentState) {
					Analytics.setScreenName("unfolded");
				} else {
					Analytics.setScreenName(null);
				}
			}

		});

		setThumbBackgroundColor();

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// Without storage permission, the document is not opened. The request result either
		// recreates the activity, which runs this check again, or finishes it.
		if (!AppUtils2.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
			AppUtils2.showPermissionRequestDialog(this, 900001, new String[] { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE }, R.string.ask_for_permission_explanation);
		} else {
			setDefaultViewMode();
			handleIntent();

			if (menuView != null) {
				((TextView) (menuView.findViewById(R.id.tv_action_bar_title))).setText(contentName);
			}
		}

		// Restores the dialog flags and shows a fragment again only when no fragment with that tag
		// survived, so a retained fragment is not duplicated.
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey(BOOKMARK_POPUP_KEY)) {
				setBookmarkDialogFlag(savedInstanceState.getBoolean(BOOKMARK_POPUP_KEY));
			}

			if (isBookmarkDialogOpen() && getFragmentManager().findFragmentByTag("fragment_bookmark_page") == null) {
				BookmarkDialogFragment bookmark = new BookmarkDialogFragment();
				bookmark.show(getFragmentManager(), "fragment_bookmark_page");
			}

			if (savedInstanceState.containsKey(GOTO_POPUP_KEY)) {
				setGotoDialogFlag(savedInstanceState.getBoolean(GOTO_POPUP_KEY));
			}

			if (isGotoDialogOpen() && getFragmentManager().findFragmentByTag("fragment_goto_page") == null) {
				GoToPageDialogFragment goto_page = new GoToPageDialogFragment();
				goto_page.show(getFragmentManager(), "fragment_goto_page");
			}

			if (savedInstanceState.containsKey(LAST_PAGE_READ_KEY)) {
				setLastPageRead(savedInstanceState.getInt(LAST_PAGE_READ_KEY));
			}
		}

		LocalBroadcastManager.getInstance(this).registerReceiver(recreateReceiver, new IntentFilter("tophone"));
		LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, new IntentFilter("BROADCAST_USB_STATE"));
	}

	@Override
	public void onDestroy() {
		DebugLog.info("PageReaderActivity", "onDestroy()");
		// Undoes the stack push and receiver registrations from onCreate before closing the
		// document.
		ActivityStack.instance().pop(getClass());
		LocalBroadcastManager.getInstance(this).unregisterReceiver(recreateReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
		pdfDocument.Close();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		if (pdfLayoutView != null) {
			// Stores the page one-based. For example, index 9 is stored as 10, and -1 as 0, which
			// openDocument later treats as no jump. The stop log closes timing for the current
			// page.
			bookmarkStore.setLastPage(fileId, (lastPageRead + 1));
			logPageRead2(true);
		}
		super.onPause();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		updateBookmarkCheck(menuView);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == 900001) {
			boolean granted = true;
			// Any denied entry finishes the activity. An empty result array leaves granted true
			// and recreates it.
			for (int i : grantResults) {
				if (i != PackageManager.PERMISSION_GRANTED) {
					granted = false;
					break;
				}
			}
			if (granted) {
				recreate();
			} else {
				finish();
			}
		}
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		DebugLog.info("PageReaderActivity", "onRestoreInstanceState!");
		if (savedInstanceState.containsKey(LAST_PAGE_READ_KEY)) {
			setLastPageRead(savedInstanceState.getInt(LAST_PAGE_READ_KEY));
		}
	}

	@Override
	public void onResume() {
		DebugLog.info("PageReaderActivity", "onResume()");
		PreferenceStore.putBoolean2("IS_AFTER_READ_CONTENT", Boolean.TRUE);
		super.onResume();
		updateBookmarkCheck(menuView);
		// The UI is rebuilt on every resume, and timing restarts so that time spent away is not
		// counted in the next duration.
		createUI2(null);
		previousPageStartMillis = SystemClock.uptimeMillis();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		DebugLog.info("PageReaderActivity", "onSaveInstanceState()");
		if (outState != null) {
			super.onSaveInstanceState(outState);
			outState.putBoolean(NIGHT_MODE_KEY, nightMode);

			// The page is saved only once the layout view exists.
			if (pdfLayoutView != null) {
				outState.putInt(LAST_PAGE_READ_KEY, lastPageRead);
				DebugLog.info("PageReaderActivity", "outState.putInt(LAST_PAGE_READ, " + lastPageRead + ")");
			}
		}
	}

	@Override
	public void onStart() {
		DebugLog.info("PageReaderActivity", "onStart()");
		// The fold helper is started and stopped with the activity's visible lifetime.
		flexModeHelper.start();
		super.onStart();
	}

	@Override
	public void onStop() {
		DebugLog.info("PageReaderActivity", "onStop()");
		flexModeHelper.stop();
		super.onStop();
	}

	public final void setThumbHeight(final int heightDp) {
		// The global height is set at once, while the view's size is posted. The pixel height is
		// dp times density, so 150 dp at density 3 gives 450 px.
		Global.thumbViewHeight = heightDp;
		if (thumbView != null) {
			thumbView.post(() -> {
				ViewGroup.LayoutParams params = thumbView.getLayoutParams();
				params.height = (int) (Global.thumbViewHeight * PageReaderActivity.this.getResources().getDisplayMetrics().density);
				thumbView.setLayoutParams(params);
			});
		}
	}

	public final void showBars() {
		if (!barShown) {
			barShown = true;
			botBar.BarShow();

			setImmersiveMode(false);

			// The action bar stays hidden while the flex nav bar is visible. The thumbnails are
			// then synced to the current page.
			if (!thumbVisible) {
				getActionBar().show();
			}

			int page = pdfLayoutView.PDFGetCurrPage();
			onPageUiUpdate(page);
			thumbView.thumbGotoPage(page);
			TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, R(barHeightDp), 0.0f);
			translateAnimation.setDuration(100L);
			translateAnimation.setAnimationListener(new TranslateAnimation.AnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation) { }

				@Override
				public void onAnimationRepeat(Animation animation) { }

				@Override
				public void onAnimationStart(Animation animation) { }

			});
		}
	}

	/**
	 * Checks the menu box when a stored one-based page equals the current index plus one. For
	 * example, index 4 matches a stored 5. A null list leaves the box unchecked, and a null menu
	 * skips the update.
	 */
	public final void updateBookmarkCheck(View menu) {
		boolean bookmarked = false;
		List<Object> bookmarks = bookmarkStore.getBookmarks(fileId);
		if (bookmarks != null) {
			for (Object fileBookmark : bookmarks) {
				if (((CollectionBookmarkModel) fileBookmark).getPageNumber() == pdfLayoutView.PDFGetCurrPage() + 1) {
					bookmarked = true;
					break;
				}
			}
		}

		if (menu != null) {
			((CheckBox) menu.findViewById(R.id.pagereader_bookmark_cb)).setChecked(bookmarked);
		}
	}

	public final void onPageUiUpdate(int page) { }

	public void updateViewMode(Configuration cfg) {
		// Landscape picks 6 in desktop mode and 2 otherwise. Portrait picks 4 in both cases.
		if (AppUtils2.isSamsungDesktopMode(PageReaderActivity.this)) {
			if (cfg.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				pageViewMode = 6;
			} else {
				pageViewMode = 4;
			}
		} else {
			if (cfg.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				pageViewMode = 2;
			} else {
				pageViewMode = 4;
			}
		}
	}

	/**
	 * Clamps the target to 0 through the last page index, inclusive.
	 */
	public void gotoPage(int page) {
		DebugLog.info("PageReaderActivity", "PDFGotoPage ()");
		// Does nothing before the layout view exists. For example, with 10 pages a target of 12
		// becomes 9 and -1 becomes 0. With zero pages, the second clamp produces -1.
		if (pdfLayoutView == null) {
			return;
		}

		if (page < 0) {
			page = 0;
		}

		if (page > pdfDocument.GetPageCount() - 1) {
			page = pdfDocument.GetPageCount() - 1;
		}

		DebugLog.info("PageReaderActivity", "PDFGotoPage : " + page);
		pdfLayoutView.PDFGotoPage(page);
	}


	@Override
	public void updateLastPageRead(int a_page) {
		// Only logs when the page lies between 0 and the page count; nothing is stored.
		if (a_page >= 0 && a_page
				<= pdfDocument.GetPageCount()) {
			DebugLog.info("PageReaderActivity", "updateLastPageRead : " + a_page + " " + pdfLayoutView.PDFGetCurrPage());

		}
	}

	/**
	 * Lists the publication's bookmarks. A tap jumps to a page, a long press enters selection
	 * mode, and the title's delete button removes the checked entries through
	 * BookmarkRemoveClickListener. The adapter is given bookmarkItems itself, so removals made
	 * through the adapter's items also change the list used by applySelection.
	 */
	public static class BookmarkDialogFragment extends DialogFragment {
		public PageReaderActivity host;

		public BookmarkAdapter bookmarkAdapter;
		public List<BookmarkAdapter.BookmarkItem> bookmarkItems = new ArrayList<>();
		public ImageButton deleteButton;
		public View bookmarkTitleView;

		public static BookmarkAdapter getBookmarkAdapter(BookmarkDialogFragment fragment) {
			return fragment.bookmarkAdapter;
		}

		public static PageReaderActivity getHost(BookmarkDialogFragment fragment) {
			return fragment.host;
		}

		public static void enterSelectionAt(BookmarkDialogFragment fragment, boolean isSelectionMode, int checkedIndex) {
			fragment.applySelection(isSelectionMode, checkedIndex);
		}

		public static void setSelectionMode(BookmarkDialogFragment fragment, boolean isSelectionMode) {
			fragment.setSelectionEnabled(isSelectionMode);
		}

		@Override
		public void onAttach(Activity activity) {
			// host is set on attach and cleared on detach. Callbacks that dereference it assume
			// the fragment is attached.
			host = (PageReaderActivity) activity;
			super.onAttach(activity);
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			super.onCancel(dialog);
			setBookmarkDialogOpen(false);
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// The fragment is retained across configuration changes, so the onCreate restore check
			// can find it by tag.
			setRetainInstance(true);

			DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
			List<Object> bookmarks = bookmarkStore.getBookmarks(getPublicationId());

			// A null bookmark list shows the empty-state dialog instead. An empty but non-null
			// list still builds the list dialog.
			if (bookmarks != null) {
				bookmarkItems.clear();
				// The raw cast treats every stored entry as a CollectionBookmarkModel.
				for (CollectionBookmarkModel fileBookmark : (List<CollectionBookmarkModel>) (List) bookmarks) {
					BookmarkAdapter.BookmarkItem item = new BookmarkAdapter.BookmarkItem(
							fileBookmark.getPageNumber(),
							dateFormat.format(fileBookmark.getTimeStamp()),
							false);
					bookmarkItems.add(item);
				}

				bookmarkTitleView = LayoutInflater.from(getActivity()).inflate(R.layout.bookmark_title, null);
				deleteButton = bookmarkTitleView.findViewById(R.id.deleteBookmarkButton);

				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.RoundedAlertDialog);
				bookmarkAdapter = new BookmarkAdapter(getActivity(), bookmarkItems);
				// Unchecking the last checked box leaves selection mode.
				bookmarkAdapter.setItemListener(new BookmarkAdapter.BookmarkItemListener() {
					@Override
					public void onItemCheckChanged(BookmarkAdapter adapter, int index, boolean isChecked) {
						updateSelectionState(true);
					}
				});

				builder.setCustomTitle(bookmarkTitleView)
						.setAdapter(bookmarkAdapter, null);

				final AlertDialog bookmarkDialog = builder.create();
				bookmarkDialog.getWindow().setBackgroundDrawable(GlobalApplication.getResources2().getDrawable(R.drawable.drawable_transparent));

				ListView listView = bookmarkDialog.getListView();
				listView.setDividerHeight(0);
				listView.setDivider(null);
				bookmarkDialog.setCancelable(true);

				bookmarkDialog.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						String contentId = "";
						String contentName = "";

						// In selection mode a tap toggles the row. If nothing stays checked,
						// updateSelectionState has already left selection mode and refreshed the
						// list.
						if (bookmarkAdapter.isSelectionMode()) {
							bookmarkAdapter.items.get(position).checked = !bookmarkAdapter.items.get(position).checked;
							if (updateSelectionState(true)) {
								bookmarkAdapter.notifyDataSetChanged();
							}
						} else {
							DebugLog.info("PageReaderActivity", "bookmarkDialog.onItemClick() -> m_view.PDFGotoPage = " + (bookmarkAdapter.items.get(position).page - 1));
							// Stored pages are one-based, so page 7 jumps to index 6.
							getPdfLayoutView(host).PDFGotoPage(bookmarkAdapter.items.get(position).page - 1);
							setBookmarkDialogOpen(false);

							try {
								contentId = Integer.toString(bookmarkStore.getPublication(getPublicationId()).getId());
								contentName = bookmarkStore.getPublication(getPublicationId()).getName();
							} catch (NullPointerException e) {
								DebugLog.info("PageReaderActivity", "logPageRead() The content is corrupted");
							}

							Map<String, String> params = new HashMap<>();
							params.put("publication_id", contentId);
							params.put("publication_name", contentName);
							params.put("page", String.valueOf(bookmarkAdapter.items.get(position).page));

							Analytics.logEvent("VIEW_BOOKMARK", params);

							bookmarkDialog.dismiss();
						}
					}
				});

				bookmarkDialog.setOnShowListener(new DialogInterface.OnShowListener() {
					@Override
					public void onShow(DialogInterface dialog) {
						bookmarkDialog.getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
							@Override
							public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
								// Returns false in selection mode so that the press is not
								// consumed.
								if (bookmarkAdapter.isSelectionMode()) {
									return false;
								}

								enterSelectionAt(BookmarkDialogFragment.this, true, position);
								return true;
							}
						});
					}
				});

				deleteButton.setOnClickListener(new BookmarkRemoveClickListener(BookmarkDialogFragment.this, bookmarkDialog));
				bookmarkDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
						// In selection mode, Back leaves selection instead of closing the dialog;
						// other keys fall through.
						if (!bookmarkAdapter.isSelectionMode() || keyCode != KeyEvent.KEYCODE_BACK) {
							return false;
						}
						setSelectionMode(BookmarkDialogFragment.this, false);
						return true;
					}
				});
				bookmarkDialog.setCanceledOnTouchOutside(true);
				setBookmarkDialogState(true);
				return bookmarkDialog;
			} else {
				// The empty-state dialog also marks itself open, and OK clears the flag.
				setBookmarkDialogState(true);
				Dialog mDialog = AppUtils2.createCommonDialog(getActivity(), "modeOK", R.string.bookmark_popup_title, R.string.reading_bookmark_empty, true);
				Button okButton = mDialog.findViewById(R.id.dialog_common_ok);
				okButton.setOnClickListener(v -> {
					setBookmarkDialogState(false);
					mDialog.dismiss();
				});
				mDialog.show();
				return mDialog;
			}
		}

		/**
		 * Entering selection mode shows the delete button and checks only checkedIndex, so -1
		 * unchecks every row. Leaving it hides the button and keeps the checked flags as they are.
		 */
		public final void applySelection(boolean isSelectionMode, int checkedIndex) {
			bookmarkAdapter.setSelectionMode(isSelectionMode);
			if (isSelectionMode) {
				bookmarkTitleView.findViewById(R.id.deleteBookmarkButton).setVisibility(View.VISIBLE);
				for (int i = 0, bookmarkItemsSize = bookmarkItems.size(); i < bookmarkItemsSize; i++) {
					bookmarkItems.get(i).checked = checkedIndex == i;
				}
			} else {
				bookmarkTitleView.findViewById(R.id.deleteBookmarkButton).setVisibility(View.INVISIBLE);
			}
			bookmarkAdapter.notifyDataSetChanged();
		}

		/**
		 * Reports whether any item is checked and, when none is and the argument is true, leaves
		 * selection mode.
		 */
		public boolean updateSelectionState(boolean callSetSelection) {
			boolean selected = false;
			for (BookmarkAdapter.BookmarkItem item : bookmarkItems) {
				if (item.checked) {
					selected = true;
					break;
				}
			}
			if (!selected && callSetSelection) {
				setSelectionEnabled(false);
			}
			return selected;
		}

		public final void setSelectionEnabled(boolean isSelectionMode) {
			applySelection(isSelectionMode, -1);
		}

		@Override
		public void onDetach() {
			host = null;
			super.onDetach();
		}

		@Override
		public void onSaveInstanceState(Bundle outState) {
			if (outState != null) {
				super.onSaveInstanceState(outState);
				// Saves the static flag that onCreate uses to show the dialog again after
				// recreation.
				outState.putBoolean(getBookmarkPopupKey(), isBookmarkDialogOpen());
			}
		}
	}

	/**
	 * Asks for a one-based page number next to the total page count, forcing the soft keyboard
	 * open while the dialog is up.
	 */
	public static class GoToPageDialogFragment extends DialogFragment {
		public PageReaderActivity host;

		@Override
		public void onAttach(Activity activity) {
			host = (PageReaderActivity) activity;
			super.onAttach(activity);
		}

		@Override
		public Dialog onCreateDialog(Bundle state) {
			setRetainInstance(true);

			final Dialog dialog = AppUtils2.createDialog(getActivity(), R.layout.goto_page_content, true);
			final TextView totalPageNo = dialog.findViewById(R.id.totalPageNo);
			final EditText pageNo = dialog.findViewById(R.id.pageNo);
			final Button okButton = dialog.findViewById(R.id.dialog_goto_ok);
			final Button cancelButton = dialog.findViewById(R.id.dialog_goto_cancel);
			pageNo.requestFocus();
			final InputMethodManager inputManager = (InputMethodManager) host.getSystemService(INPUT_METHOD_SERVICE);
			inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
			totalPageNo.setText("/ ".concat(String.valueOf(getPdfDocument(host).GetPageCount())));

			setGotoDialogOpen(true);

			okButton.setOnClickListener(v -> {
				String contentId = "";
				String contentName = "";
				// Defaults to the current page, one-based. For example, with index 2 on screen,
				// unparsable input keeps 3 and jumps to index 2.
				int page = getPdfLayoutView(host).PDFGetCurrPage() + 1;

				try {
					page = Integer.parseInt(((EditText) dialog.findViewById(R.id.pageNo)).getText().toString());
					// The dialog closes only after a successful parse, so invalid input leaves it
					// open while the rest of the handler still runs.
					dialog.dismiss();
				} catch (Exception e) {
				}

				// Input 7 becomes index 6, and gotoPage clamps values out of range.
				int targetPage = page - 1;
				DebugLog.info("PageReaderActivity", "GoToPage onClick() -> m_view.PDFGotoPage = " + targetPage);
				host.gotoPage(targetPage);
				inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

				try {
					contentId = Integer.toString(bookmarkStore.getPublication(getPublicationId()).getId());
					contentName = bookmarkStore.getPublication(getPublicationId()).getName();
				} catch (NullPointerException e) {
					DebugLog.info("PageReaderActivity", "logPageRead() The content is corrupted");
				}

				Map<String, String> params = new HashMap<>();
				params.put("publication_id", contentId);
				params.put("publication_name", contentName);
				params.put("page", String.valueOf(page));

				Analytics.logEvent("GO_TO_PAGE", params);

				setGotoDialogOpen(false);
			});

			cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
					setGotoDialogOpen(false);
					dialog.dismiss();
				}
			});

			return dialog;
		}

		@Override
		public void onDetach() {
			host = null;
			super.onDetach();
		}

		@Override
		public void onSaveInstanceState(Bundle outState) {
			if (outState != null) {
				super.onSaveInstanceState(outState);
				outState.putBoolean(getGotoPopupKey(), isGotoDialogOpen());
			}
		}
	}

	/**
	 * Backs the bookmark list with recycled rows that show a page label, a date and a checkbox
	 * that is visible only in selection mode.
	 */
	public static class BookmarkAdapter extends BaseAdapter {
		public Context context;
		public List<BookmarkItem> items;
		public boolean selectionMode;
		public BookmarkItemListener itemListener;

		public BookmarkAdapter(Context context, List<BookmarkItem> items) {
			this.context = context;
			this.items = items;
		}

		public boolean isSelectionMode() {
			return selectionMode;
		}

		public void setSelectionMode(boolean selectionMode) {
			this.selectionMode = selectionMode;
		}

		public void setItemListener(BookmarkItemListener itemListener) {
			this.itemListener = itemListener;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Uses the position as the id, so ids change when items are removed.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			BookmarkRowHolder row = null;
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.bookmark_history_row, null);
				row = new BookmarkRowHolder();
				row.nameView = convertView.findViewById(R.id.bookmarkName);
				row.dateView = convertView.findViewById(R.id.bookmarkDate);
				row.checkBox = convertView.findViewById(R.id.bookmarkCheck);
				convertView.setTag(row);

			} else {
				row = (BookmarkRowHolder) convertView.getTag();
			}

			final BookmarkItem item = items.get(position);
			row.nameView.setText(context.getResources().getString(R.string.collection_page) + " " + item.page);
			row.dateView.setText(item.date);
			// The listener is replaced before setChecked, so the change fired by setChecked writes
			// back this item's own value rather than changing the item the recycled row showed
			// before.
			row.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean b) {
					item.checked = b;
					if (itemListener != null) {
						itemListener.onItemCheckChanged(BookmarkAdapter.this, position, b);
					}
				}
			});
			row.checkBox.setChecked(item.checked);
			row.checkBox.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
			return convertView;
		}

		public interface BookmarkItemListener {
			void onItemCheckChanged(BookmarkAdapter adapter, int index, boolean isChecked);
		}

		public static class BookmarkRowHolder {
			public TextView nameView;
			public TextView dateView;
			public CheckBox checkBox;
		}

		/**
		 * page is the one-based page number, and date is the bookmark time formatted as
		 * dd/MM/yyyy.
		 */
		public static class BookmarkItem {
			public int page;
			public String date;
			public boolean checked;

			public BookmarkItem() { }

			public BookmarkItem(int page, String date, boolean checked) {
				this.page = page;
				this.date = date;
				this.checked = checked;
			}
		}
	}
}

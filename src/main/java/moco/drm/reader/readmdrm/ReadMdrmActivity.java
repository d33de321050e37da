/*
 * Screen that shows a loading animation and reads user and book ids from its launch intent. One
 * second later it loads stored book credentials and hands them to the app to open the book. The
 * stored text is looked up by a key built from the two ids and parsed with Gson into a
 * BookCredentialModel. A local broadcast receiver, registered in onCreate and removed in
 * onDestroy, finishes the screen when the close action is broadcast.
 */
package moco.drm.reader.readmdrm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.airbnb.lottie.LottieAnimationView;

import java.lang.reflect.Type;

import kotlin.jvm.internal.Intrinsics;

import moco.drm.reader.MocoDRMReaderApp;
import moco.drm.reader.R;
import moco.drm.reader.model.BookCredentialModel;

import unnamed.BookUtilsKt;
import com.google.gson.Gson;
import unnamed.LayoutIds;

public final class ReadMdrmActivity extends AppCompatActivity {

  public static final Companion companion = new Companion();
  public LottieAnimationView loadingView;
  public TextView loadingText;
  public String userId;
  public String bookId;
  public LocalBroadcastManager broadcastManager;
  public ReaderOnCloseReceiver closeReceiver;
  /**
   * Closes this screen with its exit transition when a broadcast matching the registered close
   * action arrives.
   */
  public final class ReaderOnCloseReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      finishAfterTransition();
    }
  }

  /**
   * A sender must broadcast exactly this action through LocalBroadcastManager for the reader
   * screen to close.
   */
  private static final String ACTION_BOOKREADER_ON_CLOSE_CALLBACK =
          "com.bookreader.action.BOOKREADER_ON_CLOSE_CALLBACK";

  public static final class Companion {

  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(LayoutIds.activity_read_mdrm);

    View loadingView = findViewById(R.id.lav_loading);
    // Throws if the layout lacks this view, so the cast below never sees null.
    Intrinsics.checkNotNullExpressionValue(loadingView, "findViewById(...)");
    this.loadingView = (LottieAnimationView) loadingView;

    View loadingText = findViewById(R.id.tv_loading);
    Intrinsics.checkNotNullExpressionValue(loadingText, "findViewById(...)");
    this.loadingText = (TextView) loadingText;

    // Registered before the delayed open, so a close broadcast sent during the one-second wait
    // still finishes the screen.
    registerCloseReceiver();

    readIntentExtras();

    Looper looper = Looper.getMainLooper();
    // Runs on the main thread 1000 ms after onCreate, by which time readIntentExtras has already
    // set both ids.
    new Handler(looper).postDelayed(new Runnable() {
      @Override
      public void run() {
        ReadMdrmActivity.openBookFromStorage(ReadMdrmActivity.this);
      }
    }, 1000);
  }

  private void readIntentExtras() {
    // Both ids are read only when user_id is present. Otherwise both become empty strings.
    if (getIntent().hasExtra("user_id")) {
      Bundle extras = getIntent().getExtras();
      this.userId = extras != null ? extras.getString("user_id") : null;
      if (this.userId == null) {
        this.userId = "";
      }

      Bundle extras2 = getIntent().getExtras();
      // book_id also falls back to an empty string, so both fields are non-null once this method
      // returns.
      String str = extras2 != null ? extras2.getString("book_id") : null;
      this.bookId = str == null ? "" : str;
    } else {
      this.userId = "";
      this.bookId = "";
    }
  }

  private void registerCloseReceiver() {
    // The manager is kept in a field so unregisterCloseReceiver removes the receiver from the same
    // instance.
    LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
    Intrinsics.checkNotNullExpressionValue(localBroadcastManager, "getInstance(...)");
    this.broadcastManager = localBroadcastManager;

    this.closeReceiver = new ReaderOnCloseReceiver();
    LocalBroadcastManager localBroadcastManager2 = this.broadcastManager;
    if (localBroadcastManager2 == null) {
      Intrinsics.throwUninitializedPropertyAccessException("broadcastManager");
      localBroadcastManager2 = null;
    }

    localBroadcastManager2.registerReceiver(
            (BroadcastReceiver) this.closeReceiver,
            new IntentFilter(ACTION_BOOKREADER_ON_CLOSE_CALLBACK)
    );
  }

  /**
   * Static helper that receives the activity explicitly; it is called from the delayed runnable
   * posted in onCreate.
   */
  public static final void openBookFromStorage(ReadMdrmActivity this_with) {
    String str = this_with.userId;
    // readIntentExtras sets both ids in onCreate before this runs, so these checks fail only if it
    // were called earlier.
    if (str == null) {
      Intrinsics.throwUninitializedPropertyAccessException("userId");
      str = null;
    }

    String str2 = this_with.bookId;
    if (str2 == null) {
      Intrinsics.throwUninitializedPropertyAccessException("bookId");
      str2 = null;
    }

    // The key built from both ids names the stored credential text; if no text is found, nothing
    // opens and the loading view stays on screen.
    String key = BookUtilsKt.buildBookKey(str, str2);
    if (BookUtilsKt.readFileText(key) != null) {
      Gson jsonParser = new Gson();
      // The TypeToken subclass supplies the full BookCredentialModel type to Gson.
      Type type = new ReadMdrmActivity$onCreate$1$bookMetadata$1().getType();
      BookCredentialModel bookCredentialModel = (BookCredentialModel) jsonParser.fromJson(BookUtilsKt.readFileText(key), type);

      MocoDRMReaderApp.Companion companion = MocoDRMReaderApp.Companion;
      MocoDRMReaderApp app = companion.getInstance();
      // With no app instance, the credentials are parsed but no book is opened.
      if (app != null) {
        // Passes the user id from the intent together with the user id stored in the credentials,
        // plus catalog id, title, extension type, epustaka id, key and URL, all from the same data
        // object.
        app.openBook(
                bookCredentialModel.getData().getCatalogId(),
                bookCredentialModel.getData().getCatalogTitle(),
                bookCredentialModel.getData().getExtensionType(),
                bookCredentialModel.getData().getEpustakaId(),
                this_with.userId,
                bookCredentialModel.getData().getUserId(),
                bookCredentialModel.getData().getCatalogKey(),
                bookCredentialModel.getData().getCatalogUrl()
                );
      }
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Pairs with the registration in onCreate; until it is removed, the receiver stays referenced
    // by the broadcast manager.
    unregisterCloseReceiver();
  }

  private void unregisterCloseReceiver() {
    // closeReceiver is null only if onCreate never reached registration, and then there is nothing
    // to remove.
    if (this.closeReceiver != null) {
      LocalBroadcastManager localBroadcastManager = this.broadcastManager;
      if (localBroadcastManager == null) {
        Intrinsics.throwUninitializedPropertyAccessException("broadcastManager");
        localBroadcastManager = null;
      }
      localBroadcastManager.unregisterReceiver((BroadcastReceiver) this.closeReceiver);
    }
  }
}

/*
 * Holds two static home-screen helpers. One decides whether to publish a cached book store or
 * fetch a fresh one. The other resizes the footer menu buttons to the current layout class.
 * loadBookStore reads a cached JSON string from PreferenceStore and either posts the parsed model
 * to the EventBus default instance, or registers storeListener with ContextManager and then starts
 * a fetch. adjustFooterLayout binds a FooterMenuViewHolder to the footer and keeps the resulting
 * Unbinder in shared static state.
 */
package com.dorbetec.garut.utility;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorbetec.garut.R;
import com.dorbetec.garut.model.response.BookStoreResponse;

import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.AppUtils3;
import unnamed.ContextManager;
import unnamed.EventBus;
import com.google.gson.Gson;
import unnamed.PreferenceStore;
import unnamed.StoreListener;

public class HomeScreenUtils {

    /**
     * Receives true just before a network fetch starts; it is not called when the cached store is
     * posted instead.
     */
    public interface LoadCallback {
        void onResult(boolean success);
    }

    /**
     * Unbinder from the latest adjustFooterLayout call that found a footer; each such call
     * overwrites it, so only the last binding can be released through it.
     */
    public static Unbinder footerUnbinder;

    public static void loadBookStore(Activity activity,
                                     StoreListener storeListener,
                                     Gson parser,
                                     LoadCallback callback) {
        // The Runnable is invoked directly with run(), so all of this executes synchronously on
        // the calling thread before loadBookStore returns.
        new Runnable() {
            @Override
            public void run() {
                String cached = PreferenceStore.getString2("CACHE_BOOK_STORE");
                // Offline with a cached copy: publish the cached store instead of requesting it
                if (!AppUtils.isNetworkConnected(activity) && cached != null) {
                    BookStoreResponse model = parser.fromJson(cached, BookStoreResponse.class);
                    EventBus.getDefault().post(model);
                } else {
                    // Reached when online, or when offline with no cached copy; in both cases a
                    // fetch is attempted.
                    if (callback != null) callback.onResult(true);
                    // Registration comes before fetchBookStore so the listener is in place before
                    // any result can be delivered.
                    ContextManager.getInstance(activity).registerListener(getClass().getSimpleName(), storeListener);
                    ContextManager.getInstance(activity).fetchBookStore();
                }
            }
        }.run();
    }
    public static void adjustFooterLayout(View v, Activity activity) {
        // When the view has no footer with this id, the method does nothing.
        LinearLayout menuFooter = (LinearLayout) v.findViewById(R.id.menu_footer);
        if (menuFooter != null) {
            FooterMenuViewHolder viewHolder = new FooterMenuViewHolder();
            // Binding fills the holder's button references and pixel heights from the footer's
            // children.
            footerUnbinder = ButterKnife.bind(viewHolder, menuFooter);

            // All three buttons must be bound; a footer missing any of them is left unchanged.
            if (viewHolder.btnHome2 != null && viewHolder.btnLibrary2 != null && viewHolder.btnLastRead != null) {
                // The column value picks the branch below; values other than 0, 1 or 2 match no
                // case and leave all sizes untouched.
                int width = AppUtils3.getGridColumns(activity);
                double scaleRatio = AppUtils2.computeScaleFactor(activity, width);
                Resources res = activity.getResources();

                switch (width) {
                    // Dex
                    case 0:
                        if (!activity.isInMultiWindowMode()) {
                            // The square size is the dimension scaled and rounded up: for a 41 px
                            // dimension and scaleRatio 1.5 this gives ceil(61.5) = 62 px. In
                            // multi-window mode this case changes nothing.
                            int sizeDex = (int)Math.ceil(
                                    res.getDimensionPixelSize(R.dimen.home_footer_button_dex) * scaleRatio);
                            LinearLayout.LayoutParams paramsDex = new LinearLayout.LayoutParams(
                                    sizeDex, sizeDex);

                            viewHolder.btnHome2.setLayoutParams(paramsDex);
                            viewHolder.btnLibrary2.setLayoutParams(paramsDex);
                            viewHolder.btnLastRead.setLayoutParams(paramsDex);
                        }
                        break;
                    // 4_3
                    case 1:
                        // Only in multi-window mode is the footer height itself rescaled, using
                        // the holder's bound height; the button resize that follows applies in
                        // both modes.
                        if (activity.isInMultiWindowMode()) {
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    (int)Math.ceil(viewHolder.pxlFooterHeight4_3 * scaleRatio)
                            );
                            menuFooter.setLayoutParams(params);
                        }

                        int size4_3 = (int)Math.ceil(
                                res.getDimensionPixelSize(R.dimen.home_footer_button_4_3) * scaleRatio);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                size4_3, size4_3);

                        viewHolder.btnHome2.setLayoutParams(params);
                        viewHolder.btnLibrary2.setLayoutParams(params);
                        viewHolder.btnLastRead.setLayoutParams(params);
                        break;
                    // 5-8
                    case 2:
                        // Same pattern as the previous case, using the 5-8 footer height and
                        // button dimension.
                        if (activity.isInMultiWindowMode()) {
                            LinearLayout.LayoutParams params5_8 = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    (int)Math.ceil(viewHolder.pxlFooterHeight5_8 * scaleRatio)
                            );
                            menuFooter.setLayoutParams(params5_8);
                        }
                        int size = (int)Math.ceil(
                                res.getDimensionPixelSize(R.dimen.home_footer_button_5_8) * scaleRatio);
                        LinearLayout.LayoutParams params5_8 = new LinearLayout.LayoutParams(
                                size, size);
                        viewHolder.btnHome2.setLayoutParams(params5_8);
                        viewHolder.btnLibrary2.setLayoutParams(params5_8);
                        viewHolder.btnLastRead.setLayoutParams(params5_8);
                }
            }
        }
    }


}

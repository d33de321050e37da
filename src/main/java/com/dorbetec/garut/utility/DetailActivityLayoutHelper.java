/*
 * Sizes preview gallery items on a detail screen from a layout mode and a scale factor computed
 * once at construction. The constructor reads layoutMode from AppUtils3.getGridColumns and only
 * then derives scale from it through AppUtils2.computeScaleFactor, so those two calls must stay in
 * that order. applyPreviewItemSize picks width and height dimension resources by layoutMode and,
 * for some modes, by orientation and multi-window state, multiplies them by scale, and shrinks the
 * inner image by a fixed margin. The @BindView fields are filled separately by
 * DetailActivityLayoutHelper_ViewBinding.
 */
package com.dorbetec.garut.utility;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.dorbetec.garut.R;
import com.dorbetec.library.common.ui.HorizontalLoadMoreListView;

import unnamed.AppUtils2;
import unnamed.AppUtils3;

public class DetailActivityLayoutHelper {
    public Activity activity;
    /**
     * These stay null until DetailActivityLayoutHelper_ViewBinding runs with a source view; none
     * of the methods here read them.
     */
    @BindView(R.id.vp_gallery_thumbnail) ViewPager vpGalleryThumbnail;
    @BindView(R.id.rv_preview_gallery) RecyclerView rvPreviewGallery;
    @BindView(R.id.ll_action_button_container) RelativeLayout actionButtonContainer;
    @BindView(R.id.actionButton) Button actionButton;
    @BindView(R.id.rl_detail_back_issue) RelativeLayout rlDetailBackIssue;
    @BindView(R.id.hListView_backIssues) HorizontalLoadMoreListView hListView;

    public Resources resources;

    /**
     * Placeholder 99 matches no case in applyPreviewItemSize; the constructor overwrites it before
     * any sizing can run.
     */
    public int layoutMode = 99;
    /**
     * Multiplier applied to each dimension resource in pixels; meaningful only after initScale has
     * run.
     */
    public double scale;

    public DetailActivityLayoutHelper(Activity activity) {
        this.activity = activity;
        resources = activity.getResources();
        initLayoutMode();
        initScale();
    }

    /**
     * Activity.isInMultiWindowMode needs API level 24; in multi-window mode the landscape-only
     * sizing branches are skipped.
     */
    public final boolean isInMultiWindow() {
        if (activity.isInMultiWindowMode()) {
            return true;
        }
        return false;
    }

    /**
     * Edits the existing layout params of the two child views in place; a layoutMode with no case,
     * such as 5 or the initial 99, changes nothing, and Math.ceil keeps each scaled size at or
     * above the exact product.
     */
    public void applyPreviewItemSize(View view) {
        // Fixed 5dp converted to pixels for the current density, for example 10 px at density 2.0;
        // the image is this much smaller than its background in each dimension, and the margin is
        // not scaled.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, resources.getDisplayMetrics());
        View background = view.findViewById(R.id.gallery_background);
        View image = view.findViewById(R.id.iv_gallery_item);

        switch (layoutMode) {
            /**
             * Mode Dex
             */
            case 0:
                // Mode 0 resizes only in landscape outside multi-window; in portrait or
                // multi-window the views keep their inflated sizes.
                if (resources.getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT && !isInMultiWindow()) {
                    // Example: a 200 px dimension with scale 1.25 gives ceil(250.0) = 250 px for
                    // the background, and at density 2.0 the image becomes 240 px.
                    background.getLayoutParams().width = (int) Math.ceil(resources.getDimensionPixelSize(R.dimen.detail_preview_item_width_land_dex) * scale);
                    background.getLayoutParams().height = (int) Math.ceil(resources.getDimensionPixelSize(R.dimen.detail_preview_item_height_land_dex) * scale);

                    image.getLayoutParams().width = background.getLayoutParams().width - margin;
                    image.getLayoutParams().height = background.getLayoutParams().height - margin;
                }
                break;

            /**
             * Mode 4:3
             */
            case 1:
                // Modes 1 and 2 always resize, taking the _land dimensions in landscape outside
                // multi-window and the portrait ones otherwise, including landscape in
                // multi-window.
                if (resources.getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT && !isInMultiWindow()) {
                    background.getLayoutParams().width = (int) Math.ceil(resources.getDimensionPixelSize(R.dimen.detail_preview_item_width_land_4_3) * scale);
                    background.getLayoutParams().height = (int) Math.ceil(resources.getDimensionPixelSize(R.dimen.detail_preview_item_height_land_4_3) * scale);

                    image.getLayoutParams().width = background.getLayoutParams().width - margin;
                    image.getLayoutParams().height = background.getLayoutParams().height - margin;
                } else {
                    background.getLayoutParams().width = (int) Math.ceil(resources.getDimensionPixelSize(R.dimen.detail_preview_item_width_4_3) * scale);
                    background.getLayoutParams().height = (int) Math.ceil(resources.getDimensionPixelSize(R.dimen.detail_preview_item_height_4_3) * scale);

                    image.getLayoutParams().width = background.getLayoutParams().width - margin;
                    image.getLayoutParams().height = background.getLayoutParams().height - margin;
                }
                break;

            /**
             * Mode 5:8
             */
            case 2:
                if (resources.getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT && !isInMultiWindow()) {
                    background.getLayoutParams().width = (int) Math.ceil(resources.getDimensionPixelSize(R.dimen.detail_preview_item_width_land_5_8) * scale);
                    background.getLayoutParams().height = (int) Math.ceil(resources.getDimensionPixelSize(R.dimen.detail_preview_item_height_land_5_8) * scale);

                    image.getLayoutParams().width = background.getLayoutParams().width - margin;
                    image.getLayoutParams().height = background.getLayoutParams().height - margin;
                } else {
                    background.getLayoutParams().width = (int) Math.ceil(resources.getDimensionPixelSize(R.dimen.detail_preview_item_width_5_8) * scale);
                    background.getLayoutParams().height = (int) Math.ceil(resources.getDimensionPixelSize(R.dimen.detail_preview_item_height_5_8) * scale);

                    image.getLayoutParams().width = background.getLayoutParams().width - margin;
                    image.getLayoutParams().height = background.getLayoutParams().height - margin;
                }
                break;

            /**
             * Fold
             */
            case 4:
                // Modes 4, 6 and 3 use a single dimension pair regardless of orientation or
                // multi-window state.
                background.getLayoutParams().width = (int) Math.ceil(resources.getDimensionPixelSize(R.dimen.detail_preview_item_width_fold) * scale);
                background.getLayoutParams().height = (int) Math.ceil(resources.getDimensionPixelSize(R.dimen.detail_preview_item_height_fold) * scale);

                image.getLayoutParams().width = background.getLayoutParams().width - margin;
                image.getLayoutParams().height = background.getLayoutParams().height - margin;
                break;

            /**
             * Flip
             */
            case 6:
                background.getLayoutParams().width = (int) Math.ceil(resources.getDimensionPixelSize(R.dimen.detail_preview_item_width_flip) * scale);
                background.getLayoutParams().height = (int) Math.ceil(resources.getDimensionPixelSize(R.dimen.detail_preview_item_height_flip) * scale);

                image.getLayoutParams().width = background.getLayoutParams().width - margin;
                image.getLayoutParams().height = background.getLayoutParams().height - margin;
                break;

            /**
             * 18:37
             */
            case 3:
                background.getLayoutParams().width = (int) Math.ceil(resources.getDimensionPixelSize(R.dimen.detail_preview_item_width_18_37) * scale);
                background.getLayoutParams().height = (int) Math.ceil(resources.getDimensionPixelSize(R.dimen.detail_preview_item_height_18_37) * scale);

                image.getLayoutParams().width = background.getLayoutParams().width - margin;
                image.getLayoutParams().height = background.getLayoutParams().height - margin;
                break;

            default:
                break;
        }
    }

    /**
     * Must run before initScale, which reads layoutMode; calling it again later does not recompute
     * scale by itself.
     */
    public final void initLayoutMode() {
        layoutMode = AppUtils3.getGridColumns(activity);
    }

    public final void initScale() {
        scale = AppUtils2.computeScaleFactor(activity, layoutMode);
    }
}

/*
 * Looks up six required views in a source view and assigns them to a DetailActivityLayoutHelper's
 * @BindView fields, keeping the target so unbind can clear them later, in ButterKnife's binder
 * pattern.
 */
package com.dorbetec.garut.utility;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.dorbetec.garut.R;
import com.dorbetec.library.common.ui.HorizontalLoadMoreListView;

import butterknife.internal.Utils;

public class DetailActivityLayoutHelper_ViewBinding implements Unbinder {
    public DetailActivityLayoutHelper target;

    @UiThread
    public DetailActivityLayoutHelper_ViewBinding(DetailActivityLayoutHelper target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when an id is absent or the view has another type, naming
        // the quoted field in the message, so a layout mismatch fails here at construction rather
        // than at first use.
        target.vpGalleryThumbnail = Utils.findRequiredViewAsType(source, R.id.vp_gallery_thumbnail, "field 'vpGalleryThumbnail'", ViewPager.class);
        target.rvPreviewGallery = Utils.findRequiredViewAsType(source, R.id.rv_preview_gallery, "field 'rvPreviewGallery'", RecyclerView.class);
        target.actionButtonContainer = Utils.findRequiredViewAsType(source, R.id.ll_action_button_container, "field 'actionButtonContainer'", RelativeLayout.class);
        target.actionButton = Utils.findRequiredViewAsType(source, R.id.actionButton, "field 'actionButton'", Button.class);
        target.rlDetailBackIssue = Utils.findRequiredViewAsType(source, R.id.rl_detail_back_issue, "field 'rlDetailBackIssue'", RelativeLayout.class);
        target.hListView = Utils.findRequiredViewAsType(source, R.id.hListView_backIssues, "field 'hListView'", HorizontalLoadMoreListView.class);
    }

    /**
     * Clears the stored target before nulling the fields, so a second call finds null and throws
     * IllegalStateException; afterward the helper no longer holds references to the bound views.
     */
    @CallSuper
    @Override
    public void unbind() {
        DetailActivityLayoutHelper target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vpGalleryThumbnail = null;
        target.rvPreviewGallery = null;
        target.actionButtonContainer = null;
        target.actionButton = null;
        target.rlDetailBackIssue = null;
        target.hListView = null;
    }
}

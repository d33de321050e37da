/*
 * Looks up each view that BookDetailActivity displays in an inflated layout and stores it in the
 * matching activity field, then clears those fields again on unbind. The constructor does every
 * lookup at once, so once it returns all bound fields are non-null, and unbind is the only path
 * back to null. The two calls must come in that order, and each instance can be unbound only once.
 */
package com.dorbetec.garut.view;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.dorbetec.garut.R;

import butterknife.internal.Utils;

public class BookDetailActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; unbind reads this to tell a first call from a repeat.
   */
  public BookDetailActivity activity;

  /**
   * Each lookup is required, so a missing id or a view of the wrong class fails the whole bind
   * with an exception naming the field; the description strings only feed that message.
   */
  @UiThread
  public BookDetailActivity_ViewBinding(BookDetailActivity activity, View view) {
    this.activity = activity;
    activity.ivBookCover = Utils.findRequiredViewAsType(view, R.id.iv_book_cover, "field 'ivBookCover'", ImageView.class);
    activity.ivCoverEnlarged = Utils.findRequiredViewAsType(view, R.id.iv_cover_enlarged, "field 'ivCoverEnlarged'", ImageView.class);
    activity.flZoomCover = Utils.findRequiredViewAsType(view, R.id.fl_zoom_cover, "field 'flZoomCover'", FrameLayout.class);
    activity.tvBookTitle = Utils.findRequiredViewAsType(view, R.id.tv_book_title, "field 'tvBookTitle'", TextView.class);
    activity.tvAuthor = Utils.findRequiredViewAsType(view, R.id.tv_author, "field 'tvAuthor'", TextView.class);
    activity.tvSynopsisTitle = Utils.findRequiredViewAsType(view, R.id.tv_synopsis_title, "field 'tvSynopsisTitle'", TextView.class);
    activity.tvSynopsisBody = Utils.findRequiredViewAsType(view, R.id.tv_synopsis_body, "field 'tvSynopsisBody'", TextView.class);
    activity.tvDetailTitle = Utils.findRequiredViewAsType(view, R.id.tv_detail_title, "field 'tvDetailTitle'", TextView.class);
    activity.tvPublisherTitle = Utils.findRequiredViewAsType(view, R.id.tv_publisher_title, "field 'tvPublisherTitle'", TextView.class);
    activity.tvPublisherBody = Utils.findRequiredViewAsType(view, R.id.tv_publisher_body, "field 'tvPublisherBody'", TextView.class);
    activity.tvIsbnTitle = Utils.findRequiredViewAsType(view, R.id.tv_isbn_title, "field 'tvIsbnTitle'", TextView.class);
    activity.tvIsbnBody = Utils.findRequiredViewAsType(view, R.id.tv_isbn_body, "field 'tvIsbnBody'", TextView.class);
    activity.tvReleaseYearTitle = Utils.findRequiredViewAsType(view, R.id.tv_release_year_title, "field 'tvReleaseYearTitle'", TextView.class);
    activity.tvReleaseYearBody = Utils.findRequiredViewAsType(view, R.id.tv_release_year_body, "field 'tvReleaseYearBody'", TextView.class);
    // The field name and the id differ here; the id is what gets searched, so renaming the field
    // alone does not change which view is bound.
    activity.tvCategory = Utils.findRequiredViewAsType(view, R.id.tv_category_body, "field 'tvCategory'", TextView.class);
    activity.btnPreviewBook = Utils.findRequiredViewAsType(view, R.id.btn_preview_book, "field 'btnPreviewBook'", Button.class);
    activity.btnBuyBook = Utils.findRequiredViewAsType(view, R.id.btn_buy_book, "field 'btnBuyBook'", Button.class);
    activity.btnMainDownload = Utils.findRequiredViewAsType(view, R.id.btn_main_download, "field 'btnMainDownload'", Button.class);
    activity.pbLoading = Utils.findRequiredViewAsType(view, R.id.pbLoading, "field 'pbLoading'", ProgressBar.class);
    // Bound without a class check, so the field takes whatever view type sits at this id.
    activity.svContainer = Utils.findRequiredView(view, R.id.sv_container, "field 'svContainer'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BookDetailActivity target = activity;
    // A second unbind throws rather than passing silently, because the first call already cleared
    // the reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;

    // Nulling every field drops the activity's references to the view tree once the binding is
    // finished with.
    target.ivBookCover = null;
    target.ivCoverEnlarged = null;
    target.flZoomCover = null;
    target.tvBookTitle = null;
    target.tvAuthor = null;
    target.tvSynopsisTitle = null;
    target.tvSynopsisBody = null;
    target.tvDetailTitle = null;
    target.tvPublisherTitle = null;
    target.tvPublisherBody = null;
    target.tvIsbnTitle = null;
    target.tvIsbnBody = null;
    target.tvReleaseYearTitle = null;
    target.tvReleaseYearBody = null;
    target.tvCategory = null;
    target.btnPreviewBook = null;
    target.btnBuyBook = null;
    target.btnMainDownload = null;
    target.pbLoading = null;
    target.svContainer = null;
  }
}

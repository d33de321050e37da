/*
 * Builds one ad slide for a slider: it inflates a layout with an image and a description, sends
 * click and long-click events back as this slider object, and loads the base class's image URL
 * into the image view with Glide. An Ad given to setAd passes its image URL to image(). Load
 * progress goes to an optional ImageLoadListener as at most one onStart and one onEnd per
 * instance, each guarded by its own flag. A progress bar is shown during the load when enabled.
 * The fluent setters must be called before getView, because their values are read only while the
 * view is bound.
 */
package com.dorbetec.tarakan.sdk.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.load.engine.GlideException;
import com.dorbetec.tarakan.sdk.R;
import com.dorbetec.tarakan.sdk.datasource.local.data.Ad;
import com.dorbetec.tarakan.sdk.util.StringUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

class AdSliderView extends unnamed.BaseSliderView {

    /**
     * Read only during binding: true shows the loading bar while Glide loads, and false keeps it
     * INVISIBLE, so it still takes its layout space.
     */
    private boolean                 isProgressBarVisible = false;

    public  Context                 mContext;

    /**
     * Applied to the glide_slider_background view on each bind; it stays black unless
     * setBackgroundColor is called first.
     */
    private int                     mBackgroundColor     = Color.BLACK;

    /**
     * Optional Glide options; when this is null the load runs with Glide's defaults.
     */
    private RequestOptions          mRequestOptions;

    public  OnSliderClickListener   mOnSliderClickListener;

    private OnSliderLongClickListener mOnSliderLongClickListener;

    public  ImageLoadListener       mLoadListener;

    /**
     * Once set, this instance never sends onStart again; neither flag is ever reset, so binding
     * the same slider again gives no new callbacks.
     */
    private boolean                 isOnstartLoad        = false;

    private boolean                 isOnEndLoad          = false;

    private Ad                      ad;

    @Override
    public View getView() {
        // Inflated without a parent, so the view gets its layout params from the container that
        // later adds it.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.render_type_text, null);
        AppCompatImageView target = v.findViewById(R.id.glide_slider_image);
        AppCompatTextView description = v.findViewById(R.id.description);
        description.setText(getDescription());
        bindEventAndShow(v, target);
        return v;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    public AdSliderView(Context context){
        super(context);
        mContext = context;
    }

    public AdSliderView setOnSliderClickListener(OnSliderClickListener l) {
        this.mOnSliderClickListener = l;
        return this;
    }

    @Override
    public AdSliderView setRequestOption(RequestOptions requestOptions) {
        this.mRequestOptions = requestOptions;
        return this;
    }

    @Override
    public AdSliderView setProgressBarVisible(boolean visible) {
        this.isProgressBarVisible = visible;
        return this;
    }

    @Override
    public void bindEventAndShow(final View v, final AppCompatImageView targetImageView) {
        // Captured so that the anonymous click listener passes this slider to its callback rather
        // than the clicked View.
        final AdSliderView me = this;

        try {
            // A layout without that view makes findViewById return null; the NullPointerException
            // is caught so binding goes on.
            v.findViewById(R.id.glide_slider_background).setBackgroundColor(mBackgroundColor);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        v.setLongClickable(true);
        v.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnSliderLongClickListener != null)
                    mOnSliderLongClickListener.onSliderLongClick(AdSliderView.this);
                // Returning true consumes the long press even when no listener is set, so Android
                // does not also deliver a click for the same press.
                return true;
            }
        });
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSliderClickListener != null)
                    mOnSliderClickListener.onSliderClick(me);
            }
        });

        // Click handlers are attached before this check, so a slide without an image view still
        // reacts to taps; only the image load and its callbacks are skipped.
        if (targetImageView == null)
            return;

        // onStart is sent before the URL check, so an empty URL still gives onStart followed by
        // onEnd(false).
        reportOnstartLoadImage();
        final ProgressBar mProgressBar = (ProgressBar) v.findViewById(R.id.loading_bar);
        if (isProgressBarVisible)
            mProgressBar.setVisibility(View.VISIBLE);
        else
            mProgressBar.setVisibility(View.INVISIBLE);

        String url = null;
        // A URL that StringUtils.isEmpty rejects leaves url null, and Glide is never started.
        if (!StringUtils.isEmpty(getUrl())) {
            url = getUrl();
        }

        RequestBuilder<Drawable> requestBuilder = Glide.with(mContext).as(Drawable.class);

        if (url != null) {
            // Both branches attach the same listener; they differ only in whether mRequestOptions
            // is applied.
            if (mRequestOptions != null) {
                requestBuilder.load(url).apply(mRequestOptions).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        mProgressBar.setVisibility(View.INVISIBLE);
                        reportOnEndLoadImage(false);
                        // Returning false lets Glide go on and update the target as usual; the
                        // listener only hides the bar and reports the result.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        mProgressBar.setVisibility(View.INVISIBLE);
                        reportOnEndLoadImage(true);
                        return false;
                    }
                }).into(targetImageView);
            }
            else {
                requestBuilder.load(url).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        mProgressBar.setVisibility(View.INVISIBLE);
                        reportOnEndLoadImage(false);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        mProgressBar.setVisibility(View.INVISIBLE);
                        reportOnEndLoadImage(true);
                        return false;
                    }
                }).into(targetImageView);
            }
        } else {
            // No load is started here, so onEnd(false) is reported at once to close the onStart
            // sent above.
            reportOnEndLoadImage(false);
        }
    }

    private void reportOnEndLoadImage(boolean isSuccess) {
        // With no listener set, the flag stays false, so a listener set later can still receive
        // onEnd.
        if (mLoadListener != null && !isOnEndLoad){
            mLoadListener.onEnd(isSuccess, this);
            isOnEndLoad = true;
        }
    }

    private void reportOnstartLoadImage(){
        // Follows the same once-only rule as reportOnEndLoadImage, using its own flag.
        if (mLoadListener != null && !isOnstartLoad){
            mLoadListener.onStart(this);
            isOnstartLoad = true;
        }
    }

    public void setOnImageLoadListener(ImageLoadListener listener){
        this.mLoadListener = listener;
    }

    public interface ImageLoadListener{
        void onStart(AdSliderView target);
        void onEnd(boolean result,AdSliderView target);
    }

    @Override
    public AdSliderView setBackgroundColor(int color) {
        this.mBackgroundColor = color;
        return this;
    }

    public interface OnSliderClickListener {
        void onSliderClick(AdSliderView slider);
    }

    public interface OnSliderLongClickListener {
        void onSliderLongClick(AdSliderView slider);
    }

    public void setOnLongClickListener(OnSliderLongClickListener l) {
        this.mOnSliderLongClickListener = l;
    }

    public Ad getAd() {
        return ad;
    }

    public void setAd(Ad ad) {
        // A null ad is ignored, and the previous ad and image URL are kept.
        if (ad != null) {
            this.ad = ad;
            this.image(ad.getImgUrl());
        }
    }
}

/*
 * Supplies ViewPager pages for a list of Ad objects, one page per ad. The banner style chooses
 * between two layouts. The SPAY style adds a title, a subtitle and a position indicator, styled
 * from the constructor's text settings and the font given to setFont, while any other style shows
 * only the image. Picasso loads each image. Clicks and touch down/up events go to the
 * AdsPagerActionListener together with the page's ad. Because getItemPosition returns
 * POSITION_NONE, each notifyDataSetChanged rebuilds all pages from the current list.
 */
package com.dorbetec.tarakan.sdk.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Picasso;
import com.dorbetec.tarakan.sdk.R;
import com.dorbetec.tarakan.sdk.datasource.local.data.Ad;

import java.util.ArrayList;
import java.util.List;

public class AdsSliderPagerAdapter extends PagerAdapter {
    private Context context;
    private AdsPagerActionListener listener;
    /**
     * Always either a list created here or a copy made in setItem, so deleteItemById and clearItem
     * never change the caller's list.
     */
    private List<Ad> adList;
    private final MobileAdBanner.MobileAdsBannerStyle bannerStyle;
    //spay
    private int titleTextSize;
    private int subtitleTextSize;
    private String textColor;
    private int textStyle;
    private int textAlign;
    /**
     * Null until setFont is called; setFont affects only pages created after the call.
     */
    private Typeface typeface;


    public interface AdsPagerActionListener {
        void onSuccessLoadImage(Ad ad, int position);
        void onAdsPageClicked(Ad ad);
        void onAdsPageHeld(Ad ad);
        void onFailedLoadImage(Ad ad, int position);
        void onKeyDown(Ad ad);
        void onkeyUp(Ad ad);
    }

    public AdsSliderPagerAdapter(Context context, AdsPagerActionListener listener, MobileAdBanner.MobileAdsBannerStyle bannerStyle) {
        this.context = context;
        this.listener = listener;
        adList = new ArrayList<>();
        this.bannerStyle = bannerStyle;

    }

    public AdsSliderPagerAdapter(Context context, AdsPagerActionListener listener, MobileAdBanner.MobileAdsBannerStyle bannerStyle, int titleTextSize, int subtitleTextSize, String textColor, int textStyle, int textAlign) {
        this.context = context;
        this.listener = listener;
        adList = new ArrayList<>();
        this.bannerStyle = bannerStyle;
        this.titleTextSize = titleTextSize;
        this.subtitleTextSize = subtitleTextSize;
        this.textColor = textColor;
        this.textStyle = textStyle;
        this.textAlign = textAlign;

    }

    @Override
    public int getCount() {
        return adList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final Ad ad = adList.get(position);
        ViewGroup itemView;
        ImageView adsBaner;
        if(bannerStyle == MobileAdBanner.MobileAdsBannerStyle.SPAY){
            itemView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.adapter_ads_spay_tarakan, container, false);
            adsBaner = itemView.findViewById(R.id.ads_banner_spay_tarakan);
            SpayTextView title = itemView.findViewById(R.id.ad_title_tarakan);
            SpayTextView subtitle = itemView.findViewById(R.id.ad_subtitle_tarakan);
            SpayTextView indicater = itemView.findViewById(R.id.ads_banner_indicator_tarakan);

            setTextAttributes(title, titleTextSize);
            setTextAttributes(subtitle, subtitleTextSize);

            // Only typeface and style are set on the indicator, so its size, color and gravity
            // stay as the layout defines them.
            indicater.setTypeface(typeface, textStyle);
            // A one-based indicator: for example, position 2 with 5 ads shows "3/5".
            indicater.setText((position + 1) + "/" + adList.size());
            title.setText(ad.getTitle());
            subtitle.setText(ad.getSubtitle());

            // INVISIBLE rather than GONE keeps the subtitle's space, so the layout does not shift
            // from one ad to the next.
            if(ad.isNeedRemove()){
                subtitle.setVisibility(View.INVISIBLE);
            }else{
                subtitle.setVisibility(View.VISIBLE);
            }
        }else {
            itemView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.adapter_ads_tarakan, container, false);
            adsBaner = itemView.findViewById(R.id.ads_banner_tarakan);
        }

        // FIT_XY together with Picasso's fit() stretches the image to the view's exact size,
        // ignoring its aspect ratio; fit() waits until the view has been measured.
        adsBaner.setScaleType(ImageView.ScaleType.FIT_XY);
        String imageUrl = ad.getImgUrl();
        Picasso.get()
                .load(imageUrl)
                .error(R.drawable.ads_platform_no_load_data)
                .fit()
                .into(adsBaner);
        // The view added here is also the returned key object, which isViewFromObject compares by
        // identity and destroyItem removes.
        container.addView(itemView);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdsPageClicked(ad);
                }
            }
        });

        // Returning false leaves the event unconsumed, so the click listener above still fires for
        // a tap.
        itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (listener == null) {
                    return false;
                }
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        listener.onKeyDown(ad);
                        break;
                    case MotionEvent.ACTION_UP:
                    // A cancel, such as when the pager takes over a swipe, also reports onkeyUp,
                    // so each onKeyDown gets a matching release.
                    case MotionEvent.ACTION_CANCEL:
                        listener.onkeyUp(ad);
                        break;
                }
                return false;
            }
        });

        return itemView;

    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    public void setItem(List<Ad> adList) {
        // Copies the list but sends no notification; callers must call notifyDataSetChanged to
        // show the new items.
        this.adList = new ArrayList<>(adList);
    }

    public void clearItem(){
        // Like setItem, this sends no notification, so pages stay on screen until
        // notifyDataSetChanged is called.
        adList.clear();
    }

    public void deleteItemById(String bannerId){
        for(Ad ad : adList){
            if(ad.getId().equals(bannerId)){
                // The break right after the removal ends the loop before the iterator can throw
                // ConcurrentModificationException; only the first matching ad is removed.
                adList.remove(ad);
                break;
            }
        }
        // Notifies even when no ad matched, which still rebuilds every page.
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Makes the pager treat every page as gone on notifyDataSetChanged, so pages are recreated
        // and indicators such as "2/3" stay correct after a deletion.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position past the end gives an empty title instead of an IndexOutOfBoundsException.
        if (position >= adList.size())
            return "";
        return adList.get(position).getTitle();
    }

    private void setTextAttributes(SpayTextView textView, int size){
        textView.setTextSize(size);
        if(textColor != null) {
            // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException
            // for any string it cannot parse.
            textView.setTextColor(Color.parseColor(textColor));
        }
        if(typeface != null) {
            textView.setTypeface(typeface, textStyle);
        }else{
            // Without a custom font, the view keeps its current typeface and only textStyle is
            // applied.
            textView.setTypeface(textView.getTypeface(), textStyle);
        }
        // textAlign is passed as a Gravity value, with no conversion.
        textView.setGravity(textAlign);

    }

    public void setFont(Typeface font){
        this.typeface = font;
    }
}

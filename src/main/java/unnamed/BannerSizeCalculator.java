package unnamed;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * Picks the banner artwork and size for the host's screen. The banner strip is 0.337 of its width
 * high (about 3:1).
 */
public class BannerSizeCalculator {
    public static final float BANNER_HEIGHT_RATIO = 0.337f;

    public final Activity activity;

    public BannerSizeCalculator(Activity activity) {
        this.activity = activity;
    }

    /**
     * 1 for screens near 4:3 (long side under 1.5 times the short one), 2 for screens near 8:5
     * (under 1.7 times), 0 for longer screens.
     */
    public int getBannerType() {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        if (shortSide == 0) return 0;
        float ratio = (float) longSide / shortSide;
        if (ratio < 1.5f) return 1;
        if (ratio < 1.7f) return 2;
        return 0;
    }

    /**
     * Width and height in pixels. In portrait the banner spans the screen width; in landscape it
     * is at most half the screen high and keeps its ratio, so a 2400x1080 screen gives 1602x540.
     */
    public int[] getBannerSize() {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = (int) (width * BANNER_HEIGHT_RATIO);
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                && height > metrics.heightPixels / 2) {
            height = metrics.heightPixels / 2;
            width = Math.min(metrics.widthPixels, (int) (height / BANNER_HEIGHT_RATIO));
        }
        return new int[]{width, height};
    }
}

package unnamed;

import android.content.res.Resources;

public class DimensionUtils {

    /**
     * A dimension resource in whole pixels, rounded as getDimensionPixelSize does.
     */
    public static int getPixelSize(Resources resources, int dimenId) {
        return resources.getDimensionPixelSize(dimenId);
    }
}

/*
 * Static helpers for an Android screen, grouped by task: formatting time-zone offsets, prices,
 * large amounts and dates; mapping screen shape to a layout code and then to a grid column count;
 * and copying a Publication into a PublicationModel. getGridColumns produces a code, either by the
 * width-and-ratio rules in desktop mode or through aspectRatioCode, and getColumnsForType turns
 * such a code into a column count for the current orientation. The only shared state is the
 * ratio-to-code table and one Random instance. None of the methods keeps state between calls.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.Display;

import androidx.annotation.NonNull;

import com.dorbetec.garut.R;
import com.dorbetec.garut.model.Publication;
import com.dorbetec.garut.model.PublicationModel;
import com.dorbetec.garut.utility.GlobalApplication;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class AppUtils3 {
    /**
     * Maps height/width ratios in both orientations to a layout code; several ratios share code 3,
     * and 6/13 equals 18/39. Lookups are by nearest key, so exact double equality is never needed.
     */
    public static Map<Double, Integer> aspectRatioCodes = new HashMap<Double, Integer>() {{
        put(16d / 9, 0);
        put(4d / 3, 1);
        put(5d / 4, 5);
        put(8d / 5, 2);
        put(37d / 18, 3);
        put(39d / 18, 3);
        put(38d / 18, 3);
        put(22d / 9, 6);
        put(10d / 4, 4);
        put(9d / 16, 0);
        put(3d / 4, 1);
        put(4d / 5, 5);
        put(5d / 8, 2);
        put(18d / 37, 3);
        put(6d / 13, 3);
        put(18d / 38, 3);
        put(9d / 22, 6);
        put(2d / 5, 4);
    }};
    /**
     * One shared generator, so repeated calls draw from a single sequence rather than seeding a
     * new Random each time.
     */
    public static final Random random = new Random();

    /**
     * Uses the raw offset only, so daylight saving is ignored.
     */
    public static String formatGmtOffset(TimeZone timeZone) {
        long hours = TimeUnit.MILLISECONDS.toHours(timeZone.getRawOffset());
        // The leftover minutes are taken as an absolute value so the sign appears once. Example:
        // -19,800,000 ms gives hours -5 and minutes |-330 - (-300)| = 30.
        long minutes = Math.abs(TimeUnit.MILLISECONDS.toMinutes(timeZone.getRawOffset()) - TimeUnit.HOURS.toMinutes(hours));
        if (hours >= 0)
            return String.format(Locale.US, "GMT+%d:%02d", hours, minutes);
        else
            return String.format(Locale.US, "GMT%d:%02d", hours, minutes);
    }

    /**
     * Picks the code of the table key closest to the ratio. Example: 2.0 is 0.056 from 37/18 and
     * 0.22 from 16/9, so it returns 3. If two keys tie, the first one met in HashMap order wins. A
     * null argument fails on unboxing.
     */
    public static int aspectRatioCode(Double aspectRatio) {
        // Default when the table is empty.
        int code = 3;
        double smallestDistance = Double.MAX_VALUE;
        for (Map.Entry<Double, Integer> entry : aspectRatioCodes.entrySet()) {
            double distance = Math.abs(entry.getKey() - aspectRatio);
            if (distance < smallestDistance) {
                code = entry.getValue();
                smallestDistance = distance;
            }
        }
        return code;
    }

    public static String formatRupiah(double number) {
        // The Indonesian locale sets the grouping and decimal symbols of the number.
        NumberFormat formatter = NumberFormat.getNumberInstance(new Locale("id", "ID"));
        return "RP " + formatter.format(number) + ",-";
    }

    public static int randomFourDigitCode() {
        // nextInt(8999) yields 0..8998, so the code lies in 1000..9998.
        return random.nextInt(8999) + 1000;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static int getGridColumns(Activity activity) {
        // Desktop mode first picks a code from the pixel width, then lets an exact ratio match
        // override it.
        if (AppUtils2.isSamsungDesktopMode(activity)) {
            DisplayMetrics dm = activity.getResources().getDisplayMetrics();
            int bestWidth = -1;
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                //landscape
                if (dm.widthPixels >= 1900) {
                    // In landscape, widths of 1900 px or more get code 0. Portrait has no such
                    // branch and caps at code 1.
                    bestWidth = 0;
                } else if (dm.widthPixels < 720) {
                    if (dm.widthPixels >= 600) {
                        bestWidth = 2;
                    } else {
                        bestWidth = 3;
                    }
                } else {
                    bestWidth = 1;
                }
            } else {
                //portrait
                if (dm.widthPixels < 720) {
                    if (dm.widthPixels >= 600) {
                        bestWidth = 2;
                    } else {
                        bestWidth = 3;
                    }
                } else {
                    bestWidth = 1;
                }
            }
            // Double.compare is exact, so only displays whose pixel counts divide to exactly one
            // of these fractions override the width choice. Example: 1080/1920 = 0.5625 = 9/16
            // exactly gives 0.
            final double desktopModeRatio = (double) dm.heightPixels / (double) dm.widthPixels;
            if (Double.compare(desktopModeRatio, 4d / 3) == 0 || Double.compare(desktopModeRatio, 3d / 4) == 0)
                bestWidth = 1;
            else if (Double.compare(desktopModeRatio, 8d / 5) == 0 || Double.compare(desktopModeRatio, 5d / 8) == 0)
                bestWidth = 2;
            else if (Double.compare(desktopModeRatio, 18d / 37) == 0 ||
                    Double.compare(desktopModeRatio, 37d / 18) == 0 ||
                    Double.compare(desktopModeRatio, 39d / 18) == 0 ||
                    Double.compare(desktopModeRatio, 18d / 39) == 0 ||
                    Double.compare(desktopModeRatio, 38d / 18) == 0 ||
                    Double.compare(desktopModeRatio, 18d / 38) == 0 ||
                    Double.compare(desktopModeRatio, 20d / 9) == 0 ||
                    Double.compare(desktopModeRatio, 9d / 20) == 0)
                bestWidth = 3;
            else if (Double.compare(desktopModeRatio, 25d / 9) == 0 ||
                    Double.compare(desktopModeRatio, 9d / 25) == 0)
                bestWidth = 4;
            else if (Double.compare(desktopModeRatio, 16d / 9) == 0 ||
                    Double.compare(desktopModeRatio, 9d / 16) == 0)
                bestWidth = 0;
            return bestWidth;
        } else {
            // getRealMetrics includes system decoration areas, so the ratio reflects the whole
            // physical display rather than the app window.
            DisplayMetrics displaymetrics = new DisplayMetrics();
            Display display = activity.getWindowManager().getDefaultDisplay();
            display.getRealMetrics(displaymetrics);
            final double ratio = displaymetrics.heightPixels / (double) displaymetrics.widthPixels;
            return aspectRatioCode(ratio);
        }
    }

    /**
     * Linear interpolation of a width between the breakpoints prev and next, then capped at factor
     * times the screen width. Example: prev 600, next 1000, minWidth 100, maxWidth 200,
     * screenWidth 800 gives 150, with integer division.
     */
    public static int interpolate(int prev, int minWidth, int next, int maxWidth, int screenWidth, double factor) {
        int w = (screenWidth - prev) * (maxWidth - minWidth) / (next - prev) + minWidth;
        return (int) Math.min(w, factor * screenWidth);
    }

    /**
     * Each id is followed by ", ", including the last one.
     */
    public static String joinIds(List<PublicationModel> selections) {
        StringBuffer ids = new StringBuffer("");
        for (PublicationModel selection : selections) {
            ids.append(selection.getId() + ", ");
        }
        return ids.toString();
    }

    /**
     * Takes a layout code like the one from getGridColumns. Portrait and multi-window both count
     * as narrow. Codes 4, 6 and any others fall back to the column resource.
     */
    public static int getColumnsForType(int type, Activity activity) {
        switch (type) {
            case 0:
                if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ||
                        activity.isInMultiWindowMode()) {
                    return 3;
                } else {
                    return 6;
                }
            case 1:
            case 5:
                if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ||
                        activity.isInMultiWindowMode()) {
                    return 4;
                } else {
                    return 5;
                }
            case 2:
                if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ||
                        activity.isInMultiWindowMode()) {
                    return 4;
                } else {
                    return 6;
                }
            case 3:
                // Code 3 uses three columns whatever the orientation.
                return 3;
            default:
                return activity.getResources().getInteger(R.integer.publications_num_of_column);
        }
    }

    public static long daysBetween(long modifiedDate, long currentTime) {
        long duration = currentTime - modifiedDate;
        // Guards against a modified date in the future, which would otherwise give a negative
        // count.
        if (duration <= 0) return 0;
        long MILLIS_IN_DAY = 24 * 60 * 60 * 1000;
        // Counts whole days only, so 36 hours gives 1.
        return duration / MILLIS_IN_DAY;
    }

    public static String currentTimestamp() {
        // Seconds since the epoch as a decimal string, truncated.
        return Long.valueOf(System.currentTimeMillis() / 1000).toString();
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    @NonNull
    public static String formatPrice(Number price) {
        return formatPrice(price, false);
    }

    @NonNull
    public static String formatPrice(Number price, boolean freeIfZero) {
        String formattedPrice;

        // A null price always gets the free label. Zero and negative prices get it only when
        // freeIfZero is false; when it is true they are formatted as numbers.
        if (price == null || (!freeIfZero && price.longValue() <= 0L)) {
            formattedPrice = "GRATIS";
        } else {
            formattedPrice = price.longValue() < 0 ? "-Rp" : "Rp";
            // Grouping commas become dots. Example: 15000 gives "Rp15.000", and -2500 with
            // freeIfZero true gives "-Rp2.500". The digits come from intValue.
            formattedPrice += String.format(Locale.getDefault(), "%,d", Math.abs(price.intValue())).replace(',', '.');
        }

        return formattedPrice;
    }

    @NonNull
    public static String formatAbbreviated(long price) {
        String formattedPrice;

        DecimalFormat df = new DecimalFormat("0.#");
        // Rounding DOWN with at most one decimal truncates instead of rounding up. Example:
        // 2,999,999,999 gives "2.9 miliar" rather than 3, and 1,550,000 gives "1.5 juta".
        df.setRoundingMode(RoundingMode.DOWN);

        if (price >= 1_000_000_000L) {
            formattedPrice = String.format(Locale.getDefault(), "%s miliar", df.format(price / 1_000_000_000D));
        } else if (price >= 1_000_000L) {
            formattedPrice = String.format(Locale.getDefault(), "%s juta", df.format(price / 1_000_000D));
        } else {
            // Amounts below a million, including negative ones, are written in full with dot
            // grouping.
            formattedPrice = String.format(Locale.getDefault(), "%,d", price).replace(',', '.');
        }

        return formattedPrice;
    }

    public static PublicationModel toPublicationModel(Publication publication) {
        PublicationModel publicationModel = new PublicationModel(GlobalApplication.getAppContext());
        publicationModel.setId(publication.getId());
        publicationModel.setCover(publication.getCover());
        publicationModel.setDocType(publication.getDocType());
        // The parent product id is narrowed to int and used for both the group id and the
        // publication group id.
        publicationModel.setGroupId((int) publication.getParentProductId());
        publicationModel.setName(publication.getName());
        publicationModel.setPageCount(publication.getPageCount());
        publicationModel.setPublicationGroupId((int) publication.getParentProductId());
        // Formatting and then reparsing with the same day-only pattern keeps just the year, month
        // and day of the release date.
        publicationModel.setReleaseDate(AppUtils.parseDate(AppUtils.formatDate(publication.getReleaseDate(), "yyyy/MM/dd"), "yyyy/MM/dd"));
        publicationModel.setPublisherName(publication.getPublisherName());
        publicationModel.setSynopsys(publication.getSynopsis());
        publicationModel.setPrice(publication.getPrice());
        publicationModel.setPublisherId(publication.getPublisherId());
        publicationModel.setCategories(publication.getCategories());
        publicationModel.setPurchasable(publication.isPurchasable());
        publicationModel.setPublicationGroupName(publication.getParentProductName());
        publicationModel.setLastEdition(publication.isLastEdition());
        publicationModel.setPublicationReleaseFrequency(publication.getPublicationReleaseFrequency());
        publicationModel.setPublicationReleaseFrequencyUnit(publication.getPublicationReleaseFrequencyUnit());
        publicationModel.setFileSize(publication.getFileSize());
        publicationModel.setPreviewImage(publication.getPreviewImages());
        publicationModel.setRestricted(publication.isRestricted());

        return publicationModel;
    }

    public static Spanned fromHtml(String html) {
        // The flags put line-break separators around blockquotes, divs, headings, lists, list
        // items and paragraphs. This overload needs API level 24.
        return Html.fromHtml(html, Html.FROM_HTML_SEPARATOR_LINE_BREAK_BLOCKQUOTE | Html.FROM_HTML_SEPARATOR_LINE_BREAK_DIV | Html.FROM_HTML_SEPARATOR_LINE_BREAK_HEADING | Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST | Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM | Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH);
    }

    public static final String formatDate(long epochSeconds, String date, int date2, int date3) {
        // Formats the epoch seconds with a fixed day, short month and year pattern.
        return AppUtils.formatDate(epochSeconds, "d MMM yyyy");
    }
}

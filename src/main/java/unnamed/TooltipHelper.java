package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;

public class TooltipHelper {
    /**
     * helper to retrieve dimensions
     * in a way which supports themes
     */

    public static float getThemeDimension(Context context, int resId) {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();

        // Throws if the theme does not define the attribute. If the attribute resolves to a
        // non-dimension value, resId itself is looked up as a dimension.
        if (theme.resolveAttribute(resId, typedValue, true)) {
            if (typedValue.type != TypedValue.TYPE_DIMENSION) {
                return context.getResources().getDimension(resId);
            } else {
                return context.getResources().getDimension(typedValue.resourceId);
            }
        }

        throw new RuntimeException("not found");
    }

    /**
     * Returns the view's bounds in screen coordinates. Before layout, width and height are 0, so
     * the rect is empty.
     */
    public static Rect getScreenRect(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        return new Rect(location[0], location[1],
                location[0] + view.getWidth(),
                location[1] + view.getHeight());
    }

    public static void rotateView(View view, float angle) {
        ViewCompat.setRotation(view, angle);
    }

    public static void tintDrawable(Drawable drawable, int color) {
        drawable = DrawableCompat.wrap(drawable);
        // mutate gives this drawable its own state, so the tint does not spread to other drawables
        // loaded from the same resource.
        drawable = drawable.mutate();
        DrawableCompat.setTint(drawable, color);
    }

    public static void showTooltip(PopupWindow popupWindow, View targetView, int gravity) {
        // -1 means the caller sets no width cap; only the screen bound applies.
        showTooltipWithColor(popupWindow, targetView, gravity, -1);
    }

    public static void showTooltipWithColor(PopupWindow popupWindow, View targetView, int gravity,
                                            int maxWidth) {
        // resolve the button color from the theme
        int backgroundColor = DimensionHelper.getThemeColor(targetView.getContext(),
                ThemeAttrs.colorButtonNormal);

        showTooltipPopup(popupWindow, targetView, gravity, backgroundColor, maxWidth);
    }

    /**
     * shows a tooltip popup with dynamic size and color
     *
     * @param popupWindow
     * @param targetView    the view to which should the rect be calculated
     * @param gravity       gravity of where to show the popup relative to the targetView
     * @param backgroundColor
     * @param maxWidth
     */
    public static void showTooltipPopup(PopupWindow popupWindow, View targetView, int gravity,
                                        int backgroundColor, int maxWidth) {
        Context context = targetView.getContext();
        View view = popupWindow.getContentView();
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

        // fall back to wrap_content when no layout params are set
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // setup base layout
        LinearLayout linearLayout = new LinearLayout(context);
        // The outer column copies the content's requested size, so MATCH_PARENT and WRAP_CONTENT
        // carry over to the bubble.
        ViewGroup.LayoutParams mParamsLayout = new ViewGroup.LayoutParams(
                layoutParams.width,
                layoutParams.height);
        linearLayout.setLayoutParams(mParamsLayout);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        // setup the arrows
        AppCompatImageView topView = new AppCompatImageView(context);
        // Both arrows share one triangle image. The top copy is rotated 180 degrees so the two
        // point opposite ways.
        int img = DrawableRes.popup_triangle;
        topView.setImageResource(img);
        // rotate the topArrow as well
        rotateView(topView, 180);

        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        linearLayout.addView(topView, imgParams);

        // add the popup content
        // a wrapping FrameLayout holds the rounded background
        FrameLayout bgFrameLayout = new FrameLayout(context);
        bgFrameLayout.setBackgroundResource(DrawableRes.popup_round);
        LinearLayout.LayoutParams bgFrameLayoutParams = null;
        // Zero height with weight 1 lets the bubble take the space left after the arrows, so it
        // cannot push the visible arrow out of the column.
        if (layoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT) {
            // let the content fill the remaining height
            bgFrameLayoutParams = new LinearLayout.LayoutParams(
                    layoutParams.width, 0, 1);

        } else {
            bgFrameLayoutParams = new LinearLayout.LayoutParams(
                    layoutParams.width,
                    layoutParams.height);
        }
        linearLayout.addView(bgFrameLayout, bgFrameLayoutParams);

        // setup bottom arrow
        AppCompatImageView bottomView = new AppCompatImageView(context);
        bottomView.setImageResource(img);
        linearLayout.addView(bottomView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        // remove view so that we can insert the popup content
        // into the bubble FrameLayout instead
        ViewParent parentView = view.getParent();
        if (parentView instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) parentView;
            parent.removeView(view);
        }

        bgFrameLayout.addView(view);

        // update the content view
        popupWindow.setContentView(linearLayout);

        // any gravity other than top places the popup below the target
        if (gravity != Gravity.TOP) {
            gravity = Gravity.BOTTOM;
        }

        // hide the one of the arrows we aren't using
        switch (gravity) {
            case Gravity.BOTTOM: {
                topView.setVisibility(View.VISIBLE);
                bottomView.setVisibility(View.GONE);
                break;
            }

            case Gravity.TOP: {
                topView.setVisibility(View.GONE);
                bottomView.setVisibility(View.VISIBLE);
                break;
            }
        }


        // calculate final dimensions based on maximum available size
        float spacing = getThemeDimension(context, ThemeAttrs.dialogPreferredPadding);

        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();

        // The usable area leaves spacing on each side. For example, a 1080 px wide screen with 24
        // px spacing gives 1032 px.
        int maxWidthPx = (int) ((float)displayMetrics.widthPixels - 2f * (float)spacing);
        int maxHeightPx = (int) ((float)displayMetrics.heightPixels - 2f * (float)spacing);

        // MATCH_PARENT content is measured at exactly the usable size; anything else is measured
        // at most that size.
        int widthMode = ViewGroup.LayoutParams.MATCH_PARENT == layoutParams.width ?
                View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST;

        int heightMode = ViewGroup.LayoutParams.MATCH_PARENT == layoutParams.height ?
                View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST;

        // A positive maxWidth can only narrow the bound. For example, maxWidth 600 with 1032
        // available gives 600, while 0 or -1 keeps 1032.
        int width = maxWidth > 0 ? Math.min(maxWidth, maxWidthPx) : maxWidthPx;

        linearLayout.measure(
                // limit to the available size
                View.MeasureSpec.makeMeasureSpec(width, widthMode),
                View.MeasureSpec.makeMeasureSpec(maxHeightPx, heightMode));

        // The window size comes from the measured tree, so the position math below uses the real
        // popup size.
        int finalPopupHeight = linearLayout.getMeasuredHeight();
        int finalPopupWidth = linearLayout.getMeasuredWidth();

        popupWindow.setHeight(finalPopupHeight);
        popupWindow.setWidth(finalPopupWidth);

        // calculate final position and margins for the arrows
        Rect screenRect = TooltipHelper.getScreenRect(targetView);

        // Centers the popup on the target, then clamps it to keep spacing from both edges. For
        // example, target center 100, width 400 and spacing 24 give -100, which is clamped to 24.
        // The right-edge clamp runs last, so it wins when the popup is too wide for both.
        int popupX = screenRect.centerX() - finalPopupWidth / 2;

        if (popupX < spacing) {
            popupX = (int) spacing;
        }

        int maxX = (int)(displayMetrics.widthPixels - spacing - finalPopupWidth);

        if (popupX > maxX) {
            popupX = maxX;
        }

        int popupY = 0;
        // place above or below target
        switch(gravity) {
            // Flips to the other side when the requested side would run off the screen. The
            // flipped position is not checked again.
            case Gravity.BOTTOM: {
                popupY = screenRect.bottom;
                if (popupY + finalPopupHeight > displayMetrics.heightPixels) {
                    gravity = Gravity.TOP;
                    popupY = screenRect.top - finalPopupHeight;
                }

                break;
            }
            case Gravity.TOP: {
                popupY = screenRect.top - finalPopupHeight;
                if (popupY < 0) {
                    gravity = Gravity.BOTTOM;
                    popupY = screenRect.bottom;
                }
                break;
            }

        }


        AppCompatImageView usedArrow = null;

        // Visibility is set again because gravity may have flipped above. The earlier switch only
        // applied the requested side.
        switch (gravity) {
            case Gravity.BOTTOM: {
                usedArrow = topView;

                topView.setVisibility(View.VISIBLE);
                bottomView.setVisibility(View.GONE);
                break;
            }

            case Gravity.TOP: {
                usedArrow = bottomView;

                topView.setVisibility(View.GONE);
                bottomView.setVisibility(View.VISIBLE);
                break;
            }
        }


        // make sure to colorize the views
        tintDrawable(usedArrow.getDrawable(), backgroundColor);
        tintDrawable(bgFrameLayout.getBackground(), backgroundColor);

        // calculate center position
        int arrowMargin = screenRect.centerX() - popupX - usedArrow.getMeasuredWidth() / 2;

        // but make sure the margin isn't too low or too high,
        // it should always be in the popup
        int lowerMargin = DimensionHelper.dpToPx(context, 10);

        // The margin is kept at least 10 dp from either edge of the popup. The upper clamp runs
        // last, so it wins on a very narrow popup.
        if (arrowMargin < lowerMargin) {
            arrowMargin = lowerMargin;
        }

        int higherMargin = finalPopupWidth
                - DimensionHelper.dpToPx(context, 10)
                - usedArrow.getMeasuredWidth();

        if (arrowMargin > higherMargin) {
            arrowMargin = higherMargin;
        }

        LinearLayout.LayoutParams layoutParamsArrowUsed =
                (LinearLayout.LayoutParams) usedArrow.getLayoutParams();

        // The margin is changed after measuring and takes effect on the layout pass triggered by
        // showing the window.
        layoutParamsArrowUsed.leftMargin = arrowMargin;

        // show the popup window!
        popupWindow.setFocusable(true);
        // Focusable plus outside-touchable lets a touch outside the popup dismiss it. The non-null
        // background set below is needed for that on older platforms.
        popupWindow.setOutsideTouchable(true);

        // transparent background for the popup window
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.showAtLocation(targetView, Gravity.NO_GRAVITY, popupX, popupY);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Detaches the content when the popup closes, so the same content view can later
                // be inserted into a new bubble.
                bgFrameLayout.removeAllViews();
            }
        });
    }
}

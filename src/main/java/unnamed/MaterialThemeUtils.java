/*
 * Resolves theme overlays from a view's XML attributes and wraps a context with them.
 * wrapWithOverlayTheme first reads materialThemeOverlay through getThemeOverlayIdFromAttrs. When a
 * new overlay is needed, it wraps the context and then applies any android:theme or theme value
 * from getThemeOverlayId on top.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.appcompat.view.ContextThemeWrapper;

public class MaterialThemeUtils {

    /**
     * Index order matters: getThemeOverlayId reads index 0 as android:theme and index 1 as the
     * library's theme attribute.
     */
    public static final int[] THEME_ATTRS = new int[] {android.R.attr.theme, com.google.android.material.R.attr.theme};
    public static final int[] THEME_OVERLAY_ATTRS = new int[] {com.google.android.material.R.attr.materialThemeOverlay};

    @StyleRes
    public static int getThemeOverlayId(@NonNull Context context, AttributeSet attributeSet) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, THEME_ATTRS);

        int themeId = typedArray.getResourceId(0, 0);
        int themeOverlayId = typedArray.getResourceId(1, 0);

        // Both ids are read before recycle, because the TypedArray must not be used afterwards.
        typedArray.recycle();

        // android:theme wins when both are set; 0 means neither is set.
        return themeId != 0 ? themeId : themeOverlayId;
    }

    /** Return the theme overlay identified by {@code R.attr#materialThemeOverlay} in context. */
    @StyleRes
    public static int getThemeOverlayIdFromAttrs(
            @NonNull Context context,
            @Nullable AttributeSet attributeSet,
            @AttrRes int defStyleAttr,
            @StyleRes int defStyleRes) {
        TypedArray typedArray =
                context.obtainStyledAttributes(
                        attributeSet, THEME_OVERLAY_ATTRS, defStyleAttr, defStyleRes);
        int themeOverlayId = typedArray.getResourceId(0, 0);
        typedArray.recycle();
        return themeOverlayId;
    }

    /**
     * Do two things: 1. Check materialThemeOverlay attribute from given {@link AttributeSet }
     * contained in given context. If present, this method will wrap the given context with another
     * {@link Context} environment with the theme overlays applied. 2. Apply theme overlay from
     * 'android:theme' attr.
     */
    @NonNull
    public static Context wrapWithOverlayTheme(
            @NonNull Context context,
            @Nullable AttributeSet attributeSet,
            @AttrRes int defStyleAttr,
            @StyleRes int defStyleRes) {
        int themeOverlayId =
                getThemeOverlayIdFromAttrs(context, attributeSet, defStyleAttr, defStyleRes);
        // No wrapping happens when the id is 0 or when the context is already a
        // ContextThemeWrapper for that same id, so repeated calls do not stack identical wrappers.
        boolean needsOverlay =
                !(context instanceof ContextThemeWrapper
                                && ((ContextThemeWrapper) context).getThemeResId() == themeOverlayId)
                        && themeOverlayId != 0;
        if (needsOverlay) {
            Context themedContext = new ContextThemeWrapper(context, themeOverlayId);
            int theme = getThemeOverlayId(context, attributeSet);
            if (theme != 0) {
                // Applied with force set to true, so the android:theme values override the
                // overlay's values.
                themedContext.getTheme().applyStyle(theme, true);
            }
            return themedContext;
        }
        return context;
    }
}

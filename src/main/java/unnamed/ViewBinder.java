package unnamed;

import android.view.View;

import butterknife.internal.Utils;

/**
 * View lookups for the pre-generated *_ViewBinding classes; each hands on to ButterKnife's Utils.
 */
public class ViewBinder {
    protected ViewBinder() {
    }

    public static View findRequiredView(View source, int id, String who) {
        return Utils.findRequiredView(source, id, who);
    }

    public static <T> T findRequiredViewAsType(View source, int id, String who, Class<T> cls) {
        return Utils.findRequiredViewAsType(source, id, who, cls);
    }

    // Used for @BindView fields without @Nullable, which ButterKnife binds as required views.
    public static <T> T findViewAsType(View source, int id, String who, Class<T> cls) {
        return Utils.findRequiredViewAsType(source, id, who, cls);
    }

    public static <T> T findOptionalViewAsType(View source, int id, String who, Class<T> cls) {
        return Utils.findOptionalViewAsType(source, id, who, cls);
    }

    public static <T> T castView(View view, int id, String who, Class<T> cls) {
        return Utils.castView(view, id, who, cls);
    }
}

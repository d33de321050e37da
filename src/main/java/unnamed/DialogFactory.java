package unnamed;

import android.app.Activity;
import android.app.Dialog;

import androidx.annotation.NonNull;

/**
 * Builds the app's full-screen, title-less dialogs; see AppUtils2.createDialog.
 */
public class DialogFactory {

    @NonNull
    public static Dialog createDialog(Activity activity, int layoutId, boolean isCancelable) {
        return AppUtils2.createDialog(activity, layoutId, isCancelable);
    }
}

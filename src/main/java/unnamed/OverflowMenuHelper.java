package unnamed;

import android.widget.PopupWindow;

/**
 * Holds the popup of an overflow menu so a screen can close it.
 */
public class OverflowMenuHelper {

    public final PopupWindow popupWindow;

    public OverflowMenuHelper(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}

package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

/**
 * The keyboard watcher under the name the service intro screen uses; see FoldingLayoutHelper.
 */
public class KeyboardHelper extends FoldingLayoutHelper {

    public KeyboardHelper(Activity activity, Handler handler, KeyboardListener listener, View view) {
        super(activity, handler, listener, view);
    }
}

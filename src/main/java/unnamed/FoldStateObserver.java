package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

/**
 * The keyboard watcher of the voucher screen, which does not listen to layout passes but
 * re-reads the state when it is refreshed; see FoldingLayoutHelper.
 */
public class FoldStateObserver extends FoldingLayoutHelper {

    public interface Listener extends KeyboardListener {
    }

    public FoldStateObserver(Activity activity, Handler handler, KeyboardListener listener, View view) {
        super(activity, handler, listener, view);
    }

    public void refresh() {
        checkLayout();
    }
}

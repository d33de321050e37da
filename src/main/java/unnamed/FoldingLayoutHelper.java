package unnamed;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches a screen's layout for the soft keyboard. While listening, each layout pass of the view
 * compares the window's visible frame with the root view's height: a gap of more than 15% counts
 * as an open keyboard. An open or close is reported to the state callbacks of the listener, and
 * the visible frame, while the keyboard is open and whenever it changes, to its area callbacks.
 * A phone reports no hinge, so the fold listener hears only the flex mode that toggleFlexMode
 * switches. Callbacks run through the handler.
 */
public class FoldingLayoutHelper {

    /**
     * Screens name the two callbacks differently; each overrides the names it uses, and every
     * name of a kind is called for each report.
     */
    public interface KeyboardListener {
        /** The visible frame of the window. */
        default void onFlexMode(Rect rect) {}

        default void onFlexRect(Rect rect) {}

        default void onFlexRectChanged(Rect rect) {}

        default void onOpenRectChanged(Rect rect) {}

        default void onRectDetected(Rect rect) {}

        default void onBoundsChanged(Rect rect) {}

        default void onRectChanged(Rect rect) {}

        /** True when the keyboard opened, false when it closed. */
        default void onFoldChanged(boolean state) {}

        default void onFoldStateChanged(boolean state) {}

        default void onUnfoldChanged(boolean state) {}

        default void onUnfoldedChanged(boolean state) {}

        default void onHingeLessModeChanged(boolean state) {}

        default void onKeyboardStateChanged(boolean state) {}

        default void onVisibilityChanged(boolean state) {}

        default void onKeyboardToggled(boolean state) {}
    }

    public interface FoldListener {
        void onFoldChanged(boolean state);
    }

    public final Activity activity;
    public final Handler handler;
    public KeyboardListener listener;
    public FoldListener foldListener;
    public View view;
    public boolean listening;
    public boolean keyboardOpen;
    public boolean flexMode;
    public final Rect visibleFrame = new Rect();

    public final ViewTreeObserver.OnGlobalLayoutListener layoutListener = this::checkLayout;

    public FoldingLayoutHelper(Activity activity, Handler handler, KeyboardListener listener, View view) {
        this.activity = activity;
        this.handler = handler;
        this.listener = listener;
        this.view = view;
    }

    public void setListener(KeyboardListener listener) {
        this.listener = listener;
    }

    public void setKeyboardListener(KeyboardListener listener) {
        setListener(listener);
    }

    public void setFoldListener(FoldListener foldListener) {
        this.foldListener = foldListener;
    }

    public void setFoldCallback(FoldListener foldListener) {
        setFoldListener(foldListener);
    }

    public void setOpenModeListener(FoldListener foldListener) {
        setFoldListener(foldListener);
    }

    public void setOrientationListener(FoldListener foldListener) {
        setFoldListener(foldListener);
    }

    public void start() {
        if (!listening && view != null) {
            view.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            listening = true;
        }
    }

    public void stop() {
        if (listening) {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            listening = false;
        }
    }

    public void startListening() {
        start();
    }

    public void stopListening() {
        stop();
    }

    public void register() {
        start();
    }

    public void unregister() {
        stop();
    }

    /**
     * Watches another view from now on, listening on it if the old one was listened on.
     */
    public void attachLayout(View newView) {
        boolean wasListening = listening;
        stop();
        view = newView;
        if (wasListening) {
            start();
        }
    }

    /**
     * Switches flex mode on or off and tells the fold listener the new mode.
     */
    public void toggleFlexMode() {
        flexMode = !flexMode;
        final boolean mode = flexMode;
        final FoldListener target = foldListener;
        if (target != null) {
            handler.post(() -> target.onFoldChanged(mode));
        }
    }

    /**
     * Reads the keyboard state from the view's current layout and reports what changed.
     */
    public void checkLayout() {
        if (view == null) {
            return;
        }
        Rect frame = new Rect();
        view.getWindowVisibleDisplayFrame(frame);
        int rootHeight = view.getRootView().getHeight();
        boolean open = rootHeight > 0 && rootHeight - frame.height() > rootHeight * 0.15;
        boolean stateChanged = open != keyboardOpen;
        boolean frameChanged = !frame.equals(visibleFrame);
        keyboardOpen = open;
        visibleFrame.set(frame);
        final KeyboardListener target = listener;
        if (target == null) {
            return;
        }
        if (open && (stateChanged || frameChanged)) {
            final Rect rect = new Rect(frame);
            handler.post(() -> {
                target.onFlexMode(rect);
                target.onFlexRect(rect);
                target.onFlexRectChanged(rect);
                target.onOpenRectChanged(rect);
                target.onRectDetected(rect);
                target.onBoundsChanged(rect);
                target.onRectChanged(rect);
            });
        }
        if (stateChanged) {
            handler.post(() -> {
                target.onFoldChanged(open);
                target.onFoldStateChanged(open);
                target.onUnfoldChanged(open);
                target.onUnfoldedChanged(open);
                target.onHingeLessModeChanged(open);
                target.onKeyboardStateChanged(open);
                target.onVisibilityChanged(open);
                target.onKeyboardToggled(open);
            });
        }
    }
}

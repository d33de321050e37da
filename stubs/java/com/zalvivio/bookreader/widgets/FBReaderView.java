package com.zalvivio.bookreader.widgets;

/*
 * STAND-IN. The book reader library's reading view (an FBReader-based engine) is not part of this
 * tree and is not rebuilt. This plain stand-in holds what unnamed.ReaderConfigDialog sets on it:
 * the view modes, and the widget's screen brightness, a percentage that is the brightness of the
 * window of the activity the view is in (the system's brightness until one is set).
 */

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class FBReaderView extends FrameLayout {

    /** Pages turned one at a time, or one continuous scroll. */
    public enum ViewMode {
        PAGING, CONTINUOUS
    }

    public final Widget widget = new Widget();

    public FBReaderView(Context context) {
        super(context);
    }

    /** The engine's drawing widget. */
    public class Widget {

        public int getScreenBrightness() {
            float level = ((Activity) getContext()).getWindow().getAttributes().screenBrightness;
            if (level >= 0) return Math.round(level * 100);
            return Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255) * 100 / 255;
        }

        public void setScreenBrightness(int percent) {
            WindowManager.LayoutParams attributes = ((Activity) getContext()).getWindow().getAttributes();
            attributes.screenBrightness = percent / 100f;
            ((Activity) getContext()).getWindow().setAttributes(attributes);
        }
    }
}

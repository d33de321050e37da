package unnamed;

import com.dorbetec.garut.R;

/**
 * Layout ids of the base library's views, taken from the app's R.
 */
public final class MainLayoutRes {
    public final static int activity_main = R.layout.activity_main;
    public final static int horizontal_load_more_footer = R.layout.horizontal_load_more_footer;
}

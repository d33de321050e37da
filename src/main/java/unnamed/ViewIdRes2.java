package unnamed;

import com.dorbetec.garut.R;

/**
 * View ids of the base library's load-more footer, taken from the app's R.
 */
public final class ViewIdRes2 {
    public final static int load_more_progressBar = R.id.load_more_progressBar;
}

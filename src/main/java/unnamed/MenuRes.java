package unnamed;

import com.dorbetec.garut.R;

/**
 * Menu ids of the base library's template activity, taken from the app's R.
 */
public final class MenuRes {
    public final static int main = R.menu.main;
}

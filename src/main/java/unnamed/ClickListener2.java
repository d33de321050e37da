package unnamed;

import android.os.Parcelable;
import android.view.View;

/**
 * Hears a click on a view together with the state the clicked item carries.
 */
public interface ClickListener2 {
    void onClick(View view, Parcelable state);
}

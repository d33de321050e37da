/*
 * Wraps another ClickListener2 under a fixed tag and forwards each click to it, passing its own
 * parcelableState field instead of the Parcelable the click supplied.
 */
package unnamed;

import android.os.Parcelable;
import android.view.View;

public class TaggedClickListener implements ClickListener2 {

    public final String tag;
    public final ClickListener2 listener;

    public TaggedClickListener(String tag, ClickListener2 listener){
        this.tag = tag;
        this.listener = listener;
    }

    public Parcelable parcelableState;

    public String getTag() {
        return tag;
    }

    @Override
    public void onClick(View view,Parcelable p ) {
        listener.onClick(view,this.parcelableState);
    }
}

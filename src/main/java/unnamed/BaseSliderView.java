package unnamed;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.request.RequestOptions;

/**
 * One page of an image slider: the image's URL and a description, and the view that shows them,
 * which a subclass builds and binds.
 */
public abstract class BaseSliderView {
    private final Context context;
    private String url;
    private String description;

    protected BaseSliderView(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public BaseSliderView image(String url) {
        this.url = url;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public BaseSliderView description(String description) {
        this.description = description;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public abstract View getView();

    public abstract BaseSliderView setRequestOption(RequestOptions requestOptions);

    public abstract BaseSliderView setProgressBarVisible(boolean visible);

    public abstract BaseSliderView setBackgroundColor(int color);

    public abstract void bindEventAndShow(View v, AppCompatImageView targetImageView);
}

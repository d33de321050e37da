package unnamed;

/**
 * Told which preview image of the gallery strip was tapped.
 */
public interface OnPreviewClickListener {
    void onPreviewClick(int position);
}

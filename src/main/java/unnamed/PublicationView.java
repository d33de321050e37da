/*
 * Declares the callbacks a publication screen implements: activity access, showing a publication,
 * loading and zoom state, download results, and dismissal.
 */
package unnamed;

import androidx.appcompat.app.AppCompatActivity;

import com.dorbetec.garut.model.Publication;

public interface PublicationView {
    AppCompatActivity getActivity();
    void showPublication(Publication pub);
    void setLoading(Boolean isLoading);
    void showZoomCover(boolean visible);
    void onDownloadResult(boolean isLoading,int positionAdapter, String file);
    void onDismiss();
}

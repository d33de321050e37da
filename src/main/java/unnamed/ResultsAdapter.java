package unnamed;

import android.app.Activity;

import com.dorbetec.garut.model.PublicationModel;

import java.util.List;

/**
 * The search results grid: a PublicationListAdapter whose downloads go through the search
 * presenter.
 */
public class ResultsAdapter extends PublicationListAdapter {

    public ResultsAdapter(Activity activity, List<PublicationRow> rows) {
        super(activity, rows);
    }

    public void setPresenter(SearchPresenter presenter) {
        setProductService(presenter);
    }

    public void setActivity(Activity activity) {
        updateActivity(activity);
    }

    /**
     * Marks every result unsynced, so each cell reads its stored download state again when it is
     * next drawn.
     */
    public void refresh() {
        if (rows == null) return;
        for (PublicationRow row : rows) {
            for (PublicationModel publication : row.getPublications()) {
                publication.setSyncStatus(false);
            }
        }
    }
}

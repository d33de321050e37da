package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.dorbetec.garut.PageReaderActivity;
import com.dorbetec.garut.model.PublicationModel;

/**
 * Opens a downloaded publication in the page reader.
 */
public class ReaderLauncher {

    /**
     * The file at the target path is opened with the extras the reader reads: its id and group, the
     * name, publisher and release time in milliseconds. The release date must be set.
     */
    public static void open(Activity activity, PublicationModel publication) {
        Intent intent = new Intent(activity, PageReaderActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("file://" + publication.getTargetFilePath()));
        intent.putExtra("file_id", publication.getId());
        intent.putExtra("file_group_id", publication.getGroupId());
        intent.putExtra("IS_OPEN_FROM_APPS", true);
        intent.putExtra("content_name", publication.getName());
        intent.putExtra("publisher_name", publication.getPublisherName());
        intent.putExtra("release_date", publication.getReleaseDate().getTime());
        activity.startActivity(intent);
    }
}

package unnamed;

import com.dorbetec.garut.model.PublicationModel;

/**
 * Asks EReaderDownloadService to cancel the download of a publication.
 */
public class CancelDownloadEvent {
    private PublicationModel publication;

    public void setPublication(PublicationModel publication) {
        this.publication = publication;
    }

    public PublicationModel getModel() {
        return publication;
    }
}

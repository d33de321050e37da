package unnamed;

import com.dorbetec.garut.model.PublicationModel;

/**
 * Posted when a publication's stored document changed; the lists showing it redraw its row.
 */
public class DocumentUpdateEvent {
    private final PublicationModel publication;

    public DocumentUpdateEvent(PublicationModel publication) {
        this.publication = publication;
    }

    public PublicationModel getPublication() {
        return publication;
    }
}

package unnamed;

import com.dorbetec.garut.model.PublicationModel;

/**
 * Posted after a downloaded publication failed its checksum and its file and record were deleted.
 */
public class ContentCorruptEvent {
    private final PublicationModel publication;

    public ContentCorruptEvent(PublicationModel publication) {
        this.publication = publication;
    }

    public PublicationModel getPublication() {
        return publication;
    }
}

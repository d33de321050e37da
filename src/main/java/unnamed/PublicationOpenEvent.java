package unnamed;

import com.dorbetec.garut.model.PublicationModel;

import java.util.List;

/**
 * Posted sticky before DetailPublication2Activity starts; that screen shows getPublication().
 * publications is the list the publication was picked from, or null.
 */
public class PublicationOpenEvent {
    private final PublicationModel publication;
    private final List<PublicationModel> publications;
    private final Object extra;

    public PublicationOpenEvent(PublicationModel publication, List<PublicationModel> publications, Object extra) {
        this.publication = publication;
        this.publications = publications;
        this.extra = extra;
    }

    public PublicationModel getPublication() {
        return publication;
    }
}

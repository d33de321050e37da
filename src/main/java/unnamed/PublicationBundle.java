/*
 * Pairs one publication with a list of publications. The constructor stores both references as
 * given, so nulls and later list changes pass straight through.
 */
package unnamed;

import com.dorbetec.garut.model.PublicationModel;

import java.util.List;

public class PublicationBundle {
    public PublicationModel publication;

    public List<PublicationModel> publications;

    public PublicationBundle(PublicationModel publication, List<PublicationModel> publications) {
        this.publication = publication;
        this.publications = publications;
    }

    public List<PublicationModel> getPublications() {
        return publications;
    }

    public PublicationModel getPublication() {
        return publication;
    }
}

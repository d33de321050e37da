package unnamed;

import com.dorbetec.garut.model.PublicationModel;

import java.util.List;

/**
 * One row of a publication grid list: the publications shown side by side, at most one per
 * column.
 */
public class PublicationRow {
    public List<PublicationModel> publications;

    public List<PublicationModel> getPublications() {
        return publications;
    }

    public void setPublications(List<PublicationModel> publications) {
        this.publications = publications;
    }
}

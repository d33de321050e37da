package unnamed;

import com.dorbetec.garut.model.PublicationModel;

import java.util.List;

/**
 * The publication and its back issues kept by a detail screen across a configuration change.
 */
public class RetainedState extends PublicationBundle {

    public RetainedState(PublicationModel publication, List<PublicationModel> publications) {
        super(publication, publications);
    }
}

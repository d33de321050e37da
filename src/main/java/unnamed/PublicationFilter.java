package unnamed;

import com.dorbetec.garut.model.PublicationModel;

import java.util.List;

/**
 * A list of publications that can be searched by id.
 */
public interface PublicationFilter {
    List<PublicationModel> getPublicationsById(int id);
}

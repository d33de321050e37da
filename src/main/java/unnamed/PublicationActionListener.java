package unnamed;

import com.dorbetec.garut.model.PublicationModel;

/**
 * Taps on a library row: the row itself, a long press, its download button and the two entries of
 * its popup menu.
 */
public interface PublicationActionListener {

    void onItemClick(PublicationModel publication);

    void onItemLongClick(PublicationModel publication);

    void onDownloadClick(PublicationModel publication);

    void onDeleteClick(PublicationModel publication);

    void onDetailClick(PublicationModel publication);
}

/*
 * Callbacks through which a reader reports its current, total and last page numbers.
 */
package moco.drm.reader.moco_interface;

public interface MocoDRMReaderListener {
    void currentPage(Integer currentPage);
    void totalPage(Integer totalPage);
    void lastPage(Integer lastPage);
}

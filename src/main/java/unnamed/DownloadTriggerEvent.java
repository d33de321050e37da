package unnamed;

/**
 * Posted sticky to start the download of a publication on the screen that shows it.
 */
public class DownloadTriggerEvent {
    private final int publicationId;

    public DownloadTriggerEvent(int publicationId) {
        this.publicationId = publicationId;
    }

    public int getPublicationId() {
        return publicationId;
    }
}

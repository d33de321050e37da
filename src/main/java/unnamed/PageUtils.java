package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dorbetec.garut.PageReaderActivity;
import com.dorbetec.garut.model.CollectionBookmarkModel;
import com.dorbetec.garut.model.PublicationModel;
import com.radaee.reader.PDFLayoutView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Date;

/**
 * Helpers of the page reader.
 */
public class PageUtils {

    /**
     * One SCREEN_READ entry, sent as JSON: how long a page was shown and in which view mode.
     */
    public static class ReadEvent {
        private long timestamp;
        private long uptime;
        private String timezone;
        private long duration;
        private String viewMode;
        private int page;

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public void setUptime(long uptime) {
            this.uptime = uptime;
        }

        public void setTimezone(String timezone) {
            this.timezone = timezone;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public void setViewMode(String viewMode) {
            this.viewMode = viewMode;
        }

        public void setPage(int page) {
            this.page = page;
        }
    }

    /**
     * Adds or removes the bookmark of the current page, then updates the reader's bookmark box.
     */
    public static void toggleBookmark(Activity activity, PDFLayoutView view, int publicationId, BookmarkStore store) {
        store.addBookmark(new CollectionBookmarkModel(publicationId, view.PDFGetCurrPage() + 1, "", new Date()));
        if (activity instanceof PageReaderActivity) {
            PageReaderActivity.updateBookmarkCheckbox((PageReaderActivity) activity, PageReaderActivity.getMenuView());
        }
    }

    /**
     * Writes the file's header again from its stored record, for the signed-in user: an old header
     * is cut off, and writeHeaderFile appends the new one once the content matches the record's
     * hash (content that does not match is deleted with its record). Without a record the file is
     * left as it is.
     */
    public static void prepareDocument(String filePath, int fileId) {
        PublicationModel publication = (PublicationModel) ModelRepository.getInstance().querySingle(40, "id = ?",
                new String[]{String.valueOf(fileId)}, null);
        File file = new File(filePath);
        if (publication == null || !file.exists()) {
            return;
        }
        publication.setTargetFilePath(filePath);
        try {
            long headerSize = publication.readHeaderFileSize(file);
            if (headerSize > 0) {
                RandomAccessFile content = new RandomAccessFile(file, "rw");
                try {
                    content.setLength(file.length() - headerSize);
                } finally {
                    content.close();
                }
            }
            FileOutputStream out = new FileOutputStream(file, true);
            try {
                publication.writeHeaderFile(publication, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            DebugLog.errorWithClassTag(PageUtils.class, "prepareDocument failed: " + e);
        }
    }

    /**
     * True while a USB connection is up, as last broadcast by the system (the sticky USB_STATE
     * that UsbEventReceiver relays).
     */
    public static boolean isSecureModeEnabled(Context context) {
        Intent usbState = context.registerReceiver(null, new IntentFilter("android.hardware.usb.action.USB_STATE"));
        return usbState != null && usbState.getBooleanExtra("connected", false);
    }
}

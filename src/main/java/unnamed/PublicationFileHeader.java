/*
 * Writes the metadata header that precedes a publication's file in a transfer, and updates or
 * deletes the transfer's record in ModelRepository. writeHeaderFile finds the publication record
 * by the transfer id and checks the target file's SHA1 hash against the stored one. It then saves
 * a temporary header file next to the target, copies its bytes to the output stream and deletes
 * it. On a hash mismatch it instead deletes the target file and the record and posts a
 * ContentCorruptEvent.
 */
package unnamed;

import android.content.Context;

import com.dorbetec.garut.model.PublicationModel;
import com.dorbetec.garut.utility.PubUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;

import de.greenrobot.event.EventBus;

public class PublicationFileHeader extends BaseFileTransfer {

    public PublicationFileHeader(Context context) {
        super(context);
    }

    @Override
    public long readHeaderFileSize(final File file) {
        final HeaderedFile headerFile = HeaderedFile.fromFile(file);
        final long metaDataSize = headerFile.readHeaderLength();
        // A zero length means the file has no header, so 0 is returned without adding the size of
        // the length field.
        if (metaDataSize == 0) {
            return metaDataSize;
        }
        // Counts the length field as well as the metadata, so 120 bytes of metadata with a 4-byte
        // field gives 124.
        return headerFile.readHeaderLength() + headerFile.getLengthFieldSize();
    }

    @Override
    public void removeFromDataBase() {
        ModelRepository.getInstance().deleteRecord(this);
    }

    @Override
    public void saveToDatabase() {
        ModelRepository.getInstance().updateRecord(this);
    }

    @Override
    public void writeHeaderFile(final BaseFileTransfer transferSession, final OutputStream outputStream) throws IOException {
        ModelRepository modelRepository = ModelRepository.getInstance();
        String[] selectionArgs = {String.valueOf(transferSession.getId())};
        // Any result that is not a PublicationModel, null included, makes this method write
        // nothing.
        final Object owner = modelRepository.querySingle(40, "id = ?", selectionArgs, null);
        if (owner instanceof PublicationModel) {
            final PublicationModel model = (PublicationModel) owner;
            DebugLog.traceObject(getClass(), "writeHeaderFile >> " + model.getName() + " >> getTargetFilePath >> " + getTargetFilePath() +" >> getFileHash >> " + model.getFileHash());
            if (AppUtils.verifyFileChecksum("SHA1", getTargetFilePath(), model.getFileHash())) {
                DebugLog.traceObject(getClass(), "checkFileHash true >> " + model.getName() + " getTargetFilePath >> " + getTargetFilePath());
                final HashMap documentMetaData = PubUtils.buildDocumentMetadata(model);
                // idx is the last slash, so the path /data/pubs/book.pdf with id 7 gives
                // /data/pubs/7.tmp. With no slash idx is -1 and the name is just 7.tmp.
                final int idx = transferSession.getTargetFilePath().lastIndexOf("/", transferSession.getTargetFilePath().length());
                final File headerFile = HeaderedFile.fromPathAndInfo((transferSession.getTargetFilePath().substring(0, idx + 1) + transferSession.getId()) + ".tmp", documentMetaData).save();
                if (headerFile == null) {
                    DebugLog.errorWithClassTag(this, "failed to generate header file !");
                } else {
                    // The whole header is read into one buffer sized to the file and written in
                    // one call.
                    final byte[] outputBytes = new byte[(int) headerFile.length()];
                    FileInputStream fis = null;
                    // Keeps the I/O failure so the stream is closed and the temporary file deleted
                    // before the exception is rethrown.
                    IOException failure = null;
                    try {
                        fis = AppUtils2.openFileInputStream(headerFile);
                        final int r = fis.read(outputBytes);
                        if (r < 0) {
                            DebugLog.errorWithClassTag(this, "failed to read header file!");
                        }
                        outputStream.write(outputBytes);

                    } catch (FileNotFoundException fileNotFoundException) {
                        fileNotFoundException.printStackTrace();
                        failure = fileNotFoundException;
                    } catch (IOException e) {
                        e.printStackTrace();
                        failure = e;
                    } finally {
                        if (fis != null) {
                            try {
                                fis.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // The temporary file is deleted whether or not the copy worked, and a failed
                    // delete is only logged.
                    if (!headerFile.delete()) {
                        DebugLog.errorWithClassTag(this, "failed to delete header file!");
                    }
                    if (failure != null) {
                        throw failure;
                    }
                }
            } else {
                DebugLog.traceObject(getClass(), "checkFileHash false >> " + model.getName() + " getTargetFilePath >> " + getTargetFilePath());
                // The file is removed first, then the record, and subscribers get the model last.
                AppUtils.deleteFile(getTargetFilePath());
                ModelRepository.getInstance().deleteRecord(owner);
                EventBus.getDefault().post(new ContentCorruptEvent(model));
            }
        }
    }
}

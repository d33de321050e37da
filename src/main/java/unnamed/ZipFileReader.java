/*
 * Opens entries of a zip described by a ZipModel. A null model is rejected with a ZipException up
 * front. Each readFile call builds a fresh UnzipEngine for the given header and returns its
 * stream.
 */
package unnamed;

import com.zalvivio.zipfile_reader.exception.ZipException;

public class ZipFileReader {
    public ZipModel zipModel;

    public ZipFileReader(ZipModel zipModel) throws ZipException {
        if(zipModel == null){
            throw new ZipException("ZipModel is null");
        }
        this.zipModel = zipModel;
    }

    public ZipEntryInputStream readFile(FileHeader fileHeader) throws ZipException{
        return new UnzipEngine(zipModel, fileHeader).getInputStream();
    }
}

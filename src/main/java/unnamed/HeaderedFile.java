/*
 * Stores a map of header values in a single file by serializing it inside an SRINHeaderFile with
 * Java object serialization, then appending the serialized byte count as five zero-padded ASCII
 * digits. save() builds the file from two temporary files in the target's directory, one holding
 * the serialized header and one holding the length. It joins them with concatFiles in that order,
 * so the length lands in the last bytes. readHeaderLength and readInfo work backwards from the end
 * of the file: they read the last lengthFieldSize bytes as a decimal number, and readInfo then
 * deserializes that many bytes just before it. Writers use filePath and headerInfo; readers use
 * file, which save() sets on success.
 */
package unnamed;

import com.dorbetec.library.security.SRINHeaderFile;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.io.SequenceInputStream;
import java.nio.charset.Charset;
import java.util.HashMap;

public class HeaderedFile {

    /**
     * The on-disk file read by readHeaderLength and readInfo; set by the File and String
     * constructors or by a successful save(), otherwise null.
     */
    public File file;
    public String filePath;
    public HashMap<String, Object> headerInfo;
    /**
     * Width of the trailing length field in bytes; save() pads with a literal five-zero prefix, so
     * this must stay 5 unless that padding changes too.
     */
    public int lengthFieldSize = 5;
    /**
     * Temporary file names are only these suffixes placed in the target's directory, so for
     * filePath "/data/out.bin" the temporaries are "/data/.length" and "/data/.header"; every
     * instance writing into the same directory uses the same two names.
     */
    public String lengthFileSuffix = ".length";
    public String headerFileSuffix = ".header";

    /**
     * returns HeaderedFile instance fetched from existing file
     * @param file existing file
     * @see HeaderedFile#HeaderedFile(File)
     * @return HeaderedFile instance if success
     */
    public static HeaderedFile fromFile(File file){
        return new HeaderedFile(file);
    }

    /**
     * returns HeaderedFile instance, file not created just initialized object
     * @param filePath path to future file
     * @param info header information
     * @see HeaderedFile#HeaderedFile(String, HashMap)
     * @return HeaderedFile instance if success
     */
    public static HeaderedFile fromPathAndInfo(String filePath, HashMap<String,Object> info){
        // The returned instance still has file null, so the readers return 0 or null until save()
        // succeeds.
        return new HeaderedFile(filePath, info);
    }


    /**
     * initializing HeaderedFile object
     * @param filePath String path to file
     * @param info header information
     */
    public HeaderedFile(String filePath, HashMap<String, Object> info){
        // When the path is blank or info is empty, no field is set and filePath and headerInfo
        // stay null; otherwise leftover temporaries from an earlier save into the same directory
        // are removed.
        if (filePath != null && !filePath.isEmpty() && filePath.trim().length() > 0 && !info.isEmpty()) {
            this.filePath = filePath;
            headerInfo = info;
            deleteOldFiles();
        }
    }

    /**
     * initializing HeaderedFile object
     * @param file existing file
     */
    public HeaderedFile(File file){
        // A missing file leaves the field null, so the readers return 0 or null instead of
        // failing.
        if (file.exists()) {
            this.file = file;
        }
    }


    /**
     * initializing HeaderedFile object
     * @param filePath String path to file
     */
    public HeaderedFile(String filePath){
        // Unlike the File constructor, this sets file even when nothing exists at the path yet.
        if (filePath != null && !filePath.isEmpty() && filePath.trim().length() > 0) {
            file = new File(filePath);
        }
    }




    /**
     * delete old temp files if they exist
     */
    public final void deleteOldFiles(){
        if (filePath != null && !filePath.trim().isEmpty()){
            // For a path with no slash, lastIndexOf gives -1 and the prefix is empty, so the
            // temporaries are ".length" and ".header" relative to the working directory.
            int slashPosition = filePath.lastIndexOf("/",filePath.length());
            String tmpFilesPath = filePath.substring(0,slashPosition+1);
            File lengthFile = new File(tmpFilesPath + lengthFileSuffix);
            File headerFile = new File(tmpFilesPath + headerFileSuffix);
            // A failed delete is only logged; the method carries on and returns normally.
            if (lengthFile.exists()){
                if (lengthFile.delete()) {
                    DebugLog.info("delete-file", "successfully deleted file");
                } else{
                    DebugLog.info("delete-file", "failed deleted file");
                }
            }
            if (headerFile.exists()){
                if (headerFile.delete()) {
                    DebugLog.info("delete-file", "successfully deleted file");
                } else {
                    DebugLog.info("delete-file", "failed deleted file");
                }
            }
        }
    }

    /**
     * saving object on the disk, content will be placed at path that been given to initializing method
     * @return File if success and null if not
     */
    public File save(){
        if (!filePath.isEmpty() && filePath.trim().length() > 0 && !headerInfo.isEmpty()) {

            File fileToDelete = null;

            SRINHeaderFile header = new SRINHeaderFile(headerInfo);
            FileOutputStream headerFileStream = null;
            ObjectOutputStream headerOutStream;
            // Any existing target is removed first; concatFiles also truncates it when it opens
            // its output stream.
            fileToDelete = new File(filePath);
            if (fileToDelete.exists()) {
                if (fileToDelete.delete()) {
                    DebugLog.info("delete-file", "successfully deleted file");
                } else {
                    DebugLog.info("delete-file", "failed deleted file");
                }
            }
            try {
                //writing header to file
                int slashPosition = filePath.lastIndexOf("/",filePath.length());
                String tmpFilesPath = filePath.substring(0,slashPosition+1);
                headerFileStream = new FileOutputStream(tmpFilesPath + headerFileSuffix);
                headerOutStream = new ObjectOutputStream(headerFileStream);
                try {
                    headerOutStream.writeObject(header);
                    headerOutStream.flush();
                }catch (IOException e){
                    throw e;
                }finally {
                    // Closing the object stream also closes headerFileStream and pushes out all
                    // buffered bytes, so the header file length read below is the final byte
                    // count.
                    headerOutStream.close();
                }
                //writing header-length and padding to file
                File headerFile =  new File(tmpFilesPath + headerFileSuffix);
                String headerFileLength = String.valueOf(headerFile.length());
                // Left-pads to five digits: a length of 123 gives "00000123", and substring(3)
                // leaves "00123"; this holds for lengths up to 99999.
                headerFileLength = ("00000" + headerFileLength).substring(headerFileLength.length());
                byte[] headerLengthWithPad = headerFileLength.getBytes(Charset.forName("UTF-8"));


                File headerLengthWithPadFile = writeFile(tmpFilesPath + lengthFileSuffix, headerLengthWithPad);


                // Header first and length second, so the five length digits end the merged file
                // where the readers look for them.
                File[] mergeFiles = new File[] {headerFile, headerLengthWithPadFile };
                File mergedFile = new File(filePath);
                if (concatFiles(mergedFile, mergeFiles)) {
                    file = new File(filePath);
                    if (file.exists()) {
                        // Temporaries are removed only on this success path.
                        deleteOldFiles();
                        return file;
                    }
                }


            } catch (Exception e){
                // Any failure, including one rethrown from the header write, ends here with null
                // after the trace is printed.
                e.printStackTrace();
                return null;
            } finally {

                try {
                    if (headerFileStream != null) {
                        headerFileStream.close();
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        // Reached when the path is blank, headerInfo is empty, concatenation fails or the merged
        // file is missing.
        return null;
    }

    /**
     * Returns the header byte count stored in the last lengthFieldSize bytes; for example,
     * trailing "00123" parses to 123. A missing file or any read or parse failure yields 0.
     */
    public int readHeaderLength() {
        if (file != null && file.exists()){
            byte[] byteArray;
            byteArray = new byte[lengthFieldSize];
            RandomAccessFile readFile = null;
            try {
                readFile = new RandomAccessFile(file, "r");

                // For files shorter than lengthFieldSize this offset is negative, and seek throws
                // an IOException, which is caught and gives 0.
                readFile.seek(file.length() - lengthFieldSize);
                if (readFile.read(byteArray, 0, lengthFieldSize) == -1) {

                    DebugLog.info("return-value", "End of file has been reached");
                }

                String cont = new String(byteArray, Charset.forName("UTF-8"));

                // Unlike readInfo, whitespace is not stripped here, so a field containing spaces
                // fails to parse and the method returns 0.
                long lengthValue = Long.valueOf(cont);
                readFile.close();
                return (int) lengthValue;
            } catch (IOException io){
                io.printStackTrace();
            } catch (Exception e){
                e.printStackTrace();
            } finally {
                try {
                    if (readFile != null){
                        readFile.close();
                    }
                } catch (IOException io){
                    io.printStackTrace();
                }
            }
        }
        return 0;
    }

    /**
     *
     * @return lengthFieldSize fixed length registered on header, length of field of information
     */
    public int getLengthFieldSize(){
        return lengthFieldSize;
    }

    /**
     * Returns the stored header map by reading the length field, then the serialized header just
     * before it, and deserializing it as an SRINHeaderFile. Null when file is unset or missing, or
     * on any read, parse or deserialization failure.
     */
    public HashMap<String, Object> readInfo(){
        byte[] byteArray;
        RandomAccessFile readFile = null;
        ByteArrayInputStream byteArrayInStream = null;
        ObjectInputStream objectInStream = null;
        SRINHeaderFile sampleFile;
        HashMap<String, Object> info;

        if (file != null && file.exists()) {

            try {
                byteArray = new byte[lengthFieldSize];
                readFile = new RandomAccessFile(file, "r");

                readFile.seek(file.length() - lengthFieldSize);
                if (readFile.read(byteArray, 0, lengthFieldSize) == -1) {

                    DebugLog.info("return-value", "End of file has been reached");
                }
                String cont = new String(byteArray, Charset.forName("UTF-8"));

                // Whitespace is removed before parsing, so a field such as "  123" still reads as
                // 123.
                long lengthValue = Long.valueOf(cont.replaceAll("\\s", ""));
                byte[] headerByteArray = new byte[(int) lengthValue];
                readFile.seek(0); //reading from beginning
                // Header start is total length minus header length minus field width; for a
                // 128-byte file with a 123-byte header that is 128 - 123 - 5 = 0. This seek
                // replaces the seek(0) just above.
                readFile.seek(file.length() - lengthValue - lengthFieldSize);
                if (readFile.read(headerByteArray, 0, (int) lengthValue) == -1) {
                    DebugLog.info("Read-file", "End of file has been reached");

                }
                byteArrayInStream = new ByteArrayInputStream(headerByteArray);
                objectInStream = new ObjectInputStream(byteArrayInStream);
                // If the bytes hold another type, the cast throws ClassCastException, which is
                // caught below and gives null.
                sampleFile =  (SRINHeaderFile) objectInStream.readObject();
                objectInStream.close();
                byteArrayInStream.close();
                readFile.close();
                if (sampleFile != null) {
                    info = sampleFile.getInfo();
                    return info;
                } else {
                    return null;
                }
            } catch (IOException io){
                io.printStackTrace();
            } catch (Exception e){
                e.printStackTrace();
            } finally {
                try {
                    if (readFile != null){
                        readFile.close();
                    }
                } catch (IOException ex){
                    ex.printStackTrace();
                }
                try {
                    if (byteArrayInStream != null){
                        byteArrayInStream.close();
                    }
                } catch (IOException ex){
                    ex.printStackTrace();
                }
                try {
                    if (objectInStream != null){
                        objectInStream.close();
                    }
                } catch (IOException ex){
                    ex.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Replaces fileName with data and returns a File for it only when the file exists and is
     * non-empty afterwards; any exception or an empty data array gives null.
     */
    public File writeFile(String fileName, byte[] data) {

        FileOutputStream outStream;
        outStream = null;
        try {
            File createdFile = new File(fileName) ;
            if (createdFile.exists()){
                if (createdFile.delete()) {
                    DebugLog.info("delete-file", "successfully deleted file");
                } else {
                    DebugLog.info("delete-file", "failed deleted file");
                }
            }
            // A false result from createNewFile, for example after the delete above failed, is
            // only logged; the stream below still opens and overwrites the file.
            if (createdFile.createNewFile()) {
                DebugLog.info("create-new-file", "successfully created new file");
            } else {
                DebugLog.info("create-new-file", "failed created new file");
            }
            outStream = new FileOutputStream(createdFile);
            outStream.write(data);
            outStream.flush();
            outStream.close();
            if (createdFile.exists() && createdFile.length() != 0) {
                File file = new File(fileName);
                return file;
            }
        } catch (FileNotFoundException fnf) {

            fnf.printStackTrace();
        } catch (IOException io) {

            io.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (outStream != null) {
                    outStream.close();
                }
            } catch (IOException io) {
                io.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Writes the sources one after another into destination, truncating it first, and skips any
     * source that does not exist. Returns true when every existing source was copied and false
     * after any exception.
     */
    public boolean concatFiles(File destination, File... sources){

        FileOutputStream destinationStream = null;
        SequenceInputStream inputStreams = null;
        FileInputStream baseStream = null;
        FileInputStream nextStream = null;
        int toRead = 1024;
        boolean result = false;

        try {

            destinationStream = new FileOutputStream(destination);
            baseStream = new FileInputStream(destination);
            for (File source : sources) {
                if (!source.exists()){
                    continue;
                }
                nextStream = new FileInputStream(source);
                inputStreams = new SequenceInputStream(baseStream, nextStream);
                byte[] buf = new byte[toRead];
                // copy source content to destination
                int read;
                try {
                    // Copies in 1024-byte chunks and writes only the count read each time, so a
                    // final partial chunk adds no extra bytes.
                    while ((read = nextStream.read(buf)) != -1) {
                        destinationStream.write(buf, 0, read);
                    }
                } finally {
                    // Each source is closed before the next one is opened, so at most one source
                    // stream is open at a time.
                    nextStream.close();
                    inputStreams.close();
                }
            }
            destinationStream.flush();

            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (baseStream != null )baseStream.close();
            } catch (IOException e) { e.printStackTrace();
            }
            try {
                if (destinationStream != null )destinationStream.close();
            }catch (IOException e) {e.printStackTrace();}

            try {
                if (nextStream != null )nextStream.close();
            } catch (IOException e) { e.printStackTrace();
            }
            try {
                if (inputStreams != null )inputStreams.close();
            } catch (IOException e) { e.printStackTrace();
            }
        }
        return result;
    }


}

/*
 * Mutable holder for one ZIP entry's metadata: version values, compression and encryption method
 * codes, modification time, local header offset, CRC, sizes and raw extra-field bytes. Setters
 * store values without checks or conversion, and every field except the extra field also has a
 * getter. The fields are public, so they can also be changed without the setters.
 */
package unnamed;

import net.lingala.zip4j.model.ZipHeader;

public class ZipFileRecord extends ZipHeader {
   public int versionMadeBy;
   public int versionNeeded;
   public int compressionMethod;
   public int encryptionMethod;
   /**
    * Starts at -1 rather than 0, so a record whose time was never set reads -1.
    */
   public long lastModified = -1L;
   /**
    * The offset, CRC and sizes are long so that values above the signed 32-bit range fit, such as
    * CRCs at or above 2147483648 or sizes past 4294967295.
    */
   public long localHeaderOffset;
   public long crc;
   public long compressedSize;
   public long uncompressedSize;
   /**
    * Stored as given by setExtraField, with no getter; it is reachable only through the public
    * field.
    */
   public byte[] extraField;

   public int getCompressionMethod() {
      return this.compressionMethod;
   }

   public int getEncryptionMethod() {
      return this.encryptionMethod;
   }

   public long getLastModified() {
      return this.lastModified;
   }

   public long getLocalHeaderOffset() {
      return this.localHeaderOffset;
   }

   public long getCrc() {
      return this.crc;
   }

   public long getCompressedSize() {
      return this.compressedSize;
   }

   public long getUncompressedSize() {
      return this.uncompressedSize;
   }

   public int getVersionMadeBy() {
      return this.versionMadeBy;
   }

   public int getVersionNeeded() {
      return this.versionNeeded;
   }

   public void setExtraField(byte[] extraField) {
      this.extraField = extraField;
   }

   public void setCompressionMethod(int compressionMethod) {
      this.compressionMethod = compressionMethod;
   }

   public void setEncryptionMethod(int encryptionMethod) {
      this.encryptionMethod = encryptionMethod;
   }

   public void setLastModified(long lastModified) {
      this.lastModified = lastModified;
   }

   public void setLocalHeaderOffset(long localHeaderOffset) {
      this.localHeaderOffset = localHeaderOffset;
   }

   public void setCrc(long crc) {
      this.crc = crc;
   }

   public void setCompressedSize(long compressedSize) {
      this.compressedSize = compressedSize;
   }

   public void setUncompressedSize(long uncompressedSize) {
      this.uncompressedSize = uncompressedSize;
   }

   public void setVersionMadeBy(int versionMadeBy) {
      this.versionMadeBy = versionMadeBy;
   }

   public void setVersionNeeded(int versionNeeded) {
      this.versionNeeded = versionNeeded;
   }
}

/*
 * writeVersionNeeded joins a specification-version byte and a host-system byte into one short, and
 * resolveCompressionMethod picks a RequiredVersion from the entry's compression, size and
 * encryption.
 */
package unnamed;

public class ZipHeaderUtils {
   public static int writeVersionNeeded(ZipEntryOptions options, ByteReader reader) {
      byte[] versionBytes = new byte[]{ ZipHostSystem.SPECIFICATION_VERSION.getCode(), ZipHostSystem.UNIX.getCode() };
      // Byte 1 becomes the Windows code only when running on Windows and the options do not ask
      // for Unix mode; in every other case it stays the Unix code.
      if (Platform.isWindows() && !options.isUnixMode()) {
         versionBytes[1] = ZipHostSystem.WINDOWS.getCode();
      }

      return reader.readShort(versionBytes, 0);
   }

   public static RequiredVersion resolveCompressionMethod(ZipEntryOptions options) {
      RequiredVersion version = RequiredVersion.DEFAULT;
      if (options.getCompressionType() == CompressionType.DEFLATE) {
         version = RequiredVersion.DEFLATE_COMPRESSED;
      }

      // Sizes beyond 32 bits need the ZIP64 format
      if (options.getEntrySize() > 4294967295L) {
         version = RequiredVersion.ZIP_64_FORMAT;
      }

      // AES overrides everything else: a 5 GB DEFLATE entry gets ZIP_64_FORMAT, but gets
      // AES_ENCRYPTED once AES is on. When encrypted, getEncryptionType must not return null,
      // since equals is called on it.
      return options.isEncrypted() && options.getEncryptionType().equals(EncryptionType.AES) ? RequiredVersion.AES_ENCRYPTED : version;
   }
}

package unnamed

import java.io.File

object FileHelper {

    /** Replaces the file's content with bytes. */
    @JvmStatic
    fun writeBytes(file: File, bytes: ByteArray) {
        file.writeBytes(bytes)
    }
}

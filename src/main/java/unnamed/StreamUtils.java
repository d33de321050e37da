/*
 * Static helpers that copy byte streams and character streams through fixed-size buffers and turn
 * a stream into bytes or text. Each copy loop reads until -1 and counts what it wrote. The
 * int-returning copy methods delegate to copyLarge and report -1 when the count does not fit an
 * int. Byte copies allocate a fresh array on each call, while reader copies take a zeroed array
 * from CHAR_POOL. No method here closes the streams it is given.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Objects;

/**
 * Helpers for copying and reading streams and readers.
 */
public class StreamUtils {
	
	
	/**
	 * The system file separator character.
	 */
	public static final char SEPARATOR = File.separatorChar;

	/**
	 * Shared empty byte array instance.
	 */
        public static final byte[] EMPTY_BYTES = {};

	/**
	 * The system end-of-line separator.
	 */
        @Deprecated
        public static final String LINE_SEPARATOR = System.lineSeparator();

        public static final String LF = LineEnding.LF.getString();

        public static final String CRLF = LineEnding.CRLF.getString();
        public static final ThreadLocal<byte[]> BYTE_POOL = new xu2(StreamUtils::newByteBuffer);
        public static final byte[] BYTE_BUFFER = newByteBuffer();

    	public static byte[] newByteBuffer() {
    		return newByteArray(8192);
    	}
    	/**
    	 * A negative size throws NegativeArraySizeException.
    	 */
    	public static byte[] newByteArray(final int size) {
    		return new byte[size];
    	}

        public static final ThreadLocal<char[]> CHAR_POOL = new xu2(StreamUtils::newCharBuffer);
        public static final char[] CHAR_BUFFER = newCharBuffer();

        public static char[] newCharBuffer() {
        	return newCharArray(8192);
        }
	public static char[] newCharArray(final int size) {
		return new char[size];
	}

	public static int copy(final InputStream inputStream, final OutputStream outputStream) throws IOException {
		final long count = copyLarge(inputStream, outputStream);
		// The bytes are still all copied; only the returned count changes. For example,
		// 3,000,000,000 bytes exceeds 2,147,483,647, so -1 is returned.
		if (count > Integer.MAX_VALUE) {
			return -1;
		}
		return (int) count;
	}
	public static int copy(final Reader reader, final Writer writer) throws IOException {
		final long count = copyLarge(reader, writer);
		if (count > Integer.MAX_VALUE) {
			return -1;
		}
		return (int) count;
	}
	public static long copy(final InputStream inputStream, final OutputStream outputStream, final int bufferSize) throws IOException {
		// Allocates a new buffer of bufferSize bytes for this call only.
		return copyWithBuffer(inputStream, outputStream, newByteArray(bufferSize));
	}
	public static void copy(final InputStream inputStream, final Writer writer, final Charset charset) throws IOException {
		// The wrapping reader is not closed, so inputStream stays open.
		final InputStreamReader reader = new InputStreamReader(inputStream, gl.c(charset));
		copy(reader, writer);
	}
	public static long copyLarge(final InputStream inputStream, final OutputStream outputStream) throws IOException {
		return copy(inputStream, outputStream, 8192);
	}
	public static long copyWithBuffer(final InputStream inputStream, final OutputStream outputStream, final byte[] buffer) throws IOException {
		// Null streams fail with a NullPointerException naming the argument, before any read.
		Objects.requireNonNull(inputStream, "inputStream");
		Objects.requireNonNull(outputStream, "outputStream");
		long count = 0;
		int n;
		while (-1 != (n = inputStream.read(buffer))) {
			// Only the n bytes just read are written, since read may return fewer than
			// buffer.length.
			outputStream.write(buffer, 0, n);
			count += n;
		}
		return count;
	}
	public static long copyLarge(final Reader reader, final Writer writer) throws IOException {
		// takeCharBuffer zero-fills the pooled array before it is reused.
		return copyWithBuffer(reader, writer, takeCharBuffer());
	}
	/**
	 * Unlike the byte version, null arguments are not checked up front; they fail on first use.
	 */
	public static long copyWithBuffer(final Reader reader, final Writer writer, final char[] buffer) throws IOException {
		long count = 0;
		int n;
		while (-1 != (n = reader.read(buffer))) {
			writer.write(buffer, 0, n);
			count += n;
		}
		return count;
	}
	public static char[] clearChars(final char[] ch) {
		Arrays.fill(ch, (char) 0);
		return ch;
	}
	public static char[] takeCharBuffer() {
		return clearChars(CHAR_POOL.get());
	}
	/**
	 * A null array counts as length 0.
	 */
	public static int lengthOf(final Object[] objectArray) {
		return objectArray == null ? 0 : objectArray.length;
	}
	public static byte[] toByteArray(final InputStream inputStream) throws IOException {
	    try (ByteArrayBuilder builder = ByteArrayBuilder.builder().get();
	            LimitedOutputStream lmtos = new LimitedOutputStream(Integer.MAX_VALUE, points -> {
	                throw new IllegalArgumentException(String.format("Cannot read more than %,d into a byte array", Integer.MAX_VALUE));
	            }, points -> builder)) {
	        // lmtos is built with the Integer.MAX_VALUE limit, a handler that throws
	        // IllegalArgumentException, and a supplier of builder. The bytes are read back from
	        // builder, and both are closed on exit.
	        copy(inputStream, lmtos);
	        return builder.toByteArray();
	    }
	}
	public static String toString(final InputStream input, final String charset) throws IOException {
		return toString(input, gl.a(charset));
	}
	public static String toString(final InputStream input, final Charset charset) throws IOException {
		// The text copied into sw is returned, and sw is closed afterwards.
		try (rg2 sw = new rg2()) {
			copy(input, sw, charset);
			return sw.toString();
		}
	}
	public static void write(final String data, final Writer writer) throws IOException {
		// A null string writes nothing.
		if ((data != null)) {
			writer.write(data);
		}
	}
}

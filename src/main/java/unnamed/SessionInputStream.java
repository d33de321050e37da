/*
 * Adapts an HTTP SessionInputBuffer to InputStream by forwarding reads to the buffer until close
 * is called.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import cz.msebera.android.httpclient.io.BufferInfo;
import cz.msebera.android.httpclient.io.SessionInputBuffer;
import cz.msebera.android.httpclient.util.Args;

public class SessionInputStream extends InputStream {
   public final SessionInputBuffer buffer;
   public boolean closed;

   public SessionInputStream(SessionInputBuffer buffer) {
      this.closed = false;
      this.buffer = Args.notNull(buffer, "Session input buffer");
   }

   @Override
   public int available() {
      // Only buffers that implement BufferInfo report their buffered length; any other buffer
      // reports 0.
      return this.buffer instanceof BufferInfo ? ((BufferInfo)this.buffer).length() : 0;
   }

   @Override
   public void close() {
      // Close only sets the flag and does not touch the buffer, after which both read methods
      // return -1 as end of stream.
      this.closed = true;
   }

   @Override
   public int read() throws IOException {
      return this.closed ? -1 : this.buffer.read();
   }

   @Override
   public int read(byte[] b, int off, int len) throws IOException {
      return this.closed ? -1 : this.buffer.read(b, off, len);
   }
}

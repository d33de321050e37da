/*
 * Static helpers that read and write 16- and 32-bit integers at a given index of a byte array, in
 * little- or big-endian order, plus a 16-bit add that carries into the next byte. No method checks
 * bounds, so an index too close to the array end throws ArrayIndexOutOfBoundsException.
 */
package unnamed;

public class ByteUtils {

    /** Adds delta to the little-endian 16-bit value at idx, carrying into the next byte. */
    public static final void addWithCarry(byte[] a, int idx, int delta) {
        int carry;
        // Example: a[idx]=0xF0 and delta=0x20 sum to 0x110, so carry is 1, a[idx] wraps to 0x10
        // and a[idx+1] gains 1.
        carry = (a[idx] & 0xff) + (delta & 0xff);
        carry >>>= 8;
        a[idx] += delta;

        // The high byte changes only on a carry or when delta has bits 8 to 15 set; delta bits
        // above 16 are ignored.
        if (carry > 0 || (delta & 0xff00) != 0) {
            a[idx + 1] += carry + ((delta >>> 8) & 0xff);
        }
    }

    public static final void writeIntBE(byte a[], int startIndex, int v) {
        a[startIndex  ] = (byte) ((v >>> 24) & 0xFF);
        a[startIndex+1] = (byte) ((v >>> 16) & 0xFF);
        a[startIndex+2] = (byte) ((v >>>  8) & 0xFF);
        a[startIndex+3] = (byte) ((v >>>  0) & 0xFF);
    }

    public static final void writeIntLE(byte a[], int startIndex, int v) {
        a[startIndex+3] = (byte) ((v >>> 24));
        a[startIndex+2] = (byte) ((v >>> 16));
        a[startIndex+1] = (byte) ((v >>>  8));
        a[startIndex  ] = (byte) ((v >>>  0) & 0xFF);
    }

    public static final short readShortLE(byte a[], int idx) {
        short ret;
        ret  = (short) ((short) ((a[idx    ] & 0xff)));
        // The shifted high byte is narrowed to short before the sum, so bytes 0xFF,0xFF read as
        // -1.
        ret += (short) ((short) ((a[idx + 1] & 0xff) << Byte.SIZE));
        return ret;
    }

    public static final int readIntBE(byte a[], int idx) {
        int ret = 0;
        ret  = ((a[idx]     & 0xff));
        ret  = ((ret << 8)     | (a[idx + 1] & 0xff));
        ret  = ((ret << 8)     | (a[idx + 2] & 0xff));
        ret  = ((ret << 8)     | (a[idx + 3] & 0xff));
        return ret;
    }

    public static final int readIntLE(byte a[], int idx) {
        int ret = 0;
        ret  = ((a[idx + 3]  & 0xff) << 24);
        ret += ((a[idx + 2] & 0xff) << 16);
        ret += ((a[idx + 1] & 0xff) << 8);
        ret += ((a[idx    ] & 0xff));
        return ret;
    }

    /**
     * Same byte order as readIntLE, but summed in a long, so a set top bit yields up to 4294967295
     * instead of a negative int.
     */
    public static final long readUnsignedIntLE(byte a[], int idx) {
        long ret = 0;
        long t;
        t  = (a[idx + 3]  & 0xff); ret += t << 24;
        t   = (a[idx + 2] & 0xff); ret += t << 16;
        t   = (a[idx + 1] & 0xff); ret += t << 8;
        t   = (a[idx    ] & 0xff); ret += t;
        return ret;
    }

    public static final void writeShortLE(byte a[], int startIndex, short v) {
        a[startIndex+1] = (byte) ((v >>> 8));
        a[startIndex  ] = (byte) ((v >>> 0) & 0xFF);
    }

}

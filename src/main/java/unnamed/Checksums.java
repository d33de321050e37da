/*
 * Computes two running checksums over byte arrays. One is a table-driven CRC-32 using the
 * reflected polynomial 0xEDB88320, with the 256-entry table filled once in the static initializer.
 * The other is a 16-bit rotating sum. Both take the previous value as input, so a long stream can
 * be fed in chunks.
 */
package unnamed;

public class Checksums {
    public static final int[] crcTable = new int[256];

    static {
        for(int i = 0; i < crcTable.length; ++i) {
            int curCrc = i;

            for(int inCrc = 0; inCrc < 8; ++inCrc) {
                if ((curCrc & 1) != 0) {
                    curCrc = curCrc >>> 1 ^ 0xEDB88320;
                } else {
                    curCrc >>>= 1;
                }
            }

            crcTable[i] = curCrc;
        }

    }

    public Checksums() {
    }

    /**
     * No inversion is applied here: the returned register is raw and can be passed back as inCrc
     * for the next chunk. A negative count, or an offset at or past the end, skips the loop and
     * returns inCrc unchanged.
     */
    public static int updateCrc32(int inCrc, byte[] buffer, int offset, int numBytes) {
        int cnt = Math.min(buffer.length - offset, numBytes);
        int curCrc = inCrc;

        for(int i = 0; i < cnt; ++i) {
            // Only the low 8 bits of the xor are kept, so the sign extension of a negative byte
            // makes no difference.
            int index = (curCrc ^ buffer[offset + i]) & 255;
            curCrc = curCrc >>> 8 ^ crcTable[index];
        }

        return curCrc;
    }

    public static short updateRotatingChecksum(short oldCksum, byte[] buffer, int numBytes) {
        int cnt = Math.min(buffer.length, numBytes);
        short curCksum = oldCksum;

        for(int i = 0; i < cnt; ++i) {
            curCksum = (short)(curCksum + (buffer[i] & 255));
            // This is a one-bit left rotation of 16 bits: the mask and shift bring the old top bit
            // to bit 0, so 0x8000 becomes 0x0001.
            curCksum = (short)(curCksum << 1 | (curCksum & 65535) >>> 15);
        }

        return curCksum;
    }
}

package unnamed;

public class RecordHeader extends BaseHeader {

    public byte flags1;
    public byte flags2;
    public byte flags3;
    public int  length;

    // Three flag bytes followed by a little-endian int at offset 3.
    public RecordHeader(BaseHeader parent, byte[] bytes) {
        super(parent);

        // The array needs at least seven bytes. Fields start at zero, so |= acts as plain
        // assignment.
        this.flags1 |= bytes[0] & 0xff;
        this.flags2 |= bytes[1] & 0xff;
        this.flags3 |= bytes[2] & 0xff;
        this.length = ByteUtils.readIntLE(bytes, 3);

    }

}

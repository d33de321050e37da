package unnamed;

public class ArchiveHeader extends BaseHeader {
    public int signature;
    public short versionNeeded;
    public short flags;

    /**
     * buff must hold at least 8 bytes, because the three fields together cover offsets 0 to 7.
     */
    public ArchiveHeader(BaseHeader baseHeader, byte[] buff) {
        super(baseHeader);

        // Signature at offset 0
        signature = ByteUtils.readIntLE(buff, 0);

        // Version at offset 4
        versionNeeded = ByteUtils.readShortLE(buff, 4);

        // Flags at offset 6
        flags = ByteUtils.readShortLE(buff, 6);
    }
}

package unnamed;

/**
 * The host system of an entry. 
 */
public enum ZipHostSystem {

  SPECIFICATION_VERSION( (byte) 51),
  WINDOWS((byte) 0),
  UNIX( (byte) 3);

  /**
   * The byte this constant stands for, returned by getCode. It is unrelated to the ordinal:
   * SPECIFICATION_VERSION has ordinal 0 but code 51.
   */
  public byte code;

  private ZipHostSystem(byte code) {
    this.code = code;
  }

  public byte getCode() {
    return this.code;
  }
}

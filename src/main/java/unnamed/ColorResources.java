/*
 * Holds fixed color resource ids as public static int constants, so code can name a color by field
 * instead of repeating its raw id.
 */
package unnamed;

/**
 * Color resource ids.
 */
public final class ColorResources {

  /**
   * These values are resource ids, not colors themselves; they must be resolved through the app's
   * resources to get an actual color.
   */
  public static final int epubColorPrimary = 2131099863;

  public static final int defaultTextColor = 2131099796;

  public static final int moco_gray_color = 2131100514;
  public static final int successColor = 2131100647;
  public static final int warningColor = 2131100694;
  public static final int normalColor = 2131100587;
  public static final int errorColor = 2131099864;
  public static final int infoColor = 2131099890;

  public static final int pdfColorPrimary = 2131100594;
  public static final int slimeColorPrimary = 2131100639;
  public static final int mocoBookReaderColorPrimary = 2131100510;
  public static final int mocoBookReaderColorPrimaryDark = 2131100511;

}

/*
 * Holds two fixed integer constants for progress bar defaults.
 */
package unnamed;

public final class ProgressBarDefaults {
  public static final int spb_default_interpolator = 2131427413;
  public static final int spb_default_sections_count = 2131427414;
}

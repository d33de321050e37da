/*
 * Holds one public int constant that Java inlines into every compiled reader.
 */
package unnamed;

public final class InjectResIds {  public static final int inject = 2131886092;
}

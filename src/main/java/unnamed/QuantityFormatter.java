/*
 * Contract for turning a count into text for a given locale.
 */
package unnamed;

import java.util.Locale;

public interface QuantityFormatter {
    public String formatQuantity(int qty, Locale locale);
}

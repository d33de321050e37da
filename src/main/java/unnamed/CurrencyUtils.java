package unnamed;

/**
 * Price text for the purchase summary: formatPrice(Number[, boolean]) is AppUtils3's, e.g. 15000
 * gives "Rp15.000".
 */
public class CurrencyUtils extends AppUtils3 {
}

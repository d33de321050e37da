package unnamed;

/**
 * Price text for the payment method list: formatPrice is AppUtils3's.
 */
public class FormatUtils extends AppUtils3 {
}

package unnamed;

/**
 * Price text for the voucher dialogs: formatPrice is AppUtils3's.
 */
public class PriceUtils extends AppUtils3 {
}

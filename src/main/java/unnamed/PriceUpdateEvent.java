package unnamed;

/**
 * Posted after the user's subscriptions were saved, so shown prices are drawn again.
 */
public class PriceUpdateEvent {
}

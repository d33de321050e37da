package unnamed;

/**
 * The same view lookups as ViewBinder, under the name RedeemVoucherActivity_ViewBinding uses.
 */
public class ViewFinder extends ViewBinder {
    protected ViewFinder() {
    }
}

/*
 * Callback that receives a KioskItemView when that view has changed.
 */
package unnamed;

public interface Listener {
    public void notifyChanged(KioskItemView mView);
}

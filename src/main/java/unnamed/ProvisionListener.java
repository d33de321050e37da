package unnamed;

/**
 * Hears how a device registration went: a fault, or a note (the device status from ProvisionTask,
 * the push registration id from GcmController).
 */
public interface ProvisionListener {
    void onFault(String faultMessage);

    void onNotification(String notificationMessage);
}

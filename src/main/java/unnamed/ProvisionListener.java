package unnamed;

/**
 * Hears how a device registration (ProvisionTask) went: a fault, or a note on the device status.
 */
public interface ProvisionListener {
    void onFault(String faultMessage);

    void onNotification(String notificationMessage);
}

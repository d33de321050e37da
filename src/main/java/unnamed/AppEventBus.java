package unnamed;

/**
 * EventBus under the name some classes use: getDefault() is the greenrobot default bus.
 */
public class AppEventBus extends EventBus {
    protected AppEventBus() {
    }
}

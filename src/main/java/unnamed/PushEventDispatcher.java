package unnamed;

import com.google.gson.Gson;

/**
 * Hands every push payload to the screens listening on the EventBus, as its JSON text (a
 * non-empty String event: the home screen then marks the new message).
 */
public class PushEventDispatcher {
    public static PushEventDispatcher instance;

    public static synchronized PushEventDispatcher getInstance() {
        if (instance == null) {
            instance = new PushEventDispatcher();
        }
        return instance;
    }

    public void dispatch(java.util.Map<String, String> data) {
        EventBus.getDefault().post(new Gson().toJson(data));
    }
}

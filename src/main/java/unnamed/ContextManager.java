package unnamed;

import android.content.Context;

public class ContextManager extends SettingsBase {

    public static ContextManager instance = null;

    public ContextManager(Context context) {
        super(context);
    }

    public static ContextManager getInstance(Context context) {
        if(instance == null) {
            instance = new ContextManager(context);
            return instance;
        } else {
            return instance;
        }
    }
}

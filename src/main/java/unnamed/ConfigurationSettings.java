package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorbetec.library.android.standard.configuration.ConfigurationSetup;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * The base library's configuration state, kept in the app's preferences: the app's id, version and
 * release mode, the config JSON, the current value of each of its keys and the environment.
 */
public final class ConfigurationSettings {
    private static ConfigurationSettings instance;

    private final SharedPreferences settings;
    private final SharedPreferences values;

    private ConfigurationSettings(Context context) {
        settings = context.getSharedPreferences("configuration_settings", Context.MODE_PRIVATE);
        values = context.getSharedPreferences("configuration_values", Context.MODE_PRIVATE);
    }

    /** Null until ConfigurationSetup.appContext is set. */
    public static synchronized ConfigurationSettings getInstance() {
        if (instance == null && ConfigurationSetup.appContext != null) {
            instance = new ConfigurationSettings(ConfigurationSetup.appContext);
        }
        return instance;
    }

    public String getAppId() {
        return settings.getString("app_id", "");
    }

    public void setAppId(String appId) {
        settings.edit().putString("app_id", appId).apply();
    }

    public int getVersionCode() {
        return settings.getInt("version_code", 0);
    }

    public void setVersionCode(int versionCode) {
        settings.edit().putInt("version_code", versionCode).apply();
    }

    public String getStoredVersion() {
        return settings.getString("stored_version", "");
    }

    public void setStoredVersion(String storedVersion) {
        settings.edit().putString("stored_version", storedVersion).apply();
    }

    public String getConfigJson() {
        return settings.getString("config_json", settings.getString("default_config_json", ""));
    }

    /** The first config JSON set is the app's own: it stays as the defaults that clearState goes back to. */
    public void setConfigJson(String configJson) {
        settings.edit().putString("config_json", configJson)
                .putString("default_config_json", settings.getString("default_config_json", configJson)).apply();
    }

    public void setReleaseMode(boolean releaseMode) {
        settings.edit().putBoolean("release_mode", releaseMode).apply();
    }

    public Environment getEnvironment() {
        return Environment.fromString(settings.getString("environment", null));
    }

    public void setEnvironment(Environment environment) {
        settings.edit().putString("environment", environment == null ? null : environment.key).apply();
    }

    /** Until setup tells otherwise, the app counts as a release build. */
    public boolean isProduction() {
        return settings.getBoolean("release_mode", true) || getEnvironment() == Environment.PRODUCTION;
    }

    public void setConfigValue(String key, String value) {
        values.edit().putString(key, value).apply();
    }

    /** The config JSON with each key's current value and the environment, as the editor reads and sends it. */
    public String getConfigValues() {
        try {
            JSONObject config = new JSONObject(getConfigJson());
            for (Iterator<String> keys = config.keys(); keys.hasNext(); ) {
                String key = keys.next();
                JSONObject section = config.optJSONObject(key);
                if (section != null) {
                    section.put("value", values.getString(key, section.optString("value")));
                }
            }
            Environment environment = getEnvironment();
            return config.put(".stdenvironment", environment == null ? null : environment.key).toString();
        } catch (JSONException e) {
            return "";
        }
    }

    /** Forgets the values, the environment and the config JSON, back to the app's own; its id and version stay. */
    public void clearState() {
        values.edit().clear().apply();
        settings.edit().remove("environment").remove("config_json").apply();
    }
}

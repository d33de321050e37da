/*
 * A static facade over the ConfigurationSettings singleton. Its getters fall back to "", 0 or
 * false when that singleton is null. parseConfig turns configuration JSON into a
 * ConfigurationSetup.EnvironmentConfig. loadDefaultConfiguration applies the stored JSON as
 * defaults, while loadConfigJson applies an editor's JSON on top of fresh defaults. The static
 * lastParseFailed flag links the two: parseConfig sets it, and loadConfigJson reads it right after
 * parsing.
 */
package com.dorbetec.library.android.standard.configuration;

import android.util.Log;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ConfigurationSettings;
import unnamed.Environment;
import unnamed.RootDetector;

public final class ConfigurationManager {
    public final static String TAG = "b";

    /**
     * Reset to false at the start of every parseConfig, and set to true when that parse throws.
     */
    private static boolean lastParseFailed;

    public static String getAppId() {
        if (isInitialized()) {
            return ConfigurationSettings.getInstance().getAppId();
        }
        return "";
    }

    public static int getVersionCode() {
        if (isInitialized()) {
            return ConfigurationSettings.getInstance().getVersionCode();
        }
        return 0;
    }

    public static String getStoredVersion() {
        if (isInitialized()) {
            return ConfigurationSettings.getInstance().getStoredVersion();
        }
        return "";
    }

    public static String getConfigValues() {
        if (isInitialized()) {
            return ConfigurationSettings.getInstance().getConfigValues();
        }
        return "";
    }

    public static String getConfigJson() {
        if (isInitialized()) {
            return ConfigurationSettings.getInstance().getConfigJson();
        }
        return "";
    }

    /**
     * Initialises the settings through ConfigurationSetup, then writes the value of every entry
     * parsed from the stored JSON. The environment becomes PRODUCTION when the settings report
     * production, otherwise ConfigurationSetup.environment. If parsing fails, the entries read
     * before the error are still applied.
     */
    public static void loadDefaultConfiguration() {
        ConfigurationSetup.initialize();

        ConfigurationSetup.EnvironmentConfig environmentConfig;

        String configJson = getConfigJson();
        environmentConfig = parseConfig(configJson);
        for (ConfigurationSetup.ConfigEntry entry : environmentConfig.getValues()) {
            if (isInitialized()) {
                ConfigurationSettings.getInstance().setConfigValue(entry.key, entry.value);
            }
        }

        ConfigurationSettings.getInstance().setConfigJson(getConfigJson());
        ConfigurationSettings.getInstance().setEnvironment(isProductionEnvironment() ? Environment.PRODUCTION : ConfigurationSetup.environment);
    }

    public static boolean isProductionEnvironment() {
        if (isInitialized()) {
            return ConfigurationSettings.getInstance().isProduction();
        }
        return false;
    }

    /**
     * Each top-level key except ".stdenvironment" must map to an object with value, dev, stg, prd,
     * isFlurryKey and options. A missing field throws, stops the loop, and leaves only the entries
     * parsed so far. For example,
     * {"k":{"value":"a","dev":"d","stg":"s","prd":"p","isFlurryKey":false,"options":[]}} yields
     * one entry whose options are null.
     */
    public static ConfigurationSetup.EnvironmentConfig parseConfig(String configJson) {
        ConfigurationSetup.EnvironmentConfig environmentConfig = new ConfigurationSetup.EnvironmentConfig();
        lastParseFailed = false;
        try {
            JSONObject jsonObject = new JSONObject(configJson);

            Iterator<String> iterator = jsonObject.keys();
            String key, value;
            String devValue, stgValue, prdValue;
            boolean isFlurryKey;
            String[] optionsArrays;
            JSONObject section;

            while (iterator.hasNext()) {
                key = iterator.next();
                // This key holds the environment name as a string rather than a section object, so
                // it is handled before the section parsing below.
                if (".stdenvironment".equals(key)) {
                    environmentConfig.setEnvironment(Environment.fromString(jsonObject.getString(key)));
                    continue;
                }

                section = jsonObject.getJSONObject(key);

                value = section.getString("value");

                devValue = section.getString("dev");
                stgValue = section.getString("stg");
                prdValue = section.getString("prd");

                isFlurryKey = section.getBoolean("isFlurryKey");

                JSONArray pickerOptions = section.getJSONArray("options");
                // An empty options array is stored as null rather than as a zero-length array.
                if (pickerOptions != null && pickerOptions.length() > 0) {
                    optionsArrays = new String[pickerOptions.length()];
                    for (int i = 0; i < pickerOptions.length(); ++i) {
                        optionsArrays[i] = pickerOptions.getString(i);
                    }
                } else {
                    optionsArrays = null;
                }
                environmentConfig.addValue(new ConfigurationSetup.ConfigEntry(key, value, devValue, stgValue, prdValue, isFlurryKey, optionsArrays));
            }
        } catch (JSONException e) {
            lastParseFailed = true;
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
        }
        return environmentConfig;
    }

    /**
     * Does nothing in production. Otherwise it clears the stored state before reloading, so no
     * value set by an editor survives.
     */
    public static void resetToDefaults() {
        if (!isProductionEnvironment() && isInitialized()) {
            ConfigurationSettings.getInstance().clearState();
            loadDefaultConfiguration();
        }
    }

    /**
     * A JSON string that fails to parse is discarded entirely, as is any JSON when the app is in
     * production or the JSON declares PRODUCTION. Otherwise defaults are loaded first, then only
     * non-blank values override them, so a blank value keeps its default. The new JSON and its
     * environment, which is null when ".stdenvironment" is absent, are stored last.
     */
    public static void loadConfigJson(String configJson) {
        ConfigurationSetup.EnvironmentConfig environmentConfig = parseConfig(configJson);
        if (lastParseFailed) {
            return;
        }
        if (!isProductionEnvironment() && environmentConfig.getEnvironment() != Environment.PRODUCTION) {
            ConfigurationSettings.getInstance().clearState();
            loadDefaultConfiguration();

            for (ConfigurationSetup.ConfigEntry entry : environmentConfig.getValues()) {
                if (!RootDetector.isBlank(entry.value)) {
                    if (isInitialized()) {
                        ConfigurationSettings.getInstance().setConfigValue(entry.key, entry.value);
                    }
                }
            }

            ConfigurationSettings.getInstance().setConfigJson(configJson);
            ConfigurationSettings.getInstance().setEnvironment(environmentConfig.getEnvironment());
        }
    }

    /**
     * Only checks that the settings singleton exists, and logs when it does not.
     */
    public static boolean isInitialized() {
        ConfigurationSettings settings = ConfigurationSettings.getInstance();
        if (settings != null) {
            return true;
        }
        Log.e(TAG, "ConfigEnv has not initialized properly...");
        return false;
    }
}

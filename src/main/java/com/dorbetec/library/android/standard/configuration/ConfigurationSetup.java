/*
 * Prepares ConfigurationSettings for the app whose Context is stored in appContext, which must be
 * set before initialize runs. initialize reads BUILD_TYPE from the app's BuildConfig class by
 * reflection to set release mode. If that class cannot be found, it falls back to the debuggable
 * flag. It then records the version code, the installer version and the app id. ConfigEntry and
 * EnvironmentConfig are the value holders that ConfigurationManager.parseConfig fills from
 * configuration JSON.
 */
package com.dorbetec.library.android.standard.configuration;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import androidx.annotation.NonNull;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AppInfoProvider;
import unnamed.ConfigurationSettings;
import unnamed.Environment;
import unnamed.EnvironmentSettings;
import unnamed.RootDetector;

public abstract class ConfigurationSetup {
    public static final String TAG = "a";

    /**
     * Must be assigned before initialize is called, because initialize dereferences it
     * immediately.
     */
    public static Context appContext;
    /**
     * The environment ConfigurationManager.loadDefaultConfiguration stores whenever the settings
     * are not in production.
     */
    public static final Environment environment = Environment.DEVELOPMENT;

    public static void initialize() {
        String appId = appContext.getApplicationInfo().packageName;

        try {
            // The class name is built from the package name, for example a package x.y resolves to
            // x.y.BuildConfig.
            Class<?> clazz = Class.forName(appId + ".BuildConfig");

            Field[] list = clazz.getFields();
            if (list != null) {
                for (Field entry : list) {
                    if (entry.getName().equals("BUILD_TYPE")) {
                        entry.setAccessible(true);
                        String mode = String.valueOf(entry.get(null));
                        // Only a build type equal to "release", ignoring case, sets release mode;
                        // "debug" or any other type clears it.
                        ConfigurationSettings.getInstance().setReleaseMode(("release".equalsIgnoreCase(mode)));
                    }
                }
            }
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "unable to find BuildConfig, class might be obfuscated");

            // Fallback: an app without FLAG_DEBUGGABLE is treated as a release build.
            boolean debuggable = (appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            ConfigurationSettings.getInstance().setReleaseMode(!debuggable);
        } catch (IllegalAccessException e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
        }

        ConfigurationSettings.getInstance().setVersionCode(AppInfoProvider.getVersionCode(appContext));
        ConfigurationSettings.getInstance().setStoredVersion(AppInfoProvider.getInstallerVersion(appContext));
        ConfigurationSettings.getInstance().setAppId(appId);
    }

    public static EnvironmentSettings getEnvironmentSettings() {
        return null;
    }

    /**
     * valid is computed from the raw arguments, before null is turned into "", so an entry with a
     * null or blank stgValue is invalid. value is the only mutable field.
     */
    public static class ConfigEntry {
        public final boolean valid;
        public final String key;
        public String value;
        public final String devValue;
        public final String stgValue;
        public final String prdValue;
        public final boolean flurryKey;
        public final String[] options;

        public ConfigEntry(@NonNull String key, @NonNull String value, String devValue, String stgValue, String prdValue, boolean flurryKey, @NonNull String[] options) {
            this.key = key;
            this.value = value;
            this.devValue = (devValue == null) ? "" : devValue;
            this.stgValue = (stgValue == null) ? "" : stgValue;
            this.prdValue = (prdValue == null) ? "" : prdValue;
            this.flurryKey = flurryKey;
            this.options = options;
            this.valid = !RootDetector.isBlank(devValue) && !RootDetector.isBlank(stgValue) && !RootDetector.isBlank(prdValue);
        }

        @Override
        public String toString() {
            return "key:" + key +
                    ", value:" + value +
                    ", dev:" + devValue +
                    ", stg:" + stgValue +
                    ", prd:" + prdValue +
                    ", isFlurryKey:" + flurryKey +
                    ", options:" + Arrays.toString(options);
        }
    }

    /**
     * environment stays null until setEnvironment is called. getValues returns the live list, so
     * changes made through it change this config.
     */
    public static class EnvironmentConfig {
        public Environment environment;
        public final List<ConfigEntry> values;

        public EnvironmentConfig() {
            this(null);
        }

        public EnvironmentConfig(Environment environment) {
            this.environment = environment;
            values = new ArrayList<>();
        }

        public void addValue(ConfigEntry value) {
            values.add(value);
        }

        public Environment getEnvironment() {
            return environment;
        }

        public List<ConfigEntry> getValues() {
            return values;
        }

        public void setEnvironment(Environment environment) {
            this.environment = environment;
        }

        @Override
        public String toString() {
            return "environment:" + environment + ", values:" + values;
        }
    }
}

/*
 * Receives configuration-editor broadcasts, and does so only outside the production environment.
 * Each broadcast must carry a config_editor_version_code of at least 500, otherwise an error
 * broadcast is sent back. REQUEST_APP is answered with this app's id. REQUEST, RESET and UPDATE
 * are handled only when the broadcast's application_id equals this app's id. Each of them replies
 * with a broadcast of the current configuration values, after ConfigurationManager resets or loads
 * them where needed.
 */
package com.dorbetec.library.android.standard.configuration;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.ConfigIntents;
import unnamed.ConfigurationSettings;

public class ConfigurationBroadcastReceiver extends BroadcastReceiver {

    public interface ConfigurationCallback {
    }

    /**
     * The receiver is instantiated through this constructor when it is declared in the manifest,
     * which requires a public no-argument constructor.
     */
    public ConfigurationBroadcastReceiver() {
        this(null);
    }

    public ConfigurationBroadcastReceiver(ConfigurationCallback callback) {
    }

    public final void sendConfigValues(Context context, String id, String values) {
        Intent send_intent = ConfigIntents.sendConfigIntent(id, values);
        context.sendBroadcast(send_intent);
    }

    public final void sendError(Context context, String error) {
        Intent send_intent = ConfigIntents.errorIntent(error);
        context.sendBroadcast(send_intent);
    }

    public final void clearState() {
    }

    @Override
    public void onReceive(Context context, Intent exported_intent) {
        String action = exported_intent.getAction();
        String application_id;
        int config_editor_version_code = exported_intent.getIntExtra("config_editor_version_code", -1);

        if (!ConfigurationManager.isProductionEnvironment()) {
            // A missing extra defaults to -1 and is rejected, as is any version below 500; for
            // example, 499 receives the minimum-version error.
            if (config_editor_version_code < 500 || config_editor_version_code == -1) {
                sendError(context, ConfigurationSettings.getInstance().getAppId() + " needs min version of config editor 5.0.0");
                return;
            }

            // Answered before the application id check, so an editor can learn this app's id
            // without already knowing it.
            if ("com.dorbetec.library.android.standardlibrary.configuration.REQUEST_APP".equals(action)) {
                Intent send_intent = ConfigIntents.sendAppIntent(ConfigurationSettings.getInstance().getAppId());
                context.sendBroadcast(send_intent);
                return;
            }

            application_id = exported_intent.getStringExtra("application_id");
            // A missing application_id yields null, which never equals the app id, so the
            // broadcast is ignored.
            if (ConfigurationSettings.getInstance().getAppId().equals(application_id)) {
                if ("com.dorbetec.library.android.standardlibrary.configuration.REQUEST".equals(action)) {
                    sendConfigValues(context, application_id, ConfigurationSettings.getInstance().getConfigValues());
                } else if ("com.dorbetec.library.android.standardlibrary.configuration.RESET".equals(action)) {
                    // ConfigurationManager.resetToDefaults clears and reloads the settings, and
                    // the reply then reports the reloaded values.
                    ConfigurationManager.resetToDefaults();
                    sendConfigValues(context, application_id, ConfigurationManager.getConfigValues());
                    clearState();
                } else if ("com.dorbetec.library.android.standardlibrary.configuration.UPDATE".equals(action)) {
                    String config_values = exported_intent.getStringExtra("config_values");

                    // A null or empty payload skips loading, but the current values are still
                    // broadcast back.
                    if (config_values != null && !config_values.isEmpty()) {
                        ConfigurationManager.loadConfigJson(config_values);
                    }

                    sendConfigValues(context, application_id, ConfigurationManager.getConfigValues());
                    clearState();
                }
            }
        }
    }
}

/*
 * Builds Intents with fixed configuration action strings: one carrying an error message, one
 * announcing an app by id, and one sending an app's config values. The two send variants also
 * attach a version code and stored version name read from the ConfigurationSettings singleton, so
 * that singleton must be usable whenever they are called.
 */
package unnamed;

import android.content.Intent;

public class ConfigIntents {
	public static Intent errorIntent(String message) {
		Intent intent = new Intent("com.dorbetec.library.android.standardlibrary.configuration.ERROR");
		intent.putExtra("message", message);
		return intent;
	}

	public static Intent sendAppIntent(String applicationId) {
		Intent intent = new Intent("com.dorbetec.library.android.standardlibrary.configuration.SEND_APP");
		intent.putExtra("application_id", applicationId);
		// Version code and name are read from ConfigurationSettings when the intent is built, not when it
		// is delivered.
		intent.putExtra("application_version_code", ConfigurationSettings.getInstance().getVersionCode());
		intent.putExtra("application_version_name", ConfigurationSettings.getInstance().getStoredVersion());
		return intent;
	}

	/**
	 * Carries the same extras as sendAppIntent, plus config_values, which is passed through as
	 * given.
	 */
	public static Intent sendConfigIntent(String applicationId, String configValues) {
		Intent intent = new Intent("com.dorbetec.library.android.standardlibrary.configuration.SEND");
		intent.putExtra("application_id", applicationId);
		intent.putExtra("config_values", configValues);
		intent.putExtra("application_version_code", ConfigurationSettings.getInstance().getVersionCode());
		intent.putExtra("application_version_name", ConfigurationSettings.getInstance().getStoredVersion());
		return intent;
	}
}

package unnamed;

/**
 * A {@link PlatformDefaults} that delegates to {@link PlatformRandom} if the device
 * is running API 34 or higher.
 * <p>
 * If the class {@code android.os.Build.VERSION} is not found, the API level is
 * treated as unknown.
 */
public class Api34AwareFactory extends PlatformDefaults {

	/**
	 * Creates the most suitable delegate.
	 * If API level is at least 34, it returns a new {@link PlatformRandom}.
	 * Otherwise, it returns the delegate of the superclass.
	 *
	 * @return A {@link AbstractRandom} instance.
	 */
	@Override
	public AbstractRandom createDelegate() {
		if (isApiAtLeast(34)) {
			return new PlatformRandom();
		}
		return super.createDelegate();
	}

	/**
	 * Checks whether the current API level is at least the specified level.
	 *
	 * @param level The minimum API level to check for.
	 * @return True if the current API level is unknown or at least the specified level.
	 */
	public final boolean isApiAtLeast(int level) {
		Integer sdkInt = SdkIntHolder.sdkInt;
		// An unknown level counts as new enough, so PlatformRandom is chosen when Build.VERSION
		// cannot be read.
		return sdkInt == null || sdkInt >= level;
	}

	/**
	 * Holds the Android API level. The reflective check is performed once,
	 * when the class is initialized.
	 */
	public static final class SdkIntHolder {

		/**
		 * The Android SDK_INT, or null if it could not be read or is not positive.
		 */
		public static final Integer sdkInt;

		static {
			// Runs once, when SdkIntHolder is first initialized, and every later check reuses the
			// result.
			Integer value;
			try {
				// Reflection lets this load without Android classes. Any failure, including a
				// missing class, yields null.
				Object field = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
				if (field instanceof Integer) {
					value = (Integer) field;
				} else {
					value = null;
				}
			} catch (Throwable throwable) {
				value = null;
			}
			// A zero or negative level is treated as unknown, the same as a failed read.
			sdkInt = value != null && value > 0 ? value : null;
		}

		public static final SdkIntHolder instance = new SdkIntHolder();
	}
}

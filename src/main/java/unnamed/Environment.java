package unnamed;

/**
 * The environment a build's configuration values are for; the config JSON names it by the key of its
 * values' section (dev, stg, prd).
 */
public enum Environment {
    DEVELOPMENT("dev"), STAGING("stg"), PRODUCTION("prd");

    public final String key;

    Environment(String key) {
        this.key = key;
    }

    /** The environment with this key, or null for none. */
    public static Environment fromString(String key) {
        for (Environment environment : values()) {
            if (environment.key.equalsIgnoreCase(key)) {
                return environment;
            }
        }
        return null;
    }
}

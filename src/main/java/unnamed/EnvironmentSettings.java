package unnamed;

/**
 * Settings of one environment that a ConfigurationSetup may hand out (getEnvironmentSettings); the
 * base library's own hands out none.
 */
public class EnvironmentSettings {
}

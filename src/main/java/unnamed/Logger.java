package unnamed;

/**
 * The name some callers use for DebugLog; all its members are DebugLog's.
 */
public class Logger extends DebugLog {
}

/*
 * Contract for a sink that takes plain log messages and reported exceptions.
 */
package unnamed;

public interface ErrorLogger {
    public void log(String message);
    public void reportError(final Exception e);
}

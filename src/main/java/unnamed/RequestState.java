/*
 * Mutable record of one request's state: session, config, name, cache and fetch modes, response
 * handler, cancelled and finished flags, and a start time in nanoseconds that stays -1 until the
 * public field is written. clone exposes Object.clone, which copies fields shallowly, so a clone
 * shares its session, config and handler objects with the original.
 */
package unnamed;

public class RequestState implements Cloneable {
  public long startNanoTime = -1;
  public RequestSession session;
  public RequestConfig config;
  public String name;

  @Override
  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }

  /**
   * cancelled and finished both start false and are set independently; nothing here prevents both
   * being true.
   */
  public boolean cancelled;
  public CacheMode cacheMode;
  public FetchMode fetchMode;
  public boolean finished;

  public ResponseHandler handler;

  public RequestSession getSession() {
    return session;
  }

  public RequestConfig getConfig() {
    return config;
  }

  public String getName() {
    return name;
  }

  public CacheMode getCacheMode() {
    return cacheMode;
  }

  public FetchMode getFetchMode() {
    return fetchMode;
  }

  public ResponseHandler getHandler() {
    return handler;
  }

  public boolean isCancelled() {
    return cancelled;
  }

  public boolean isFinished() {
    return finished;
  }

  public void setSession(RequestSession session) {
    this.session = session;
  }

  public void setConfig(RequestConfig config) {
    this.config = config;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setCancelled(boolean cancelled) {
    this.cancelled = cancelled;
  }

  public void setCacheMode(CacheMode cacheMode) {
    this.cacheMode = cacheMode;
  }

  public void setFetchMode(FetchMode fetchMode) {
    this.fetchMode = fetchMode;
  }

  public void setFinished(boolean finished) {
    this.finished = finished;
  }

  public void setHandler(ResponseHandler handler) {
    this.handler = handler;
  }
}

package unnamed;

public interface ClientFactory {
   /**
    * Builds an HttpRequest from the given config and attribute store.
    */
   HttpRequest create(RequestConfig config, AttributeStore store);
}

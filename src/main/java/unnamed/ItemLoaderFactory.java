/*
 * Builds an ItemLoader for items of type T from the given ItemSource.
 */
package unnamed;

public interface ItemLoaderFactory<T extends LoadableItem> {
  ItemLoader<T> create(ItemSource sharedFlow);
}

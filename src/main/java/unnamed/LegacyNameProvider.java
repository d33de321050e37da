/*
 * Deprecated interface that supplies a set of string names.
 */
package unnamed;

import java.util.Set;

@Deprecated
public interface LegacyNameProvider {

  Set<String> getNames();
}

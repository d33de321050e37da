package unnamed;

import java.util.Set;

/**
 * Supplies a set of names, so no name appears twice.
 */
public interface StringSetProvider {

    /**
     * @return a set of string values.
     */
    Set<String> getNames();
}

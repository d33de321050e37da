package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Keeps elements in insertion order, duplicates included.
 */
public final class JsonArray extends JsonElement implements Iterable<JsonElement> {

    public final ArrayList<JsonElement> elements = new ArrayList<>();


    @Override
    public boolean equals(Object obj) {
        // Arrays are equal when their element lists match in order. hashCode uses the same list,
        // so equals and hashCode agree.
        return obj == this || obj instanceof JsonArray && ((JsonArray) obj).elements.equals(elements);
    }

    @Override
    public int hashCode() {
        return elements.hashCode();
    }

    /**
     * Adds an array element to the end of this array
     * @param obj the element to add; null is stored as {@link UnitSingleton#INSTANCE}
     */
    public void addElement(JsonElement obj) {
        if (obj == null) {
            obj = UnitSingleton.INSTANCE;
        }
        elements.add(obj);
    }

    @Override
    public Iterator<JsonElement> iterator() {
        return elements.iterator();
    }
}

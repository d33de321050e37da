package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Lookups fall back to the parent when a key is absent here. Writes change only this level.
 */
public class AttributeContext implements AttributeStore {

    public final AttributeStore parent;
    public final Map<String, Object> attributes;

    public AttributeContext() {
        this(null);
    }

    public AttributeContext(final AttributeStore parent) {
        super();
        this.attributes = new ConcurrentHashMap<String, Object>();
        this.parent = parent;
    }

    @Override
    public Object getAttribute(final String id) {
        t9.i(id, "Id");
        Object obj = this.attributes.get(id);
        if (obj == null && this.parent != null) {
            obj = this.parent.getAttribute(id);
        }
        return obj;
    }

    @Override
    public void setAttribute(final String id, final Object obj) {
        t9.i(id, "Id");
        // ConcurrentHashMap rejects null values, so null removes the key instead, and later reads
        // then fall through to the parent.
        if (obj != null) {
            this.attributes.put(id, obj);
        } else {
            this.attributes.remove(id);
        }
    }

    @Override
    public String toString() {
        return this.attributes.toString();
    }

}

/*
 * Stores string-keyed attributes in a concurrent map. On lookup, it falls back to an optional
 * parent context when the local map has no value. Writes and removals touch only the local map,
 * never the parent.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import cz.msebera.android.httpclient.protocol.HttpContext;
import cz.msebera.android.httpclient.util.Args;

public class AttributeContext implements HttpContext {

    public final HttpContext parent;
    public final Map<String, Object> attributes;

    public AttributeContext() {
        this(null);
    }

    public AttributeContext(final HttpContext parent) {
        super();
        this.attributes = new ConcurrentHashMap<String, Object>();
        this.parent = parent;
    }

    @Override
    public Object getAttribute(final String id) {
        Args.notNull(id, "Id");
        Object obj = this.attributes.get(id);
        // A local entry hides the parent's entry with the same id. The parent is consulted only on
        // a local miss.
        if (obj == null && this.parent != null) {
            obj = this.parent.getAttribute(id);
        }
        return obj;
    }

    @Override
    public void setAttribute(final String id, final Object obj) {
        Args.notNull(id, "Id");
        // A null value removes the id instead, since ConcurrentHashMap rejects null values.
        if (obj != null) {
            this.attributes.put(id, obj);
        } else {
            this.attributes.remove(id);
        }
    }

    @Override
    public Object removeAttribute(final String id) {
        return this.attributes.remove(Args.notNull(id, "Id"));
    }

    @Override
    public String toString() {
        return this.attributes.toString();
    }

}

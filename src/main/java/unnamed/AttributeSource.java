package unnamed;

/**
 * Looks up string attributes by identifier, on top of Cookie.
 */
public interface AttributeSource extends Cookie {
	boolean containsAttribute(String attribIdentifier);
	String getAttribute(String attribIdentifier);
}

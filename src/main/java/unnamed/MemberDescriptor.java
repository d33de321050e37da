package unnamed;

/**
 * Redeclaring hashCode here does not force implementors to override it.
 */
public interface MemberDescriptor<T> extends NamedMember, Described, Accessible {
    String getSimpleName();

    String getQualifiedName();

    boolean accepts(Object value);

    @Override
    int hashCode();
}

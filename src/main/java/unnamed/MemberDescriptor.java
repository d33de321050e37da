/*
 * Describes a Kotlin class for reflection: its simple and qualified names, and whether it accepts
 * a given value.
 */
package unnamed;

import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KAnnotatedElement;
import kotlin.reflect.KClassifier;

public interface MemberDescriptor<T> extends KDeclarationContainer, KAnnotatedElement, KClassifier {
    String getSimpleName();

    String getQualifiedName();

    boolean accepts(Object value);

    @Override
    int hashCode();
}

/*
 * Runtime-retained annotation for types and fields that names a class, with nullSafe defaulting to
 * true.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface TypeBinding {

     Class<?> value();

    boolean nullSafe() default true;
}

/*
 * Supplies a list of annotations from an implementing object.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.util.List;

public interface AnnotationProvider {

  List<Annotation> getAnnotations();
}

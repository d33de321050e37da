/*
 * Registration points keyed by tw0 class tokens: one serializer per leaf type, subclass
 * serializers under a base class, and provider functions for polymorphic bases, their defaults and
 * default serializers.
 */
package unnamed;

import java.util.List;

public interface TypeRegistry {

    <Base, Sub extends Base> void registerSubclass(tw0<Base> superClass, tw0<Sub> subclass, gx0<Sub> serializer);


    <Base> void registerPolymorphic(tw0<Base> baseClass,
    jh0<? super Base, ? extends i82<? super Base>> provider);

    <Base> void registerPolymorphicDefault(tw0<Base> baseClass,
    jh0<? super String, ? extends m10<? extends Base>> provider);


    <T> void registerLeaf(tw0<T> clazz, gx0<T> serializer);

    <T> void registerDefault(tw0<T> forClass,
    jh0<? super List<? extends gx0<?>>, ? extends gx0<?>> serializer);
}

/*
 * Converts enum values to and from JSON strings. The constructor reflects over the enum's
 * constants once and builds three maps. Reading looks a string up by serialized name first and by
 * toString() second; writing emits the serialized name. FACTORY hands out an adapter only for enum
 * types.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Adapt an enum by using its name in the JSON file and falling back to its toString() value
 * when the JSON name isn't found.
 *
 * <p>This uses Java fields {@link Field} with {@link l82} properties.
 */
public class EnumTypeAdapter<T extends Enum<T>> extends er2<T> {

  public static final fr2 FACTORY =
      new fr2() {
        @SuppressWarnings({"rawtypes", "unchecked"})
        @Override
        public <T> er2<T> a(
                nj0 gson, TypeToken<T> type) {
          Class<? super T> rawType = type.d();
          // Non-enum types, and Enum itself, get null so that other factories can handle them.
          if (!Enum.class.isAssignableFrom(rawType) || rawType == Enum.class) {
            return null;
          }
          // A constant with its own body is an anonymous subclass whose class is not itself an
          // enum, so its superclass is used instead.
          if (!rawType.isEnum()) {
            rawType = rawType.getSuperclass();
          }
          return new EnumTypeAdapter(rawType);
        }
      };

  public final Map<String, T> nameToConstant = new HashMap<>();

  /** Maps each constant's toString() value to the constant. */
  public final Map<String, T> toStringToConstant = new HashMap<>();

  public final Map<T, String> constantToName = new HashMap<>();

  @SuppressWarnings({"nullness", "unchecked"})
  public EnumTypeAdapter(Class<T> classOfT) {
    try {
      Field[] declaredFields = classOfT.getDeclaredFields();
      int type = declaredFields.length;
      int _fields_temp_size = 0;
      // Enum-constant fields are packed to the front of the same array in place, and only that
      // prefix is copied. Other declared fields, such as the synthetic values array, are skipped.
      for (int type_str = 0; type_str < type; type_str++) {
        Field enumfield = declaredFields[type_str];
        if (enumfield.isEnumConstant()) {
          declaredFields[_fields_temp_size++] = enumfield;
        }
      }

      Field[] fields = Arrays.copyOf(declaredFields, _fields_temp_size);
      AccessibleObject.setAccessible(fields, true);

      for (Field field : fields) {
        T constant = (T) field.get(null);
        String name = constant.name();
        String toStringName = constant.toString();

        // An l82 annotation replaces the name used for both reading and writing; its alternates
        // are accepted only when reading.
        l82 annotation = field.getAnnotation(l82.class);
        if (annotation != null) {
          name = annotation.value();
          for (String alternate : annotation.alternate()) {
            nameToConstant.put(alternate, constant);
          }
        }
        nameToConstant.put(name, constant);
        toStringToConstant.put(toStringName, constant);
        constantToName.put(constant, name);
      }
    } catch (IllegalAccessException e) {
      // setAccessible has already been called, so this is not expected to occur.
      throw new AssertionError(e);
    }
  }

  @Override
  public T b(fw0 in) throws IOException {
    if (in.V() == kw0.NULL) {
      in.Q();
      return null;
    }
    String name = in.T();
    T e = nameToConstant.get(name);
    // A string found in neither map yields null instead of an error.
    return e == null ? toStringToConstant.get(name) : e;
  }

  @Override
  public void d(ow0 out, T value) {
    out.X(value == null ? null : constantToName.get(value));
  }
}

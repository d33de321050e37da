/*
 * Reads one character description object from the reader and builds a TextData from it. It
 * collects the character, size, width, style, font family and any shape objects found under the
 * nested "data" object. Fields absent from the input keep their defaults: '\0', 0, 0, null and
 * null.
 */
package unnamed;

import com.airbnb.lottie.parser.moshi.a;

import java.io.EOFException;
import java.util.ArrayList;
import java.util.List;

public class CharacterParser {
    public static final a.a_2 CHARACTER_KEYS = a.a_2.a("ch", "size", "w", "style", "fFamily", "data");
    public static final a.a_2 SHAPES_KEYS = a.a_2.a("shapes");

    /**
     * Parses a font character and its shapes from a JsonReader.
     */
    public static TextData parse(com.airbnb.lottie.parser.moshi.a reader, Composition composition) throws EOFException {
        List<ShapeData> shapes = new ArrayList<>();

        reader.e();
        char c = '\0';
        double size = 0;
        double width = 0;
        String style = null;
        String fFamily = null;
        while (reader.j()) {
            // The returned index is the position of the matched name in CHARACTER_KEYS, so 0 is
            // "ch" and 5 is "data". Any other value goes to the default branch.
            switch (reader.A(CHARACTER_KEYS)) {
                case 0:
                    // Only the first character of the string is kept, and an empty string here
                    // throws StringIndexOutOfBoundsException.
                    c = reader.u().charAt(0);
                    break;
                case 1:
                    size = reader.l();
                    break;
                case 2:
                    width = reader.l();
                    break;
                case 3:
                    style = reader.u();
                    break;
                case 4:
                    fFamily = reader.u();
                    break;
                case 5:
                    reader.e();
                    while (reader.j()) {
                        // Inside "data", only the "shapes" key is read. Any other key gets the
                        // same two calls as the outer default branch.
                        if (reader.A(SHAPES_KEYS) != 0) {
                            reader.B();
                            reader.C();
                            continue;
                        }
                        reader.b();
                        while (reader.j()) {
                            // Each element is cast to ShapeData, so an element parsed to another
                            // type throws ClassCastException.
                            shapes.add((ShapeData) ObjectParser.parse(reader, composition));
                        }
                        reader.g();
                    }
                    reader.i();
                    break;
                default:
                    reader.B();
                    reader.C();
            }
        }
        reader.i();

        return new TextData(shapes, c, size, width, style, fFamily);
    }

}

/*
 * Parses a PointF from Lottie's JSON reader by delegating to PointFReader with the given scale.
 * One shared instance is exposed.
 */
package unnamed;

import android.graphics.PointF;

import java.io.EOFException;

public class PointFParser implements ParserInterface<PointF> {

    public static final PointFParser instance = new PointFParser();

    @Override
    public PointF parse(com.airbnb.lottie.parser.moshi.JsonReader reader, float scale) throws EOFException {
        return PointFReader.readPoint(reader, scale);
    }
}

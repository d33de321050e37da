/*
 * Helpers that run an IOConsumer over every element of a Stream, gathering IOExceptions into an
 * IOExceptionList instead of stopping at the first one. Also provides null-tolerant factories for
 * streams and consumers.
 */
package unnamed;

import java.io.IOException;
import java.util.function.BiFunction;
import java.util.stream.Stream;

import org.apache.commons.io.IOExceptionList;
import org.apache.commons.io.function.IOConsumer;
import org.apache.commons.io.function.IOStream;

public final class IoStreams {

    public static final Object lock = new Object();

    public static <T> void forEach(final Stream<T> stream, final IOConsumer<T> throwingConsumer) throws IOExceptionList {
        // The handler (i, e) -> e keeps each exception unchanged and ignores its index.
        forEachIndexed(stream, throwingConsumer, (i, e) -> e);
    }

    public static <T> void forEachIndexed(final Stream<T> stream, final IOConsumer<T> throwingConsumer, final BiFunction<Integer, IOException, IOException> suppressionHandler) throws IOExceptionList {
        // Each failure is mapped by the suppression handler, given its element's position.
        IOStream.adapt(stream).forAll(throwingConsumer, suppressionHandler);
    }

    @SafeVarargs
    public static <T> Stream<T> streamOf(T... array) {
        // A null array yields an empty stream, so forEach over it runs the consumer zero times.
        return array == null ? Stream.empty() : Stream.of(array);
    }

    public static <T> IOConsumer<T> orEmptyConsumer(final IOConsumer<T> consumer) {
        return consumer != null ? consumer : IOConsumer.noop();
    }
}

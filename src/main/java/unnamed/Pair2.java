/*
 * Holds a c8 and a b8 value, either of which may be null, both fixed at construction.
 */
package unnamed;

import androidx.annotation.Nullable;

public class Pair2 {

    @Nullable
    public final c8 firstValue;
    @Nullable
    public final b8 secondValue;


    public Pair2(@Nullable c8 firstValue, @Nullable b8 secondValue) {
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

}

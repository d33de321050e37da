/*
 * Mutable serializable box for one boolean; toString yields "true" or "false".
 */
package unnamed;

import java.io.Serializable;

public final class BooleanHolder implements Serializable {
    public boolean value;
    public String toString() {return String.valueOf(value);}

}

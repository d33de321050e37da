/*
 * Splits a 0-to-1 progress into two ramps in out: 0.25 gives {0.5, 0} and 0.75 gives {0, 0.5}. out
 * needs at least two slots.
 */
package unnamed;

import androidx.annotation.FloatRange;

public final class FloatSplitter {
  public static void splitProgress(@FloatRange(from = 0.0f, to = 1.0f) float progress, float[] out) {
    if (progress <= 0.5f) {
      out[0] = 1.0f - (progress * 2.0f);
      out[1] = 0.0f;
      return;
    }
    out[0] = 0.0f;
    out[1] = (progress * 2.0f) - 1.0f;
  }
}

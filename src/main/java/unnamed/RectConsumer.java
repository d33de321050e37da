/*
 * Callback that receives one non-null RectF per call.
 */
package unnamed;

import android.graphics.RectF;

import androidx.annotation.NonNull;

public interface RectConsumer {
  void accept(@NonNull RectF rect);
}

/*
 * Immutable value type that holds a context, two config sources and a key. Its equals, hashCode
 * and toString come from the AutoValue-generated subclass, and create is its only factory.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class ClientConfig {
   public static ClientConfig create(Context context, ConfigSource first, ConfigSource second, String key) {
      return new AutoValue_ClientConfig(context, first, second, key);
   }

   public abstract Context getContext();
   @NonNull
   public abstract String getKey();
   public abstract ConfigSource getFirst();
   public abstract ConfigSource getSecond();
}

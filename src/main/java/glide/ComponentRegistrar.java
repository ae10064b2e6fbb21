package glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Registry;
import com.bumptech.glide.Glide;

/**
 * An interface for registering and replacing individual Glide components.
 *
 * @see Registry
 */
@Deprecated
public interface ComponentRegistrar {
  /**
   * Register or replace individual components in Glide's registry.
   *
   * @param context  The context.
   * @param glide    The Glide instance.
   * @param registry The Registry to mutate.
   */
  void registerComponents(@NonNull Context context, @NonNull Glide glide,
      @NonNull Registry registry);
}

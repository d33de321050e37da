/*
 * Makes a view slide from where it sat before a keyboard (IME) inset change to its new place.
 * onPrepare records the old screen Y. onStart measures the new Y and pushes the view back by the
 * difference. onProgress eases that offset to zero along the IME animation's interpolated
 * fraction. onEnd clears it. The two int fields are shared between these callbacks, so they rely
 * on that call order.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.WindowInsetsAnimationCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.List;

import com.google.android.material.animation.AnimationUtils;

public class ImeAnimationCallback extends WindowInsetsAnimationCompat.Callback {

	public int translationOffset;
	public int lastLocationY;

	public final int[] locationOnScreen = new int[2];

	public final View view;

	public ImeAnimationCallback(View view) {
		// DISPATCH_MODE_STOP stops these inset animation callbacks from being passed on to the
		// view's children.
		super(DISPATCH_MODE_STOP);
		
		this.view = view;
	}

	@Override
	public void onEnd(@NonNull WindowInsetsAnimationCompat animation) {
		view.setTranslationY(0);
	}

	@Override
	public void onPrepare(@NonNull WindowInsetsAnimationCompat animation) {
		view.getLocationOnScreen(locationOnScreen);
		lastLocationY = locationOnScreen[1];
	}

	@Override
	@NonNull
	public WindowInsetsCompat onProgress(
			@NonNull WindowInsetsCompat insets,
			@NonNull List<WindowInsetsAnimationCompat> runningAnimations
	) {
		for (WindowInsetsAnimationCompat anim : runningAnimations) {
			if ((anim.getTypeMask() & WindowInsetsCompat.Type.ime()) != 0) {
				float translationY = AnimationUtils.lerp(translationOffset, 0, anim.getInterpolatedFraction());

				view.setTranslationY(translationY);
				break;
			}
		}

		return insets;
	}

	@Override
	@NonNull
	public WindowInsetsAnimationCompat.BoundsCompat onStart(
			@NonNull WindowInsetsAnimationCompat animation,
			@NonNull WindowInsetsAnimationCompat.BoundsCompat bounds
	) {
		view.getLocationOnScreen(locationOnScreen);
		int currLocationY = locationOnScreen[1];
		// Example: the view was at Y 900 and is now at 600, so the offset is 300, and the view is
		// drawn back down at its old place.
		translationOffset = lastLocationY - currLocationY;
		view.setTranslationY(translationOffset);
		return bounds;
	}
}

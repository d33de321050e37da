package unnamed;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener of the *_ViewBinding classes: ButterKnife's debouncing listener, subclasses implement doClick(View).
 */
public abstract class ClickListener extends DebouncingOnClickListener {
}

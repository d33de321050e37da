package unnamed;

/**
 * How a toast of ToastManager comes and goes: a fade, a fly-in from the side, a scale or a
 * pop-up from below.
 */
public enum ToastAnimation {
    FADE, FLYIN, SCALE, POPUP
}

package unnamed;

/**
 * How a toast of ToastManager comes and goes: a fly-in from the side, a scale or a pop-up from
 * below; a toast with none of these fades.
 */
public enum ToastAnimation {
    FLYIN, SCALE, POPUP
}

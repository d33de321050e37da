package unnamed;

/**
 * Callers inline these values at compile time, so changing one means recompiling them.
 */
public final class LayoutIds {
    public static final int activity_download = 2131558436;
    public static final int activity_moco = 2131558443;
    public static final int activity_preview = 2131558448;
    public static final int activity_read_mdrm = 2131558451;
    public static final int toast_layout = 2131558818;
}

package unnamed;

/**
 * DimensionUtils under the name the home fragment uses.
 */
public class DimenUtils extends DimensionUtils {
}

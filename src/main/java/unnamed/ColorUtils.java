/*
 * Converts single color channels between sRGB and linear light. It blends two packed ARGB colors
 * by interpolating red, green and blue in linear light and alpha directly, then converts back to
 * sRGB.
 */
package unnamed;

/**
 * A set of color-related utility methods, building upon those available in {@code Color}.
 */
public class ColorUtils {
    public static float srgbToLinear(float component) {
        // Inputs are channel values in 0..1. Below the threshold the curve is a straight line, and
        // above it a power curve.
        if (component <= 0.04045f) {
            return component / 12.92f;
        } else {
            return (float) Math.pow((component + 0.055f) / 1.055f, 2.4f);
        }
    }

    public static float linearToSrgb(float component) {
        if (component <= 0.0031308f) {
            return component * 12.92f;
        } else {
            return (float) (Math.pow(component, 1.0f / 2.4f) * 1.055f - 0.055f);
        }
    }

    public static int blendColors(float ratio, int startColor, int endColor) {
        if (startColor == endColor) {
            return startColor;
        }

        if (ratio <= 0.0f) {
            return startColor;
        }
        if (ratio >= 1.0f) {
            return endColor;
        }

        // Shifting and then masking with 0xFF extracts each byte correctly, even when the top
        // alpha bit makes the int negative.
        float startAlpha = ((startColor >> 24) & 0xFF) / 255f;
        float startRed = srgbToLinear(((startColor >> 16) & 0xFF) / 255f);
        float startGreen = srgbToLinear(((startColor >> 8) & 0xFF) / 255f);
        float startBlue = srgbToLinear((startColor & 0xFF) / 255f);

        float endAlpha = ((endColor >> 24) & 0xFF) / 255f;
        float endRed = srgbToLinear(((endColor >> 16) & 0xFF) / 255f);
        float endGreen = srgbToLinear(((endColor >> 8) & 0xFF) / 255f);
        float endBlue = srgbToLinear((endColor & 0xFF) / 255f);

        float a = startAlpha + (endAlpha - startAlpha) * ratio;
        float r = startRed + (endRed - startRed) * ratio;
        float g = startGreen + (endGreen - startGreen) * ratio;
        float b = startBlue + (endBlue - startBlue) * ratio;

        // Example: black to white at ratio 0.5 gives linear 0.5, about 0.7354 in sRGB, about 187.5
        // after scaling, rounded to 188 per channel.
        r = linearToSrgb(r) * 255f;
        g = linearToSrgb(g) * 255f;
        b = linearToSrgb(b) * 255f;

        int alpha = Math.round(a * 255f) << 24;
        int red = Math.round(r) << 16;
        int green = Math.round(g) << 8;
        int blue = Math.round(b);

        return alpha | red | green | blue;
    }


}

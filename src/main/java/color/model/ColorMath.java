/*
 * Holds constants and one conversion as static members of a class that cannot be instantiated.
 */
package color.model;

/**
 * The colour-science values ViewingConditions reads: those of Material's colour utilities, which
 * material 1.4.0 does not ship.
 */
final class ColorMath {
    /** D65 white point in XYZ. */
    static final float[] whitePoint = {95.047f, 100.0f, 108.883f};

    /** XYZ to the cone-like RGB of the colour appearance model, one row per channel. */
    static final float[][] matrix = {
            {0.401288f, 0.650173f, -0.051461f},
            {-0.250268f, 1.204414f, 0.045854f},
            {-0.002079f, 0.048952f, 0.953127f}};

    private ColorMath() {
    }

    /** Relative luminance Y, 0 to 100, of a CIE L* lightness. */
    static float yFromLightness(float lightness) {
        // This is the inverse of CIE L*: above 8 the cube branch applies and below it the linear
        // one, and both give Y 0.886 at L* 8; L* 50 gives (66/116)^3 * 100, about 18.4.
        if (lightness > 8.0f) {
            return (float) Math.pow((lightness + 16.0) / 116.0, 3.0) * 100.0f;
        }
        return lightness / (24389.0f / 27.0f) * 100.0f;
    }
}

/*
 * Holds the constants of a color appearance model for one set of viewing conditions, and builds
 * one shared default set in the static initializer. The initializer maps the white point through
 * the matrix into three channel values, derives surround, adaptation and induction terms from a
 * background at lightness 50, and passes them to the constructor. All fields are public and final,
 * so other code reads the values directly.
 */
package color.model;

public final class ViewingConditions {
    public static final ViewingConditions DEFAULT;
    public final float backgroundRatio;
    public final float achromaticResponse;
    public final float brightnessInduction;
    public final float chromaticInduction;
    public final float surroundImpact;
    public final float colorfulnessFactor;
    /**
     * The array is stored as passed, so a caller that keeps a reference to it can still change its
     * contents after construction.
     */
    public final float[] rgbFactors;
    public final float luminanceFactor;
    public final float luminanceFactorRoot;
    public final float lightness;

    // Default conditions: background at lightness 50 and an average surround.
    static {
        float surround;
        float[] whitePoint = ColorMath.whitePoint;
        float surroundFactor = (float) (ColorMath.yFromLightness(50.0f) * 63.66197723675813 / 100.0);
        float[][] matrix = ColorMath.matrix;
        float redPartial = whitePoint[0] * matrix[0][0];
        // Each white channel is the dot product of the white point with one matrix row: red uses
        // row 0, green row 1 and blue row 2.
        float whiteR = ((whitePoint[2] * matrix[0][2]) + ((whitePoint[1] * matrix[0][1]) + redPartial));
        float greenPartial = whitePoint[0] * matrix[1][0];
        float whiteG = ((whitePoint[2] * matrix[1][2]) + ((whitePoint[1] * matrix[1][1]) + greenPartial));
        float bluePartial = whitePoint[0] * matrix[2][0];
        float whiteB = ((whitePoint[2] * matrix[2][2]) + ((whitePoint[1] * matrix[2][1]) + bluePartial));
        // The condition compares two constants and is always true, so the default surround is
        // always 0.69.
        if (1.0f >= 0.9d) {
            surround = 0.69f;
        } else {
            surround = 0.655f;
        }
        // With k = 1/(5F+1), the adaptation term blends F weighted by k^4 with a cube-root term
        // weighted by (1-k^4)^2, so a larger F moves the weight toward the cube-root term.
        float k = 1.0f / ((5.0f * surroundFactor) + 1.0f);
        float k4 = k * k * k * k;
        float k4F = 1.0f - k4;
        float luminanceAdaptation = (k4 * surroundFactor) + (0.1f * k4F * k4F * ((float) Math.cbrt(surroundFactor * 5.0d)));
        // The ratio is background Y over white Y; the exponent sqrt(ratio)+1.48 is stored in the
        // lightness field, and the induction factor falls as the ratio grows.
        float ratio = ColorMath.yFromLightness(50.0f) / whitePoint[1];
        float exponent = ((float) Math.sqrt(ratio)) + 1.48f;
        float induction = 0.725f / ((float) Math.pow(ratio, 0.2d));
        float[] adapted = new float[3];
        float degree = (1.0f - ((float) Math.exp(((-surroundFactor) - 42.0f) / 92.0f) * 0.2777778f)) * 1.0f;
        // Clamping keeps the degree of adaptation within 0 to 1.
        if (degree > 1.0d) {
            degree = 1.0f;
        } else if (degree < 0.0d) {
            degree = 0.0f;
        }
        float[] rgbFactors = new float[3];
        // Each factor blends full adaptation (100/white) with none (1). For example, with whiteR =
        // 95 and degree 0.9 the result is 0.947 + 0.1 = 1.047.
        rgbFactors[0] = ((100.0f / whiteR) * degree) + 1.0f - degree;
        rgbFactors[1] = ((100.0f / whiteG) * degree) + 1.0f - degree;
        rgbFactors[2] = ((100.0f / whiteB) * degree) + 1.0f - degree;
        adapted[0] = (float) Math.pow((rgbFactors[0] * luminanceAdaptation * whiteR) / 100.0d, 0.42d);
        adapted[1] = (float) Math.pow((rgbFactors[1] * luminanceAdaptation * whiteG) / 100.0d, 0.42d);
        adapted[2] = (float) Math.pow((rgbFactors[2] * luminanceAdaptation * whiteB) / 100.0d, 0.42d);
        // Each adapted channel is raised to the 0.42 power and then compressed by 400x/(x+27.13),
        // which stays below 400.
        float[] responses = {(adapted[0] * 400.0f) / (adapted[0] + 27.13f), (adapted[1] * 400.0f) / (adapted[1] + 27.13f), (adapted[2] * 400.0f) / (adapted[2] + 27.13f)};
        float weightedSum = (responses[0] * 2.0f) + responses[1];
        // The achromatic response weights red twice, green once and blue by 0.05, then scales the
        // sum by the induction factor.
        float achromaticResponse = ((responses[2] * 0.05f) + weightedSum) * induction;
        // The same induction value fills both the brightness and chromatic induction fields, the
        // colorfulness factor is fixed at 1, and the root field is the fourth root of the
        // adaptation term.
        DEFAULT = new ViewingConditions(ratio, achromaticResponse, induction, induction, surround, 1.0f, rgbFactors, luminanceAdaptation, (float) Math.pow(luminanceAdaptation, 0.25d), exponent);
    }

    /**
     * Values are stored without any checks.
     */
    public ViewingConditions(float backgroundRatio, float achromaticResponse, float brightnessInduction, float chromaticInduction, float surroundImpact, float colorfulnessFactor, float[] rgbFactors, float luminanceFactor, float luminanceFactorRoot, float lightness) {
        this.backgroundRatio = backgroundRatio;
        this.achromaticResponse = achromaticResponse;
        this.brightnessInduction = brightnessInduction;
        this.chromaticInduction = chromaticInduction;
        this.surroundImpact = surroundImpact;
        this.colorfulnessFactor = colorfulnessFactor;
        this.rgbFactors = rgbFactors;
        this.luminanceFactor = luminanceFactor;
        this.luminanceFactorRoot = luminanceFactorRoot;
        this.lightness = lightness;
    }
}

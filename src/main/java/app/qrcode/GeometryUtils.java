/*
 * Numeric helpers for the detector: Euclidean distance on float or int coordinates, an int array
 * sum that is 0 when the array is empty, and rounding.
 */
package app.qrcode;

public final class GeometryUtils {

    public static float floatDistance(float aX, float aY, float bX, float bY) {
        float xDiff = aX - bX;
        float yDiff = aY - bY;
        return (float) Math.sqrt(xDiff * xDiff + yDiff * yDiff);
    }

    public static float intDistance(int aX, int aY, int bX, int bY) {
        int xDiff = aX - bX;
        int yDiff = aY - bY;
        return (float) Math.sqrt(xDiff * xDiff + yDiff * yDiff);
    }

    public static int sum(int[] arr) {
        int count = 0;
        for (int a : arr) {
            count += a;
        }
        return count;
    }

    /**
     * Rounds half away from zero: 2.5 gives 3, -2.5 gives -3 and 2.4 gives 2.
     */
    public static int round(float d) {
        return (int) (d + (d < 0.0f ? -0.5f : 0.5f));
    }
}

package app.widget.progress;

import android.graphics.PointF;

public class AngleMath {

    public static final double TWO_PI = 2 * Math.PI;

    /**
     * Returns the angle of the slope between two points, normalized
     * so that 0 <= theta < 2PI.
     *
     * @param from the first point
     * @param to   the second point
     * @return a theta value that satisfies 0 <= theta < 2PI
     */
    public static double slopeAngle(PointF from, PointF to) {
        float y = to.y - from.y;
        // The x difference is taken in the opposite order to the y difference.
        float x = from.x - to.x;
        // atan only returns -PI/2..PI/2, so the normalized result never lies strictly between PI/2
        // and 3PI/2. x == 0 gives plus or minus PI/2, and equal points give NaN.
        double theta = Math.atan(y / x);
        return normalizeAngle(theta);
    }

    /**
     * Computes the quadrant of the first point relative to the second one.
     *
     * @param from the first point
     * @param to   the second point
     * @return the quadrant value 1 to 4, or -1 if the points share an x or y value
     */
    public static int quadrant(PointF from, PointF to) {
        if (from.x > to.x && from.y < to.y) {
            return 1;
        } else if (from.x > to.x && from.y > to.y) {
            return 4;
        } else if (from.x < to.x && from.y > to.y) {
            return 3;
        } else if (from.x < to.x && from.y < to.y) {
            return 2;
        } else {
            // A point on the centre's horizontal or vertical line gets -1. angleDifference then
            // treats two such points as one quadrant and still subtracts.
            return -1;
        }
    }

    /**
     * Returns the difference in two angles in regards to
     * the specified center point, or 0 when the two points
     * lie in different quadrants.
     *
     * @param from     the first vector
     * @param to       the second vector
     * @param midPoint the mid point on the circle
     * @return the angle difference
     */
    public static double angleDifference(PointF from, PointF to, PointF midPoint) {
        int q1, q2;
        q1 = quadrant(from, midPoint);
        q2 = quadrant(to, midPoint);
        double theta1 = slopeAngle(from, midPoint);
        double theta2 = slopeAngle(to, midPoint);
        double delta;
        if (q1 == q2) {
            // Not normalized; the result may be negative.
            delta = theta1 - theta2;
        } else {
            delta = 0;
        }
        return delta;
    }

    /**
     * Normalizes an angle into the range 0 <= theta < 2PI.
     *
     * @param theta the value to normalize
     * @return a value that is >= 0 and < 2PI
     */
    public static double normalizeAngle(double theta) {
        // theta must be finite, since negative infinity never leaves this loop.
        while (theta < 0) {
            theta += AngleMath.TWO_PI;
        }
        // theta is nonnegative here, so the result is in [0, 2PI). For example, 7 gives about
        // 0.717 and -1 gives about 5.283.
        theta %= AngleMath.TWO_PI;
        return theta;
    }

}

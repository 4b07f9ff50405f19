/*
 * Finds a dark blob in a BitMatrix by growing a rectangle outward from a start box until all four
 * borders scan white, then locating one black pixel near each corner of that rectangle. The
 * constructor fixes the start box and rejects a box that crosses the image edge. detect grows the
 * box side by side with containsBlack and probes each corner along short diagonals with
 * findBlackOnSegment. expandCorners nudges the four corner points by one pixel and returns them as
 * top-left, bottom-left, top-right, bottom-right. All fields are final, so every detect call
 * starts again from the same stored box.
 */
package app.qrcode;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;

public final class AlignmentDetector {

    private final BitMatrix image;
    /**
     * Start box edges, set once by the constructor; detect copies them into locals, so repeated
     * calls begin from the same box.
     */
    private final int top;
    private final int bottom;
    private final int left;
    private final int right;
    private final int height;
    private final int width;

    public AlignmentDetector(BitMatrix image) throws NotFoundException {
        this(image, 10, image.getWidth() / 2, image.getHeight() / 2);
    }

    /**
     * The box reaches borderWidth/2 on each side of the centre (searchWidth, searchHeight). For
     * example, a 100×80 image with the default width 10 gives left 45, right 55, top 35, bottom
     * 45. An odd width loses its remainder, so 11 also gives a half of 5.
     */
    public AlignmentDetector(BitMatrix image, int borderWidth,
                             int searchWidth, int searchHeight) throws NotFoundException {
        this.image = image;
        this.height = image.getHeight();
        this.width = image.getWidth();
        int halfBorderWidth = borderWidth / 2;
        this.left = searchWidth - halfBorderWidth;
        this.right = searchWidth + halfBorderWidth;
        this.top = searchHeight - halfBorderWidth;
        this.bottom = searchHeight + halfBorderWidth;
        // Bottom and right must lie strictly inside the image, because the growth loops read those
        // rows and columns directly.
        if (this.top < 0 || this.left < 0 || this.bottom >= this.height || this.right >= width) {
            throw NotFoundException.getNotFoundInstance();
        }
    }

    /**
     * Throws NotFoundException when growth reaches an image edge, when no black is met, or when a
     * corner probe finds nothing.
     */
    public ResultPoint[] detect() throws NotFoundException {

        int currentLeft = this.left;
        int currentRight = this.right;
        int currentTop = this.top;
        int currentBottom = this.bottom;
        boolean sizeExceeded = false;
        boolean foundBlackPixel = true;
        boolean foundAnyBlackPixel = false;
        boolean rightHasBlack = false;
        boolean bottomHasBlack = false;
        boolean leftHasBlack = false;
        boolean topHasBlack = false;

        // Grow the rectangle side by side until all four borders are white
        while (foundBlackPixel) {
            foundBlackPixel = false;

            boolean rightNotWhite = true;
            // The right edge keeps moving while its column holds black, or while no black has yet
            // been seen on this side. It therefore first crosses white space, then the blob, and
            // stops at the first white column after black.
            while ((rightNotWhite || !rightHasBlack) && currentRight < width) {
                rightNotWhite = containsBlack(currentTop, currentBottom, currentRight, false);
                if (rightNotWhite) {
                    currentRight++;
                    rightHasBlack = true;
                    foundBlackPixel = true;
                } else if (!rightHasBlack) {
                    currentRight++;
                }
            }
            // Reaching the image edge on any side ends growth at once, and detect then throws.
            if (currentRight >= width) {
                sizeExceeded = true;
                break;
            }

            boolean bottomNotWhite = true;
            while ((bottomNotWhite || !bottomHasBlack) && currentBottom < height) {
                bottomNotWhite = containsBlack(currentLeft, currentRight, currentBottom, true);
                if (bottomNotWhite) {
                    currentBottom++;
                    bottomHasBlack = true;
                    foundBlackPixel = true;
                } else if (!bottomHasBlack) {
                    currentBottom++;
                }
            }
            if (currentBottom >= height) {
                sizeExceeded = true;
                break;
            }

            boolean leftNotWhite = true;
            while ((leftNotWhite || !leftHasBlack) && currentLeft >= 0) {
                leftNotWhite = containsBlack(currentTop, currentBottom, currentLeft, false);
                if (leftNotWhite) {
                    currentLeft--;
                    leftHasBlack = true;
                    foundBlackPixel = true;
                } else if (!leftHasBlack) {
                    currentLeft--;
                }
            }
            if (currentLeft < 0) {
                sizeExceeded = true;
                break;
            }

            boolean topNotWhite = true;
            while ((topNotWhite || !topHasBlack) && currentTop >= 0) {
                topNotWhite = containsBlack(currentLeft, currentRight, currentTop, true);
                if (topNotWhite) {
                    currentTop--;
                    foundBlackPixel = true;
                    topHasBlack = true;
                } else if (!topHasBlack) {
                    currentTop--;
                }
            }
            if (currentTop < 0) {
                sizeExceeded = true;
                break;
            }

            // Another full pass over all four sides runs until a pass finds no black on any side.
            if (foundBlackPixel) {
                foundAnyBlackPixel = true;
            }
        }

        if (sizeExceeded || !foundAnyBlackPixel) {
            throw NotFoundException.getNotFoundInstance();
        }

        // The final width serves as the radius cap for every corner probe, the top and bottom
        // corners included.
        int maxSize = currentRight - currentLeft;
        ResultPoint bottomLeft = null;
        int bottomLeftRadius = 1;
        // Each corner is probed along a diagonal cut across it, growing one pixel per try. For
        // bottom-left the cut runs from (left, bottom − r) to (left + r, bottom).
        while (bottomLeft == null && bottomLeftRadius < maxSize) {
            bottomLeft = findBlackOnSegment(currentLeft, currentBottom - bottomLeftRadius, currentLeft + bottomLeftRadius, currentBottom);
            bottomLeftRadius++;

        }
        if (bottomLeft == null) {
            throw NotFoundException.getNotFoundInstance();
        }

        ResultPoint topLeft = null;
        int topLeftRadius = 1;
        while (topLeft == null && topLeftRadius < maxSize) {
            topLeft = findBlackOnSegment(currentLeft, currentTop + topLeftRadius, currentLeft + topLeftRadius, currentTop);
            topLeftRadius++;

        }
        if (topLeft == null) {
            throw NotFoundException.getNotFoundInstance();
        }

        ResultPoint topRight = null;
        int topRightRadius = 1;
        while (topRight == null && topRightRadius < maxSize) {
            topRight = findBlackOnSegment(currentRight, currentTop + topRightRadius, currentRight - topRightRadius, currentTop);
            topRightRadius++;

        }
        if (topRight == null) {
            throw NotFoundException.getNotFoundInstance();
        }

        ResultPoint bottomRight = null;
        int bottomRightRadius = 1;
        while (bottomRight == null && bottomRightRadius < maxSize) {
            bottomRight = findBlackOnSegment(currentRight, currentBottom - bottomRightRadius, currentRight - bottomRightRadius, currentBottom);
            bottomRightRadius++;

        }
        if (bottomRight == null) {
            throw NotFoundException.getNotFoundInstance();
        }
        return expandCorners(bottomRight, bottomLeft, topRight, topLeft);
    }

    /**
     * Moves each corner one pixel, with the signs chosen by whether bottomRight lies left of the
     * image's horizontal centre. For example, topLeft becomes (x−1, y+1) in the first case and
     * (x+1, y+1) in the second.
     */
    private ResultPoint[] expandCorners(ResultPoint bottomRight, ResultPoint bottomLeft,
                                      ResultPoint topRight, ResultPoint topLeft) {
        float bx = bottomRight.getX();
        float by = bottomRight.getY();
        float blx = bottomLeft.getX();
        float bly = bottomLeft.getY();
        float trx = topRight.getX();
        float tary = topRight.getY();
        float tlx = topLeft.getX();
        float tly = topLeft.getY();

        if (bx < width / 2.0f) {
            return new ResultPoint[]{
                    new ResultPoint(tlx - 1, tly + 1),
                    new ResultPoint(blx + 1, bly + 1),
                    new ResultPoint(trx - 1, tary - 1),
                    new ResultPoint(bx + 1, by - 1)
            };
        } else {
            return new ResultPoint[]{
                    new ResultPoint(tlx + 1, tly + 1),
                    new ResultPoint(blx + 1, bly - 1),
                    new ResultPoint(trx - 1, tary + 1),
                    new ResultPoint(bx - 1, by - 1)
            };
        }
    }

    /**
     * With vertical true it checks row fixed across columns a..b; with false it checks column
     * fixed across rows a..b, both ends inclusive. BitMatrix.get takes (x, y).
     */
    private boolean containsBlack(int a, int b, int fixed, boolean vertical) {

        if (vertical) {
            for (int y = a; y <= b; y++) {
                if (image.get(y, fixed)) {
                    return true;
                }
            }
        } else {
            for (int x = a; x <= b; x++) {
                if (image.get(fixed, x)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Samples dist evenly spaced points from start toward end, leaving out the end point itself.
     * It returns the first black point, rounded to whole pixels, or null if none is black.
     */
    private ResultPoint findBlackOnSegment(float startX,
                                        float startY,
                                        float endX,
                                        float endY) {

        // With r = 3 the length is 4.24, so dist is 4 with steps of 0.75 and samples at i = 0..3.
        // With r = 1, dist is 1 and only the start point is tested.
        int dist = GeometryUtils.round(GeometryUtils.floatDistance(startX, startY, endX, endY));
        float xStep = (endX - startX) / dist;
        float yStep = (endY - startY) / dist;

        for (int i = 0; i < dist; i++) {
            int x = GeometryUtils.round(startX + i * xStep);
            int y = GeometryUtils.round(startY + i * yStep);
            if (image.get(x, y)) {
                return new ResultPoint(x, y);
            }
        }
        return null;
    }
}

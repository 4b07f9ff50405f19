/*
 * Draws a filled downward arrow scaled to the drawable's bounds, using the inherited paint. A
 * shaft runs from the top edge down to a 45° head whose tip sits at the bottom centre.
 */
package app.drawable;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;

import androidx.annotation.NonNull;

import com.scwang.smart.drawable.PaintDrawable;

public class ArrowDrawable extends PaintDrawable {

    /**
     * Size the path was last built for. A 0×0 bounds matches these initial values, so the
     * still-empty path is drawn.
     */
    private int cachedWidth = 0;
    private int cachedHeight = 0;

    private Path path = new Path();

    @Override
    public void draw(@NonNull Canvas canvas) {

        Rect bounds = getBounds();
        int boundsWidth = bounds.width();
        int boundsHeight = bounds.height();
        // The path is rebuilt only when the bounds size changes, so repeated draws at the same
        // size reuse it.
        if (cachedWidth != boundsWidth || cachedHeight != boundsHeight) {

            // Shaft thickness is 30/225 of the width in integer math. At width 225 it is 30, and
            // since 0.70710677 is 1/√2, sideLengthLine ≈ 21.2 and sideLength ≈ 42.4.
            int lineWidth = 30 * boundsWidth / 225;
            float sideLengthLine = lineWidth * 0.70710677f;
            float sideLength = lineWidth / 0.70710677f;

            path.reset();
            path.moveTo(boundsWidth / 2f, boundsHeight);
            path.lineTo(0, boundsHeight / 2f);
            path.lineTo(sideLengthLine, boundsHeight / 2f - sideLengthLine);
            path.lineTo(boundsWidth / 2f - lineWidth / 2f, boundsHeight - sideLength - lineWidth / 2f);
            path.lineTo(boundsWidth / 2f - lineWidth / 2f, 0);
            path.lineTo(boundsWidth / 2f + lineWidth / 2f, 0);
            path.lineTo(boundsWidth / 2f + lineWidth / 2f, boundsHeight - sideLength - lineWidth / 2f);
            path.lineTo(boundsWidth - sideLengthLine, boundsHeight / 2f - sideLengthLine);
            path.lineTo(boundsWidth, boundsHeight / 2f);
            path.close();

            cachedWidth = boundsWidth;
            cachedHeight = boundsHeight;
        }

        canvas.drawPath(path, mPaint);
    }
}

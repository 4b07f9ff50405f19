/*
 * Draws a rectangle with four separately rounded corners, filled with fillColor and stroked when
 * strokeWidth is above zero. setBounds builds the outline path and draw paints it, so bounds must
 * be set before the first draw.
 */
package app.util;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class RoundRectDrawable extends Drawable {
    private int radiusTopLeft = 0;
    private int radiusTopRight = 0;
    private int radiusBottomLeft = 0;
    private int radiusBottomRight = 0;
    private int strokeWidth = 0;
    private int strokeColor;
    private final Paint paint;
    private Path path;
    private int left, top, right, bottom;
    private int fillColor;
    private final boolean hasStroke;

    public RoundRectDrawable(int radiusTopLeft, int radiusTopRight, int radiusBottomLeft, int radiusBottomRight, boolean hasStroke, int fillColor) {
        this.radiusTopLeft = radiusTopLeft;
        this.radiusTopRight = radiusTopRight;
        this.radiusBottomLeft = radiusBottomLeft;
        this.radiusBottomRight = radiusBottomRight;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.hasStroke = hasStroke;
        this.fillColor = fillColor;
    }

    @Override
    public void draw(Canvas canvas) {
        // A fillColor of 0 skips the fill.
        if (fillColor != 0) {
            paint.setColor(fillColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawPath(path, paint);
        }

        if (strokeWidth > 0) {
            paint.setColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.MITER);
            paint.setStrokeWidth(strokeWidth);
            canvas.drawPath(path, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the pixels outside the rounded corners stay transparent.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        // A stroke is drawn centred on the path, so insetting by half its width keeps the outer
        // edge of the stroke inside the bounds.
        if (hasStroke) {//如果有边框，调整一下
            left += strokeWidth / 2;
            top += strokeWidth / 2;
            right -= strokeWidth / 2;
            bottom -= strokeWidth / 2;
        }
        path = new Path();
        //开始绘制4个圆角
        path.moveTo(radiusTopLeft + left, top);
        path.lineTo(right - radiusTopRight, top);
        // Each corner arc sits in a square of side 2×radius at that corner. The arcs start at -90,
        // 0, 90 and 180 degrees, each sweeping 90, so the path runs clockwise. For example, with
        // bounds 0,0,100,40 and a top-right radius of 10, the top edge ends at x=90 and the arc
        // uses RectF(80,0,100,20). A radius of 0 gives a square corner.
        path.arcTo(new RectF(right - radiusTopRight * 2, top, right, top + radiusTopRight * 2), -90, 90);
        path.lineTo(right, bottom - radiusBottomRight);
        path.arcTo(new RectF(right - radiusBottomRight * 2, bottom - radiusBottomRight * 2, right, bottom), 0, 90);
        path.lineTo(radiusBottomLeft + left, bottom);
        path.arcTo(new RectF(left, bottom - radiusBottomLeft * 2, left + radiusBottomLeft * 2, bottom), 90, 90);
        path.lineTo(left, radiusTopLeft + top);
        path.arcTo(new RectF(left, top, left + radiusTopLeft * 2, top + radiusTopLeft * 2), 180, 90);

        path.close();
    }
}

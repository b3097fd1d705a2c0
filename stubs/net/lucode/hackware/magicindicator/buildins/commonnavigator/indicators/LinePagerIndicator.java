// Stand-in for MagicIndicator's LinePagerIndicator: a rounded line under the current title that slides with the pager.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

public class LinePagerIndicator extends View implements IPagerIndicator {

    /** The line has the width set by setLineWidth; otherwise it spans the whole title. */
    public static final int MODE_EXACTLY = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int mode;
    private float lineHeight;
    private float lineWidth;
    private float roundRadius;
    private Interpolator startInterpolator = new LinearInterpolator();
    private Interpolator endInterpolator = new LinearInterpolator();
    private Integer[] colors = {Color.WHITE};
    private int position;
    private float positionOffset;
    private View from;
    private View to;

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = UIUtil.dip2px(context, 3);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        this.startInterpolator = startInterpolator;
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        this.endInterpolator = endInterpolator;
    }

    public void setColors(Integer... colors) {
        this.colors = colors;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, View from, View to) {
        this.position = position;
        this.positionOffset = positionOffset;
        this.from = from;
        this.to = to;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (from == null) {
            return;
        }
        // The line's left edge follows the start interpolator and its right edge the end one, so
        // it stretches and shrinks while moving from one title to the next.
        float left = left(from) + (left(to) - left(from)) * startInterpolator.getInterpolation(positionOffset);
        float right = right(from) + (right(to) - right(from)) * endInterpolator.getInterpolation(positionOffset);
        rect.set(left, getHeight() - lineHeight, right, getHeight());
        // This stub uses the current position's colour as is, whereas MagicIndicator blends it
        // towards the next position's colour by positionOffset.
        paint.setColor(colors[position % colors.length]);
        canvas.drawRoundRect(rect, roundRadius, roundRadius, paint);
    }

    private float left(View title) {
        // Any mode other than MODE_EXACTLY spans the title view's full bounds in this stub,
        // whereas MagicIndicator's MODE_WRAP_CONTENT spans only the title's content.
        return mode == MODE_EXACTLY ? (title.getLeft() + title.getRight() - lineWidth) / 2f : title.getLeft();
    }

    private float right(View title) {
        return mode == MODE_EXACTLY ? (title.getLeft() + title.getRight() + lineWidth) / 2f : title.getRight();
    }
}

/*
 * Draws a progress line in three pieces across the width inside the padding: a reached bar, the
 * percent text, then an unreached bar. The text's width, plus an offset on each side, is taken out
 * of the line before the reached length is scaled. As a result, the text slides from the left edge
 * at 0 to the right edge at max. The measured height is the taller of the text and the bars, and
 * drawing is centred vertically in the view's actual height.
 */
package com.belrerio.luna.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrerio.luna.R;

/**
 * Horizontal progress bar with the percentage drawn between the reached and the unreached part.
 */
public class NumberProgressBar extends View {

    /**
     * This is the scale for progress. It is read only from XML and used as a divisor in onDraw, so
     * it must not be 0.
     */
    private int max;
    private int progress;
    private final float reachedBarHeight;
    private final float unreachedBarHeight;
    private final float textOffset;
    private final boolean textVisible;
    private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NumberProgressBar(@NonNull Context context) {
        this(context, null);
    }

    public NumberProgressBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, R.attr.numberProgressBarStyle);
    }

    public NumberProgressBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Values come from the layout first, then the theme's numberProgressBarStyle, then the
        // NumberProgressBar_Default style. The literal fallbacks below are used last.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NumberProgressBar, defStyleAttr, R.style.NumberProgressBar_Default);
        max = ta.getInt(R.styleable.NumberProgressBar_max1, 100);
        progress = ta.getInt(R.styleable.NumberProgressBar_progress1, 0);
        int reachedColor = ta.getColor(R.styleable.NumberProgressBar_progress_reached_color, 0xFF6049FF);
        reachedPaint.setColor(reachedColor);
        unreachedPaint.setColor(ta.getColor(R.styleable.NumberProgressBar_progress_unreached_color, 0xFFCCCCCC));
        // The text colour falls back to the reached colour when it is not set.
        textPaint.setColor(ta.getColor(R.styleable.NumberProgressBar_progress_text_color, reachedColor));
        textPaint.setTextSize(ta.getDimension(R.styleable.NumberProgressBar_progress_text_size, dp(10)));
        reachedBarHeight = ta.getDimension(R.styleable.NumberProgressBar_progress_reached_bar_height, dp(1.5f));
        unreachedBarHeight = ta.getDimension(R.styleable.NumberProgressBar_progress_unreached_bar_height, dp(1));
        textOffset = ta.getDimension(R.styleable.NumberProgressBar_progress_text_offset, dp(3));
        // Enum attribute: 0 visible, 1 invisible.
        textVisible = ta.getInt(R.styleable.NumberProgressBar_progress_text_visibility, 0) == 0;
        ta.recycle();
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Kept within 0 and max (100 unless the layout says otherwise).
     */
    public void setProgress(int progress) {
        // With a max of 100, 130 shows as 100 and -5 as 0.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Hidden text does not count toward the height, so the view can be as thin as its thicker
        // bar.
        float content = Math.max(textVisible ? textPaint.descent() - textPaint.ascent() : 0,
                Math.max(reachedBarHeight, unreachedBarHeight));
        int height = (int) Math.ceil(content) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Multiplying before dividing keeps small fractions from becoming zero, and integer
        // division truncates: 2 of 3 shows 66%.
        String text = progress * 100 / max + "%";
        // The text takes its measured width plus textOffset on both sides.
        float textWidth = textVisible ? textPaint.measureText(text) + textOffset * 2 : 0;
        float start = getPaddingLeft();
        float end = getWidth() - getPaddingRight();
        float centerY = getHeight() / 2f;
        // On a 300 px line with a 40 px text slot at progress 50 of 100, the reached bar ends at
        // 130 px. The text fills 130 to 170 and the unreached bar runs from 170 to 300.
        float reachedEnd = start + (end - start - textWidth) * progress / max;
        // At progress 0 no reached bar is drawn.
        if (reachedEnd > start) {
            canvas.drawRect(start, centerY - reachedBarHeight / 2, reachedEnd, centerY + reachedBarHeight / 2, reachedPaint);
        }
        float x = reachedEnd;
        if (textVisible) {
            // Ascent is negative, so subtracting half of ascent plus descent moves the baseline
            // down until the glyph box is centred on centerY.
            canvas.drawText(text, x + textOffset, centerY - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
            x += textWidth;
        }
        // At max the text slot ends at end, so no unreached bar is drawn.
        if (x < end) {
            canvas.drawRect(x, centerY - unreachedBarHeight / 2, end, centerY + unreachedBarHeight / 2, unreachedPaint);
        }
    }
}

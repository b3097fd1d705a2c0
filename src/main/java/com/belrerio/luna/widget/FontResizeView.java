/*
 * Draws a horizontal scale of totalGrade evenly spaced ticks, with labels over the first ticks,
 * and lets the user drag a circle along it. When the finger lifts, the circle settles on a whole
 * grade. lineStart, lineLength and gradeX recompute the geometry from the current width and
 * padding on every call, so nothing goes stale when the size changes. During a drag, sliderX holds
 * the finger's position. On release that position becomes a grade, sliderX goes back to -1, and
 * the circle is drawn on that grade's tick. Only grade changes made by touch reach the listener.
 */
package com.belrerio.luna.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrerio.luna.R;

/**
 * Font size picker: a line with one tick per grade, a label above each of the first five ticks
 * (small, standard, large, extra large, largest) drawn at growing sizes, and a round slider that
 * snaps to the nearest tick.
 */
public class FontResizeView extends View {

    /**
     * This is the number of ticks. gradeX and the label sizing divide by totalGrade - 1, so it
     * must be at least 2.
     */
    private final int totalGrade;
    /**
     * This is the starting grade, and the only label index drawn in middleTextColor.
     */
    private final int standardGrade;
    private final float minSize;
    private final float maxSize;
    /**
     * A value of 0 or less makes the line fill the width left after the padding and the slider
     * radius.
     */
    private final float horizontalLineLength;
    private final float verticalLineLength;
    private final float sliderRadius;
    private final String[] labels;
    private final int leftTextColor;
    private final int middleTextColor;
    private final int rightTextColor;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint sliderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * This is the committed grade. It is clamped to the range 0 to totalGrade - 1 whenever it is
     * set through setSliderGrade.
     */
    private int grade;
    /**
     * A negative value means no drag is in progress. A value of 0 or more is the finger's clamped
     * x, and onDraw uses it in place of the grade position.
     */
    private float sliderX = -1;
    private OnFontChangeListener onFontChangeListener;

    public FontResizeView(@NonNull Context context) {
        this(context, null);
    }

    public FontResizeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FontResizeView);
        totalGrade = ta.getInt(R.styleable.FontResizeView_totalGrade, 5);
        standardGrade = ta.getInt(R.styleable.FontResizeView_standardGrade, 1);
        minSize = ta.getDimension(R.styleable.FontResizeView_minSize, sp(14));
        maxSize = ta.getDimension(R.styleable.FontResizeView_maxSize, sp(24));
        horizontalLineLength = ta.getDimension(R.styleable.FontResizeView_horizontalLineLength, 0);
        verticalLineLength = ta.getDimension(R.styleable.FontResizeView_verticalLineLength, dp(8));
        sliderRadius = ta.getDimension(R.styleable.FontResizeView_sliderRadius, dp(12));
        linePaint.setColor(ta.getColor(R.styleable.FontResizeView_lineColor, 0xFF999999));
        linePaint.setStrokeWidth(ta.getDimension(R.styleable.FontResizeView_lineStrokeWidth, dp(1)));
        sliderPaint.setColor(ta.getColor(R.styleable.FontResizeView_sliderColor, 0xFFFFFFFF));
        // The shadow's blur is a quarter of the radius and its downward offset an eighth, so a 12
        // dp radius gives a 3 dp blur and a 1.5 dp drop.
        sliderPaint.setShadowLayer(sliderRadius / 4, 0, sliderRadius / 8,
                ta.getColor(R.styleable.FontResizeView_sliderShadowColor, 0x66000000));
        labels = new String[]{
                text(ta, R.styleable.FontResizeView_leftText, R.string.font_resize_small),
                text(ta, R.styleable.FontResizeView_middleText, R.string.font_resize_standard),
                text(ta, R.styleable.FontResizeView_largeText, R.string.font_resize_large),
                text(ta, R.styleable.FontResizeView_xlargeText, R.string.font_resize_xlarge),
                text(ta, R.styleable.FontResizeView_rightText, R.string.font_resize_super_large)
        };
        leftTextColor = ta.getColor(R.styleable.FontResizeView_leftTextColor, 0xFF333333);
        middleTextColor = ta.getColor(R.styleable.FontResizeView_middleTextColor, 0xFF333333);
        rightTextColor = ta.getColor(R.styleable.FontResizeView_rightTextColor, 0xFF333333);
        ta.recycle();
        textPaint.setTextAlign(Paint.Align.CENTER);
        grade = standardGrade;
        // The slider's shadow layer is drawn only in software.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    private String text(TypedArray ta, int index, int defaultRes) {
        String text = ta.getString(index);
        // A label left out of the layout falls back to the matching string resource.
        return text != null ? text : getContext().getString(defaultRes);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    /**
     * Moves the slider without telling the listener.
     */
    public void setSliderGrade(int grade) {
        // With five grades, 7 becomes 4 and -2 becomes 0.
        this.grade = Math.max(0, Math.min(grade, totalGrade - 1));
        // This drops any drag position, so onDraw places the circle on the new grade's tick.
        sliderX = -1;
        invalidate();
    }

    public void setOnFontChangeListener(OnFontChangeListener listener) {
        this.onFontChangeListener = listener;
    }

    private float lineStart() {
        // The width left after padding and one slider radius at each end, so the circle never
        // overruns the edges at the first or last grade.
        float available = getWidth() - getPaddingLeft() - getPaddingRight() - sliderRadius * 2;
        float length = horizontalLineLength > 0 ? Math.min(horizontalLineLength, available) : available;
        // A fixed-length line shorter than the space is centred. With 300 px available and
        // horizontalLineLength 200, the line starts 50 px past the padding and radius.
        return getPaddingLeft() + sliderRadius + (available - length) / 2;
    }

    private float lineLength() {
        float available = getWidth() - getPaddingLeft() - getPaddingRight() - sliderRadius * 2;
        return horizontalLineLength > 0 ? Math.min(horizontalLineLength, available) : available;
    }

    private float gradeX(int index) {
        // With five grades, a line start of 24 and a length of 400, grade 2 sits at 24 + 400 * 2 /
        // 4 = 224.
        return lineStart() + lineLength() * index / (totalGrade - 1);
    }

    private float lineY() {
        // The paint is set to the largest label size so the row reserves room for the tallest
        // text. onDraw sets the size again for each label afterwards.
        textPaint.setTextSize(maxSize);
        // The line sits below one line of max-size text, a 12 dp gap and one slider radius.
        return getPaddingTop() + (textPaint.descent() - textPaint.ascent()) + dp(12) + sliderRadius;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height covers the line plus whichever reaches lower, the circle or half a tick, then
        // the bottom padding and 4 dp spare. Under wrap_content the width falls back to the
        // suggested minimum.
        int height = (int) Math.ceil(lineY() + Math.max(sliderRadius, verticalLineLength / 2)) + getPaddingBottom() + (int) dp(4);
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = lineY();
        canvas.drawLine(lineStart(), y, lineStart() + lineLength(), y, linePaint);
        for (int i = 0; i < totalGrade; i++) {
            float x = gradeX(i);
            canvas.drawLine(x, y - verticalLineLength / 2, x, y + verticalLineLength / 2, linePaint);
            // Only grades that have a label get text. Any ticks beyond the label count are bare.
            if (i < labels.length) {
                // The label size grows linearly from minSize to maxSize. From 14 sp to 24 sp over
                // five grades, the sizes are 14, 16.5, 19, 21.5 and 24 sp.
                textPaint.setTextSize(minSize + (maxSize - minSize) * i / (totalGrade - 1));
                // Grade 0 uses leftTextColor and the standard grade uses middleTextColor. Every
                // other label uses rightTextColor.
                textPaint.setColor(i == 0 ? leftTextColor : i == standardGrade ? middleTextColor : rightTextColor);
                // The baseline sits a 12 dp gap above the top of the circle.
                canvas.drawText(labels[i], x, y - sliderRadius - dp(12), textPaint);
            }
        }
        canvas.drawCircle(sliderX >= 0 ? sliderX : gradeX(grade), y, sliderRadius, sliderPaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The finger's x is clamped to the line's ends, so a drag past either end pins the circle
        // there.
        float x = Math.max(lineStart(), Math.min(event.getX(), lineStart() + lineLength()));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // This keeps a scrolling parent from taking over a horizontal drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                sliderX = x;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The grade is the nearest tick, found by rounding. With five grades, a release
                // 60% along the line gives round(2.4) = 2.
                int newGrade = Math.round((x - lineStart()) / lineLength() * (totalGrade - 1));
                // This is compared before setSliderGrade overwrites grade, so a release on the
                // current tick reports nothing.
                boolean changed = newGrade != grade;
                setSliderGrade(newGrade);
                if (changed && onFontChangeListener != null) {
                    onFontChangeListener.onFontChange(grade);
                }
                return true;
        }
        // Other actions, such as extra pointers, go to the default View handling.
        return super.onTouchEvent(event);
    }

    public interface OnFontChangeListener {
        void onFontChange(int grade);
    }
}

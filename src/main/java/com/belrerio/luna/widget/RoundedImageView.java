/*
 * Clips the image to a rounded rectangle the size of the view. onDraw builds a path, clips the
 * canvas to it and lets the image draw inside. Corner radii are read once from the layout into the
 * radii array, and a per-corner attribute takes precedence over the shared cornerRadius.
 */
package com.belrerio.luna.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.belrerio.luna.R;

/**
 * ImageView clipped to rounded corners. cornerRadius sets all four; a corner's own attribute
 * overrides it.
 */
public class RoundedImageView extends AppCompatImageView {

    // Top left, top right, bottom right, bottom left, each as an x and y radius for Path.addRoundRect.
    private final float[] radii = new float[8];
    private final Path path = new Path();
    private final RectF rect = new RectF();

    public RoundedImageView(@NonNull Context context) {
        // Created from code there are no attributes, so the radii stay zero and the clip is a
        // plain rectangle.
        super(context);
    }

    public RoundedImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public RoundedImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // The styleable set is named RoundedCornerImageView, not after this class.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.RoundedCornerImageView);
        // A missing cornerRadius gives 0, which then serves as the default for any corner not set
        // on its own. With cornerRadius 8dp and cornerRadiusTopLeft 0dp, only the top-left corner
        // stays square.
        float radius = ta.getDimension(R.styleable.RoundedCornerImageView_cornerRadius, 0);
        float topLeft = ta.getDimension(R.styleable.RoundedCornerImageView_cornerRadiusTopLeft, radius);
        float topRight = ta.getDimension(R.styleable.RoundedCornerImageView_cornerRadiusTopRight, radius);
        float bottomRight = ta.getDimension(R.styleable.RoundedCornerImageView_cornerRadiusBottomRight, radius);
        float bottomLeft = ta.getDimension(R.styleable.RoundedCornerImageView_cornerRadiusBottomLeft, radius);
        ta.recycle();
        radii[0] = radii[1] = topLeft;
        radii[2] = radii[3] = topRight;
        radii[4] = radii[5] = bottomRight;
        radii[6] = radii[7] = bottomLeft;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path and rect are reused fields, so onDraw allocates nothing. reset clears the
        // previous frame's shape.
        path.reset();
        // The clip uses the whole view bounds, padding included.
        rect.set(0, 0, getWidth(), getHeight());
        path.addRoundRect(rect, radii, Path.Direction.CW);
        // Saving and restoring the canvas limits the clip to the image's own drawing, so later
        // drawing on the same canvas is not clipped.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}

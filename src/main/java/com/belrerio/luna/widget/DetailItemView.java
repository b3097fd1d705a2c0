/*
 * Inflates a fixed row layout into this FrameLayout, then applies any XML attributes onto its
 * views. Each view keeps its layout default when an attribute is absent. After construction,
 * setRightText is the only way the shown code changes the row.
 */
package com.belrerio.luna.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrerio.luna.R;
import com.belrerio.luna.databinding.LayoutDetailItemViewBinding;

/**
 * Settings row: a left label, a right value and a bottom line. Attributes that are not given keep
 * the look of layout_detail_item_view.
 */
public class DetailItemView extends FrameLayout {

    /**
     * Assigned in every constructor before anything else, so setRightText can be called right
     * after construction.
     */
    private LayoutDetailItemViewBinding binding;

    public DetailItemView(@NonNull Context context) {
        super(context);
        init(null);
    }

    public DetailItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public DetailItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // With attachToParent set to true, the inflated layout is added as this view's child, so
        // no addView call is needed.
        binding = LayoutDetailItemViewBinding.inflate(LayoutInflater.from(getContext()), this, true);
        // Instances created from code have no attributes, so the texts, colours and line stay as
        // inflated.
        if (attrs == null) return;
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.DetailItemView);
        // The two texts are applied unconditionally. A missing attribute yields null, which sets
        // empty text and drops any text the layout gave.
        binding.txtLeft.setText(ta.getString(R.styleable.DetailItemView_txt_left));
        binding.txtRight.setText(ta.getString(R.styleable.DetailItemView_txt_right));
        // The hasValue guards keep the layout's colour, because the 0 fallback would make the text
        // fully transparent.
        if (ta.hasValue(R.styleable.DetailItemView_txt_left_color)) {
            binding.txtLeft.setTextColor(ta.getColor(R.styleable.DetailItemView_txt_left_color, 0));
        }
        if (ta.hasValue(R.styleable.DetailItemView_txt_right_color)) {
            binding.txtRight.setTextColor(ta.getColor(R.styleable.DetailItemView_txt_right_color, 0));
        }
        if (ta.hasValue(R.styleable.DetailItemView_txt_left_size)) {
            // getDimension already returns pixels, so the size is set in PX units; setting it as
            // sp would scale it a second time.
            binding.txtLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimension(R.styleable.DetailItemView_txt_left_size, 0));
        }
        if (ta.hasValue(R.styleable.DetailItemView_txt_right_size)) {
            binding.txtRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimension(R.styleable.DetailItemView_txt_right_size, 0));
        }
        // The line stays visible unless line_show is set to false.
        binding.line.setVisibility(ta.getBoolean(R.styleable.DetailItemView_line_show, true) ? VISIBLE : GONE);
        if (ta.hasValue(R.styleable.DetailItemView_line_color)) {
            binding.line.setBackgroundColor(ta.getColor(R.styleable.DetailItemView_line_color, 0));
        }
        if (ta.hasValue(R.styleable.DetailItemView_line_height)) {
            ViewGroup.LayoutParams params = binding.line.getLayoutParams();
            // The fallback of 1 is not reached here because hasValue was true.
            // getDimensionPixelSize rounds to whole pixels and keeps a non-zero height at least 1
            // px.
            params.height = ta.getDimensionPixelSize(R.styleable.DetailItemView_line_height, 1);
            binding.line.setLayoutParams(params);
        }
        // After recycle the TypedArray goes back to the pool and must not be read again.
        ta.recycle();
    }

    public void setRightText(String text) {
        binding.txtRight.setText(text);
    }
}

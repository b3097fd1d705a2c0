/*
 * Adds a tap-to-clear icon to an edit field by putting a drawable in the end compound-drawable
 * slot. The slot is recomputed after every text change and every focus change. Touch handling then
 * checks whether an up event landed in the end padding while the slot is filled. Start, top and
 * bottom drawables from the layout are passed through untouched.
 */
package com.belrerio.luna.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.belrerio.luna.R;

/**
 * EditText with a clear icon at its end, shown while it has focus and text. Tapping the icon
 * empties the field.
 */
public class ClearEditText extends AppCompatEditText {

    /**
     * The icon is kept even while it is hidden, so it can be put back into the end slot. Its
     * bounds are set once in init.
     */
    private Drawable clearDrawable;

    public ClearEditText(@NonNull Context context) {
        super(context);
        init();
    }

    public ClearEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearEditText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // A drawableEnd from the layout is used as the icon; otherwise the grey round close icon.
        clearDrawable = getCompoundDrawablesRelative()[2];
        if (clearDrawable == null) {
            clearDrawable = ContextCompat.getDrawable(getContext(), R.drawable.icon_round_gray_close);
        }
        // setCompoundDrawablesRelative uses the drawable's current bounds, which start empty, so
        // without this the icon would not show.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearIcon();
            }
        });
        // This runs once at construction, so a drawableEnd from the layout is hidden until the
        // field has focus and text.
        updateClearIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    private void updateClearIcon() {
        // A focused field holding "a" shows the icon. The same field unfocused, or focused but
        // empty, does not.
        boolean visible = hasFocus() && getText() != null && getText().length() > 0;
        Drawable[] drawables = getCompoundDrawablesRelative();
        // The other three slots are read back and passed through, so only the end slot changes.
        setCompoundDrawablesRelative(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the up event is intercepted. Down and move events still reach the normal EditText
        // handling.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawablesRelative()[2] != null) {
            // The icon's touch area is the end padding strip, in either layout direction.
            boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
            // Compound end padding counts the icon's width plus the drawable padding and the end
            // padding, so the tap target is wider than the icon itself.
            int iconWidth = getCompoundPaddingEnd();
            // In left-to-right layout, a 300 px wide field with 40 px of compound end padding
            // treats any x of 260 or more as a tap on the icon. In right-to-left layout the strip
            // is x 0 to 40.
            boolean onIcon = rtl ? event.getX() <= iconWidth : event.getX() >= getWidth() - iconWidth;
            if (onIcon) {
                setText("");
                // Returning true consumes this up event, so the super class never sees it.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}

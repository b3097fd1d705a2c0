/*
 * A title bar that inflates its own layout and exposes setters for the title, a title image, the
 * back view, a right text button and a right icon button. When built from XML, init reads the
 * TitleBar attributes into locals, recycles the TypedArray, and then applies each value through
 * the same public setters that code can call later. When built in code, it keeps the layout's
 * defaults. onMeasure pads the top by the system status bar height.
 */
package com.belrerio.luna.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.belrerio.luna.R;

public class TitleBar  extends RelativeLayout {

    private AppCompatImageView mTitleImg;
    private AppCompatImageView iv_back;
    private LinearLayout mTitleLayout;
    private AppCompatImageView iv_right_button;
    private AppCompatTextView txt_right_button;
    private AppCompatTextView txt_title;

    public TitleBar(@NonNull Context context) {
        super(context);
        init(null);
    }

    public TitleBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public TitleBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }


    private void init(AttributeSet attrs) {
        // The layout is inflated with this view as its parent, so the findViewById calls below
        // search the inflated children.
        inflate(getContext(), R.layout.layout_title_bar, this);
        txt_title = findViewById(R.id.title_bar_title);
        txt_right_button = findViewById(R.id.title_bar_right_button);
        iv_right_button = findViewById(R.id.title_bar_right_icon_button);
        mTitleImg = findViewById(R.id.title_img);
        iv_back = findViewById(R.id.back);
        mTitleLayout = findViewById(R.id.title_layout_title);

        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.TitleBar);
            // Attributes are read by index into the TitleBar styleable; a missing resource id
            // becomes -1 and a missing back icon colour becomes -2, and the setters below treat
            // these as unset.
            String btnText = ta.getString(5);
            String titleText = ta.getString(8);
            boolean backEnable = ta.getBoolean(0, true);
            int btnColor = ta.getColor(6, getContext().getColor(R.color.title_color));
            int bgColor = ta.getColor(3, getContext().getColor(R.color.title_background_color));
            int btnIcon = ta.getResourceId(4, -1);
            int backIcon = ta.getResourceId(1, -1);
            int titleImage = ta.getResourceId(7, -1);
            int titleTextColor = ta.getColor(9, getContext().getColor(R.color.title_color));
            int backIconColor = ta.getColor(2, -2);

            // Every value has already been copied into a local, so the array can be recycled
            // before the setters run.
            ta.recycle();

            // The back icon is replaced first and tinted last, so any tint applies to the new
            // drawable rather than the old one.
            setBackIcon(backIcon);
            setTitleTextColor(titleTextColor);
            setTitle(titleText);
            setButtonText(btnText);
            setBackEnable(backEnable);
            setBg(bgColor);
            setRightButtonIcon(btnIcon);
            setTitleImage(titleImage);
            setRightButtonTextColor(btnColor);
            setBackIconColor(backIconColor);
        }
    }

    public void setBackIconColor(int color) {
        // -2 means no tint. mutate gives this view its own drawable state, so the tint does not
        // reach other users of the same drawable.
        if (color != -2 && getBack().getDrawable() != null) getBack().getDrawable().mutate().setTint(color);
    }

    public void setBackIcon(int iconId) {
        if (iconId == -1) return;
        iv_back.setImageResource(iconId);
    }

    public void setRightButtonTextColor(int color) {
        txt_right_button.setTextColor(color);
    }

    public AppCompatImageView getBack() {
        return iv_back;
    }

    public void setTitleImage(int titleImage) {
        // -1 hides the image and leaves the previous image set; any other id shows the view and
        // loads that resource.
        mTitleImg.setVisibility(titleImage == -1 ? GONE : VISIBLE);
        if (titleImage != -1) mTitleImg.setImageResource(titleImage);
    }

    public void setRightButtonIcon(int iconId) {
        // -1 hides the icon button without clearing its image.
        if (iconId == -1) {
            iv_right_button.setVisibility(GONE);
            return;
        }

        iv_right_button.setVisibility(VISIBLE);
        iv_right_button.setImageResource(iconId);
    }

    public AppCompatImageView getRightIconButton() {
        return iv_right_button;
    }

    public AppCompatTextView getRightTextButton() {
        return txt_right_button;
    }

    public void setBg(int color) {
        setBackgroundColor(color);
    }

    public void setBackEnable(boolean backEnable) {
        iv_back.setVisibility(backEnable ? VISIBLE : GONE);
    }

    public void setOnRightButtonClickListener(OnClickListener clickListener) {
        txt_right_button.setOnClickListener(clickListener);
    }

    public void setOnRightIconButtonClickListener(OnClickListener clickListener) {
        iv_right_button.setOnClickListener(clickListener);
    }

    public void setOnTitleClickListener(OnClickListener clickListener) {
        mTitleLayout.setOnClickListener(clickListener);
    }

    public void setButtonText(String text) {
        // A null or empty text hides the button; any other text shows it.
        txt_right_button.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        txt_right_button.setText(text);
    }

    public void setTitle(String text) {
        txt_title.setText(text);
    }

    public void setTitleTextColor(int textColor) {
        txt_title.setTextColor(textColor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        //顶部留出状态栏高度的内边距
        int resourceId = getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusHeight = getContext().getResources().getDimensionPixelSize(resourceId);
        setPadding(getPaddingLeft(), statusHeight, getPaddingRight(), getPaddingBottom());
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Enabling or disabling the bar also enables or disables the back view, since the base
        // method does not pass the state down to children.
        getBack().setEnabled(enabled);
    }
}

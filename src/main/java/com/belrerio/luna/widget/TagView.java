/*
 * Shows a deduplicated list of strings as wrapping chips, each with an optional close icon that
 * removes its tag. Every change to the list goes through updateTags, which discards all children
 * and inflates one chip per tag in list order. The style fields are read only during that rebuild,
 * so setters called afterwards take effect on the next add, clear or close.
 */
package com.belrerio.luna.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.belrerio.luna.R;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class TagView  extends FlexboxLayout {
    private Context context;
    private FlexboxLayout container;
    private List<String> tags;
    private boolean isShow;
    private int txtColor = 0;
    private int tagBgColor = 0;
    private OnItemClickListener mOnItemClickListener;

    public TagView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public TagView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TagView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        tags = new ArrayList<>();
        this.setFlexDirection(FlexDirection.ROW);
        this.setFlexWrap(FlexWrap.WRAP);
        // Chips are added to this view itself, so the class is its own flex container, laid out in
        // rows that wrap.
        container = this;
    }

    public void clearTag() {
        tags.clear();
        updateTags();
    }

    public void setCloseShow(boolean isShow) {
        this.isShow = isShow;
    }

    public void setTextColor(int txtColor) {
        this.txtColor = txtColor;
    }

    public void setTagBgColor(int tagBgColor) {
        this.tagBgColor = tagBgColor;
    }

    public void addTag(String tag) {
        tags.add(tag);
        // distinct keeps each first occurrence in order, so adding "b" to [a, b] gives [a, b, b]
        // and then [a, b]; the field is replaced by the new list.
        tags = tags.stream().distinct().collect(Collectors.toList());
        updateTags();
    }

    public void addTag(List<String> newTags) {
        tags.addAll(newTags);
        tags = tags.stream().distinct().collect(Collectors.toList());
        updateTags();
    }

    public interface OnItemClickListener {
        void onItemClick(String label);
    }

    private void updateTags() {
        container.removeAllViews();
        for (String tag : tags) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_tag_item, null);
            AppCompatTextView txt_label_name = view.findViewById(R.id.txt_label_name);
            AppCompatImageView iv_label_close = view.findViewById(R.id.iv_label_close);
            ShapeLinearLayout ll_tag = view.findViewById(R.id.ll_tag);
            if (!isShow) iv_label_close.setVisibility(GONE);
            // Zero means no colour was set; the stored value goes to getColor as a colour resource
            // id, not as an ARGB value.
            if (txtColor != 0) txt_label_name.setTextColor(getResources().getColor(txtColor));
            if (tagBgColor != 0) ll_tag.getShapeDrawableBuilder().setSolidColor(getResources().getColor(tagBgColor)).intoBackground();
            txt_label_name.setText(tag);
            iv_label_close.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes by string equality; since the list holds no duplicates, at most one
                    // tag goes, and then every chip is rebuilt.
                    TagView.this.tags.remove(tag);
                    updateTags();
                }
            });
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read at click time, so one set after the chips were built
                    // still receives clicks, and a null listener makes the click do nothing.
                    if (mOnItemClickListener != null) mOnItemClickListener.onItemClick(tag);
                }
            });
            container.addView(view);
        }
    }

    public String getTags() {
        // Joins tags with commas in display order; for example, [a, b] gives "a,b".
        return String.join(",", tags);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

}

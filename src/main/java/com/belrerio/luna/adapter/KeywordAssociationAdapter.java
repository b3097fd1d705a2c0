/*
 * Shows keyword suggestions and colours the first case-insensitive match of the current highlight
 * text in each one. Any "连续剧" in a keyword is shown as "电视剧" before matching. setHighlightText
 * stores the text and rebinds every row.
 */
package com.belrerio.luna.adapter;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belrerio.luna.R;
import com.belrerio.luna.model.KeyWordModel;

public class KeywordAssociationAdapter extends BaseQuickAdapter<KeyWordModel, CustomViewHolder> {
    
    /**
     * Empty by default, so rows show plain text until setHighlightText is called.
     * TextUtils.isEmpty treats null the same as empty.
     */
    private String highlightText = "";
    
    public KeywordAssociationAdapter() {
        super(R.layout.item_keyword_association);
    }
    
    @Override
    protected void convert(@NonNull CustomViewHolder holder, KeyWordModel item) {
        String keyword = item.getKeyword();
        // 调整搜索结果的展示，把连续剧的展示改为电视剧
        if (keyword != null && keyword.contains("连续剧")) {
            keyword = keyword.replace("连续剧", "电视剧");
        }
        
        if (!TextUtils.isEmpty(highlightText) && !TextUtils.isEmpty(keyword)) {
            SpannableStringBuilder spannableString = new SpannableStringBuilder(keyword);
            String lowerKeyword = keyword.toLowerCase();
            String lowerHighlight = highlightText.toLowerCase();
            
            // Both strings are lower-cased so matching ignores case, but the span goes on the
            // original keyword. For example, keyword "Abc" with highlight "b" gives start 1 and
            // end 2. Only the first occurrence is coloured.
            int start = lowerKeyword.indexOf(lowerHighlight);
            if (start >= 0) {
                int end = start + highlightText.length();
                // 高亮显示匹配的文字颜色
                spannableString.setSpan(
                    new ForegroundColorSpan(getContext().getColor(R.color.rgb_ff5c5c)),
                    start,
                    end,
                    SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                holder.setText(R.id.txt_content, spannableString);
            } else {
                holder.setText(R.id.txt_content, keyword);
            }
        } else {
            holder.setText(R.id.txt_content, keyword);
        }
    }
    
    /**
     * 设置高亮文字
     */
    public void setHighlightText(String highlightText) {
        this.highlightText = highlightText;
        // Every row's colouring depends on this field, so all rows are rebound rather than just
        // one.
        notifyDataSetChanged();
    }
}

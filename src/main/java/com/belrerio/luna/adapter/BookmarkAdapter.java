/*
 * Binds bookmark entries into item_bookmark rows with the title, the collected URL, a reformatted
 * creation time and a checkbox. The checkbox icon follows the item's select flag and its
 * visibility follows its show flag, so a caller switches edit mode by updating those flags and
 * refreshing.
 */
package com.belrerio.luna.adapter;

import android.annotation.SuppressLint;

import androidx.appcompat.widget.AppCompatImageView;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belrerio.luna.R;
import com.belrerio.luna.model.BookmarkModel;

public class BookmarkAdapter extends BaseQuickAdapter<BookmarkModel, CustomViewHolder> {

    public BookmarkAdapter() {
        super(R.layout.item_bookmark);
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    protected void convert(CustomViewHolder holder, BookmarkModel model) {
        holder.setText(R.id.txt_title, model.getTitle());
        holder.setText(R.id.txt_subtitle,model.getCollectUrl());

        // The stored creation string is parsed with TimeUtils' default pattern, then rewritten as
        // year, month, day and hour:minute with Chinese date characters.
        String timeDiff = TimeUtils.date2String(TimeUtils.string2Date(model.getCreateTime()),"yyyy年MM月dd日 HH:mm");
        holder.setText(R.id.txt_time, timeDiff);

        AppCompatImageView checkbox = holder.findView(R.id.checkbox);
        if( model.isSelect()){
            checkbox.setImageResource(R.drawable.icon_select);
        }else {
            checkbox.setImageResource(R.drawable.icon_unselect);
        }

        if(model.isShow()){
            holder.setGone(R.id.checkbox,false);
        }else {
            holder.setGone(R.id.checkbox,true);
        }

    }
}

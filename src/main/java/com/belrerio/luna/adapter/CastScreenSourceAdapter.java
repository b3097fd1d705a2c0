/*
 * Shows playback sources as a selectable list with the first source selected by default. Binding
 * styles each row from the selected index. A tap moves that index, redraws every row and passes
 * the tapped source to the listener. The list is fixed at construction and owned by the caller.
 */
package com.belrerio.luna.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrerio.luna.R;
import com.belrerio.luna.databinding.ItemSourceBinding;
import com.belrerio.luna.model.VideoSourceChildModel;

import java.util.List;

public class CastScreenSourceAdapter extends RecyclerView.Adapter<CastScreenSourceAdapter.ViewHolder> {
    private final List<VideoSourceChildModel> data;
    /**
     * Starts at 0, so the first source is styled as selected before any tap.
     */
    private int selectedPosition = 0;
    private OnSourceSelectedListener onSourceSelectedListener;

    public CastScreenSourceAdapter(List<VideoSourceChildModel> data) {
        this.data = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemSourceBinding binding = ItemSourceBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // 安全检查
        int adapterPosition = holder.getAdapterPosition();
        if (adapterPosition != RecyclerView.NO_POSITION) {
            VideoSourceChildModel source = data.get(adapterPosition);
            holder.textView.setText(source.getTitle());

            // 设置选中状态样式
            if (adapterPosition == selectedPosition) {
                holder.textView.setBackgroundResource(R.drawable.shape_source_item_selected);
                holder.textView.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.white));
            } else {
                holder.textView.setBackgroundResource(R.drawable.shape_source_item);
                holder.textView.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.text_color_primary));
            }
        }

        //监听item点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int clickedPosition = holder.getAdapterPosition();
                // A tap on a row that is being removed or not yet placed reports NO_POSITION and
                // is ignored, which keeps data.get from receiving -1.
                if (clickedPosition == RecyclerView.NO_POSITION) return;
                
                // 更新选中位置
                selectedPosition = clickedPosition;
                
                // 先通知数据变化，确保UI立即更新
                notifyDataSetChanged();
                
                // 然后调用回调
                if (onSourceSelectedListener != null) {
                    // The source is read after the refresh call. notifyDataSetChanged only
                    // schedules a rebind and does not alter data, so the tapped index still points
                    // to the same source.
                    onSourceSelectedListener.onSourceSelected(data.get(clickedPosition));

                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    public void setOnSourceSelectedListener(OnSourceSelectedListener listener) {
        this.onSourceSelectedListener = listener;
    }

    public interface OnSourceSelectedListener {
        void onSourceSelected(VideoSourceChildModel source);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView textView;

        ViewHolder(@NonNull ItemSourceBinding binding) {
            super(binding.getRoot());
            textView = binding.sourceText;
        }
    }
}

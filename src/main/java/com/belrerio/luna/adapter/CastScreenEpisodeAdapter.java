/*
 * Shows episodes as numbered buttons and keeps one selected position, starting at the first item.
 * Selection changes either from code through setSelectedPosition or from a tap. Both repaint every
 * row, so the selected one gets the highlighted background and white text while the others revert.
 * setList swaps the whole backing list but leaves the selected index unchanged.
 */
package com.belrerio.luna.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrerio.luna.R;
import com.belrerio.luna.databinding.ItemEpisodeBinding;
import com.belrerio.luna.model.EpisodeInfo;

import java.util.List;

public class CastScreenEpisodeAdapter extends RecyclerView.Adapter<CastScreenEpisodeAdapter.ViewHolder> {
    private List<EpisodeInfo> data;
    /**
     * Index into data of the highlighted episode; it defaults to 0, so the first episode appears
     * selected before any tap.
     */
    private int selectedPosition = 0;
    private OnItemClickListener onItemClickListener;
    
    public CastScreenEpisodeAdapter(List<EpisodeInfo> data) {
        this.data = data;
    }
    
    public void setList(List<EpisodeInfo> data) {
        this.data = data;
        notifyDataSetChanged();
    }
    
    public int getSelectedPosition() {
        return selectedPosition;
    }
    
    public void setSelectedPosition(int position) {
        // Out-of-range positions are ignored without error: 5 on a five-item list leaves the
        // current selection and skips the refresh.
        if (position >= 0 && position < data.size()) {
            this.selectedPosition = position;
            notifyDataSetChanged();
        }
    }
    
    // 设置点击监听器
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
    
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemEpisodeBinding binding = ItemEpisodeBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        EpisodeInfo episodeInfo = data.get(position);
        // The label is the episode's numeric id, not its list position.
        holder.textView.setText(String.valueOf(episodeInfo.getId()));
        
        // 根据选中状态设置背景
        if (position == selectedPosition) {
            holder.textView.setBackgroundResource(R.drawable.shape_episode_item_selected);
            holder.textView.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.white));
        } else {
            holder.textView.setBackgroundResource(R.drawable.shape_episode_item);
            holder.textView.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.text_color_primary));
        }
        
        //监听item点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int adapterPosition = holder.getAdapterPosition();
                // A row being removed or not yet laid out reports NO_POSITION; the tap is dropped
                // then instead of indexing the list with -1.
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    // 更新选中位置
                    selectedPosition = adapterPosition;
                    // Position and item are fixed before the refresh, and the listener runs after
                    // it, so the highlight is already updated when the callback reacts to the
                    // chosen episode.
                    final int capturedPosition = adapterPosition;
                    final EpisodeInfo capturedItem = data.get(capturedPosition);
                    // 立即更新UI
                    notifyDataSetChanged();
                    // 然后调用回调
                    if (onItemClickListener != null) {
                        onItemClickListener.onProjectionControlNotNull(capturedPosition, capturedItem);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    // ViewHolder 类
    @SuppressLint("SetTextI18n")
    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView textView;

        ViewHolder(ItemEpisodeBinding binding) {
            super(binding.getRoot());
            textView = binding.episodeText;
        }
    }
    
    // 点击监听接口
    public interface OnItemClickListener {
        void onProjectionControlNotNull(int position, EpisodeInfo item);
    }
}

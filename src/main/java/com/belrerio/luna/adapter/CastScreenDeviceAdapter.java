/*
 * Lists discovered Cling UPnP devices for casting and tracks one highlighted row. The caller owns
 * the device list passed in, and the adapter reads it on every bind, so changes to that list need
 * a notify call from outside. Tapping a row records its position, redraws all rows so only that
 * one shows the success icon, then hands the device to the registered listener. clearPosition
 * drops the highlight.
 */
package com.belrerio.luna.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrerio.luna.R;
import com.belrerio.luna.databinding.ItemDeviceBinding;

import java.util.List;

import org.fourthline.cling.model.meta.Device;

public class CastScreenDeviceAdapter extends RecyclerView.Adapter<CastScreenDeviceAdapter.ViewHolder> {
    private final List<Device> data;
    /**
     * Adapter position of the highlighted row; -1 matches no row, so nothing is highlighted at
     * start or after clearPosition.
     */
    private int selected = -1;
    private OnDeviceClickListener onDeviceClickListener;

    public CastScreenDeviceAdapter(List<Device> data) {
        this.data = data;
    }

    public  void setOnDeviceClickListener(OnDeviceClickListener onDeviceClickListener) {
        this.onDeviceClickListener = onDeviceClickListener;
    }
    public void clearPosition() {
        selected = -1;
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemDeviceBinding binding = ItemDeviceBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false); // 获取binding对象
        return new ViewHolder(binding);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Device device = data.get(position);
        // Prefers the friendly name from the device details and falls back to the display string
        // when details are absent.
        if (device.getDetails() != null) {
            holder.nameTextView.setText(device.getDetails().getFriendlyName());
        } else {
            // 使用设备名称作为备选
            holder.nameTextView.setText(device.getDisplayString());
        }

        // 设置选中状态
        if(selected == position){
            holder.statusImageView.setImageResource(R.drawable.icon_success);
        }else{
            holder.statusImageView.setImageResource(R.drawable.icon_un_select);
        }

        //监听select
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder's current position is read at click time rather than the bound one,
                // because rows may have moved since binding. A full refresh is needed so the
                // previously highlighted row loses its icon.
                selected = holder.getAdapterPosition();
                notifyDataSetChanged();
                if (onDeviceClickListener!= null) {
                    onDeviceClickListener.onDeviceClick(device);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size(); // 返回数据项的数量
    }

    // ViewHolder 类，继承自 RecyclerView.ViewHolder
    // 为每个item_device布局设置binding
    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView nameTextView;
        final ImageView statusImageView;

        ViewHolder(ItemDeviceBinding binding) {
            super(binding.getRoot());
            nameTextView = binding.deviceName;
            statusImageView = binding.deviceStatus;


        }
    }
    public interface OnDeviceClickListener {
        void onDeviceClick(Device device);
    }
}

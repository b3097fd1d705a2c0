/*
 * Binds a list of Cling UPnP devices to rows from device_item, each showing a name and an address.
 * The name is the friendly name from the device details or, failing that, the display string.
 * Remote devices show the host of their descriptor URL, and other devices a local-device label. A
 * tap passes the device to the listener, and a long press opens a dialog with the device's
 * details.
 */
package com.belrerio.luna.ui.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.belrerio.luna.R;

import java.util.List;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.RemoteDevice;

public class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.ViewHolder> {
    /**
     * Held by reference, so the adapter shows later changes the caller makes to this list after
     * notifying it; getItemCount treats a null list as empty.
     */
    private List<Device> deviceList;
    private OnDeviceClickListener listener;

    public interface OnDeviceClickListener {
        void onDeviceClick(Device device);
    }

    public DeviceAdapter(List<Device> deviceList, OnDeviceClickListener listener) {
        this.deviceList = deviceList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.device_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Device device = deviceList.get(position);

        // 设置设备名称
        String deviceName = getDeviceName(device);
        holder.tvDeviceName.setText(deviceName);

        // 设置设备地址（从设备描述URL提取）
        if (device instanceof RemoteDevice) {
            RemoteDevice remoteDevice = (RemoteDevice) device;
            try {
                // Any exception on this chain shows the unknown-address text instead of breaking
                // the bind.
                String address = remoteDevice.getIdentity().getDescriptorURL().getHost();
                holder.tvDeviceAddress.setText(address);
            } catch (Exception e) {
                holder.tvDeviceAddress.setText("未知地址");
            }
        } else {
            holder.tvDeviceAddress.setText("本地设备");
        }

        // 设置点击事件
        holder.itemView.setOnClickListener(v -> {
            // position is captured at bind time; the size check skips the callback if the list has
            // since shrunk below it.
            if (listener != null && position < deviceList.size()) {
                listener.onDeviceClick(deviceList.get(position));
            }
        });

        // 设置长按事件 - 显示设备详情
        holder.itemView.setOnLongClickListener(v -> {
            showDeviceInfo(device, holder.itemView.getContext());
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return deviceList != null ? deviceList.size() : 0;
    }

    /**
     * Falls back to getDisplayString() when the details or their friendly name are null.
     */
    private String getDeviceName(Device device) {
        if (device.getDetails() != null && device.getDetails().getFriendlyName() != null) {
            return device.getDetails().getFriendlyName();
        }
        return device.getDisplayString();
    }

    /**
     * Lists the name, type, manufacturer and model in a dialog; manufacturer and model show "未知"
     * when their detail objects are missing.
     */
    private void showDeviceInfo(Device device, Context context) {
        StringBuilder info = new StringBuilder();
        info.append("设备名称: ").append(getDeviceName(device)).append("\n");
        info.append("设备类型: ").append(device.getType().getType()).append("\n");
        info.append("制造商: ").append(device.getDetails() != null && device.getDetails().getManufacturerDetails() != null
                ? device.getDetails().getManufacturerDetails().getManufacturer() : "未知").append("\n");
        info.append("型号: ").append(device.getDetails() != null && device.getDetails().getModelDetails() != null
                ? device.getDetails().getModelDetails().getModelName() : "未知").append("\n");

        // 显示AlertDialog
        new androidx.appcompat.app.AlertDialog.Builder(context)
            .setTitle("设备信息")
            .setMessage(info.toString())
            .setPositiveButton("确定", null)
            .show();
    }

    /**
     * Caches the row's views by id once per inflated row, so binding does not search the layout
     * again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivDeviceIcon;
        TextView tvDeviceName;
        TextView tvDeviceAddress;
        ImageView ivDeviceType;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivDeviceIcon = itemView.findViewById(R.id.iv_device_icon);
            tvDeviceName = itemView.findViewById(R.id.tv_device_name);
            tvDeviceAddress = itemView.findViewById(R.id.tv_device_address);
            ivDeviceType = itemView.findViewById(R.id.iv_device_type);
        }
    }
}

/*
 * Shows devices in a RecyclerView, one row per list entry, with an icon, display name, serial
 * number, signal icon and RSSI in dBm. Rows are inflated from device_list_item, and tapping a row
 * reports its adapter position to the OnDeviceClickListener. A bind with a non-empty payload
 * refreshes only the signal parts of a row, so RSSI updates do not redraw the whole item.
 */
package com.alrorio.author.authorconfig.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrorio.author.authorconfig.R;
import com.alrorio.author.authorconfig.model.Device;
import com.alrorio.author.authorconfig.icon.IconResolver;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DeviceListAdapter extends RecyclerView.Adapter<DeviceListAdapter.DeviceViewHolder> {

    /**
     * Held by reference, so the caller must notify the adapter after changing the list.
     */
    private ArrayList<Device> devices;
    private OnDeviceClickListener listener;

    public interface OnDeviceClickListener {
        public void onItemClick(int position);
    }

    public DeviceListAdapter(ArrayList<Device> devices, OnDeviceClickListener listener) {
        this.devices = devices;
        this.listener = listener;
    }

    @Override
    public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.device_list_item, parent, false);
        DeviceViewHolder vh = new DeviceViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(DeviceViewHolder holder, final int position) {
        Device device = devices.get(position);
        // The row's own view supplies the Context for the localized serial prefix and the dBm
        // unit.
        Context context = holder.numberText.getContext();
        holder.iconImage.setImageResource(IconResolver.lockIcon(device.getType()));
        holder.nameText.setText(device.getDisplayName(context));
        holder.numberText.setText(String.format(Locale.getDefault(), "%s %s",
                context.getString(R.string.shared_serial_number),
                device.getSerialNumber()));
        holder.itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured when this row was bound, not a lookup at click
                // time.
                listener.onItemClick(position);
            }
        });
        // The icon and the RSSI text both come from getRssi, the same pair the partial bind below
        // refreshes.
        holder.signalLevelIcon.setImageResource(IconResolver.signalIcon(device.getRssi()));
        holder.rssiText.setText(String.format(Locale.getDefault(), "%d %s",
                device.getRssi(),
                context.getString(R.string.shared_dbm)));
    }

    @Override
    public void onBindViewHolder(DeviceViewHolder holder, int position, List<Object> payloads) {
        Device device = devices.get(position);
        // Any payload, whatever its contents, triggers the signal-only refresh; an empty list
        // falls back to the full bind.
        if (!payloads.isEmpty()) {
            holder.signalLevelIcon.setImageResource(IconResolver.signalIcon(device.getRssi()));
            holder.rssiText.setText(String.format(Locale.getDefault(), "%d %s",
                    device.getRssi(),
                    holder.rssiText.getContext().getString(R.string.shared_dbm)));
        } else {
            onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // The row count follows the current size of the shared list.
        return devices.size();
    }

    /**
     * Caches the row's child views once per holder, so binds skip findViewById lookups.
     */
    public static class DeviceViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView numberText;
        public TextView rssiText;
        public ImageView iconImage;
        private View itemContainer;
        public ImageView signalLevelIcon;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.name);
            rssiText = (TextView) itemView.findViewById(R.id.rssi);
            numberText = (TextView) itemView.findViewById(R.id.number);
            iconImage = (ImageView) itemView.findViewById(R.id.icon);
            signalLevelIcon = (ImageView) itemView.findViewById(R.id.signalLevelIcon);
            itemContainer = itemView.findViewById(R.id.device_list_item_container);
        }
    }

}

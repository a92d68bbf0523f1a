/*
 * Shows tags in a RecyclerView, one item per device, using the horizontal layout and naming each
 * tag by its 1-based position rather than its device name. On each bind, a tag with a signal gets
 * an icon picked from its label type; a tag without one gets a fallback icon, grey RSSI and charge
 * text, and a no-signal string. Signal and charge images come from IconResolver. The device list
 * is shared with the caller by reference, and each bind logs the values it shows.
 */
package com.alrorio.author.authorconfig.ui;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrorio.author.authorconfig.R;
import com.alrorio.author.authorconfig.model.Device;
import com.alrorio.author.authorconfig.icon.IconResolver;

import java.util.ArrayList;
import java.util.Locale;

public final class HorizontalDeviceAdapter extends RecyclerView.Adapter<HorizontalDeviceAdapter.HorizontalViewHolder> {

    private final static String TAG = HorizontalDeviceAdapter.class.getSimpleName();

    public class HorizontalViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView rssiText;
        public ImageView iconImage;
        public ImageView signalIcon;
        public ImageView chargeBackground;
        public TextView chargeText;

        public HorizontalViewHolder(View itemView) {
            super(itemView);

            nameText = (TextView) itemView.findViewById(R.id.name);
            rssiText = (TextView) itemView.findViewById(R.id.rssi);
            iconImage = (ImageView) itemView.findViewById(R.id.icon);
            signalIcon = (ImageView) itemView.findViewById(R.id.signalLevelIcon);
            chargeBackground = (ImageView) itemView.findViewById(R.id.chargeLevelBg);
            chargeText = (TextView) itemView.findViewById(R.id.chargeLevel);
            // Removes any padding the inflated layout gives the item view.
            itemView.setPadding(0,0,0,0);
        }
    }


    private LayoutInflater inflater;
    private ArrayList<Device> devices;

    public HorizontalDeviceAdapter(Context context, ArrayList<Device> data) {
        // Created once from the constructor's Context and reused for every row.
        inflater = LayoutInflater.from(context);
        this.devices = data;
    }

    @Override
    public HorizontalDeviceAdapter.HorizontalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.horizontal, parent, false);
        HorizontalDeviceAdapter.HorizontalViewHolder vh = new HorizontalDeviceAdapter.HorizontalViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(HorizontalViewHolder holder, int position) {
        Device device = devices.get(position);
        Context context = holder.nameText.getContext();
        Log.i(TAG,"position: "+position);
        Log.i(TAG,"getName: "+device.getDisplayName(context));
        Log.i(TAG,"getRssi: "+device.getRssi());
        // getCharge and getLabelType also log on each call, so every bind writes extra lines.
        Log.i(TAG,"getCharge: "+device.getCharge());
        Log.i(TAG,"getType: "+device.getType());
        Log.i(TAG,"LabelType: "+device.getLabelType());
        // For example, position 0 shows the tag label followed by 1.
        holder.nameText.setText(String.format(Locale.getDefault(), "%s %d", context.getString(R.string.tag_adapter_tag), (position + 1)));
        // An RSSI of null or 0 counts as no signal and takes the else branch.
        if (device.getRssi() != null && device.getRssi() != 0) {
            // Label types 0 and 1 get distinct icons, while a null label type gets the same icon
            // as a tag without signal.
            if (device.getLabelType() != null && device.getLabelType().equals(0)) {
                holder.iconImage.setImageResource(R.mipmap.keylessblocksmall);

            } else  if (device.getLabelType() != null && device.getLabelType().equals(1)) {
                holder.iconImage.setImageResource(R.mipmap.telephone2);
            } else if (device.getLabelType() == null) {
                holder.iconImage.setImageResource(R.mipmap.keylessblocksmall2);
            }
            // Both branches set both text colours, so a recycled holder does not keep the previous
            // row's colour.
            holder.rssiText.setTextColor(Color.BLACK);
            holder.chargeText.setTextColor(Color.BLACK);
        } else {
            holder.iconImage.setImageResource(R.mipmap.keylessblocksmall2);
            holder.rssiText.setTextColor(Color.GRAY);
            holder.chargeText.setTextColor(Color.GRAY);
        }
        holder.signalIcon.setImageResource(IconResolver.signalIcon(device.getRssi()));
        // The charge, which may be null, picks the background through IconResolver.alarmIcon.
        holder.chargeBackground.setBackgroundResource(IconResolver.alarmIcon(device.getCharge()));
        // Repeats the null-or-zero test, so the RSSI text agrees with the icon and colours chosen
        // above.
        if (device.getRssi() != null && device.getRssi() != 0) {
            holder.rssiText.setText(String.format(Locale.getDefault(), "%d %s",
                    device.getRssi(),
                    context.getString(R.string.shared_dbm)));
        } else {
            holder.rssiText.setText(context.getString(R.string.shared_no_lowercase));
        }

    }

    @Override
    public int getItemCount() {
        return devices.size();
    }
}

/*
 * Binds a list of Wifi entries into RecyclerView rows showing name, frequency, security label, dBm
 * value, an icon and a background whose fill level comes from a percentage derived from the dBm. A
 * row tap is passed to the hosting context through ClickInterface when the context implements it;
 * otherwise a Toast appears. removeAt and addAt change the list and notify the RecyclerView, while
 * addNewAll only swaps the list reference.
 */
package com.daltato.wifi_strength;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class WiFiAdapter extends RecyclerView.Adapter<WiFiAdapter.MyViewHolder> {
    private Context context;
    /**
     * Kept by reference rather than copied, so removeAt and addAt change the caller's list too.
     */
    private ArrayList<Wifi> wifiList;

    public WiFiAdapter(Context context, ArrayList<Wifi> wifiList) {
        this.context = context;
        this.wifiList = wifiList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_wifi, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final Wifi item = wifiList.get(position);
        holder.name.setText(item.getName());
        holder.signal.setText("Frequency : "+ item.getFrequency() + " MHz");
        // Signal percentage derived from the dBm value without its minus sign
        int percent = 0;
        // -72 becomes 72. That value lands in the < 80 band, so percent = 100 - 72 = 28.
        if (Math.abs(item.getStrength()) < 30) {
            // The three strongest bands use fixed percentages instead of the formula. For example,
            // -45 has an absolute value of 45, which is under 50, so it shows 85.
            percent = 95;
            holder.wifi.setImageResource(R.drawable.wifi_icon_1);
        } else if (Math.abs(item.getStrength()) < 50) {
            percent = 85;
            holder.wifi.setImageResource(R.drawable.wifi_icon_1);
        } else if (Math.abs(item.getStrength()) < 67) {
            percent = 65;
            holder.wifi.setImageResource(R.drawable.wifi_icon_1);
        } else if (Math.abs(item.getStrength()) < 80) {
            percent = 100 - Math.abs(item.getStrength());
            holder.wifi.setImageResource(R.drawable.wifi_icon_2);
        } else {
            // Below the < 80 band the same formula applies with the weakest icon. For example, -90
            // gives 100 - 90 = 10.
            percent = 100 - Math.abs(item.getStrength());
            holder.wifi.setImageResource(R.drawable.wifi_icon_3);
        }
        String sec = "Secure WiFi";
        // Only the exact string "Open" shows Open WiFi. Any other value, including other letter
        // case, is labelled Secure WiFi.
        if (item.getSecurityType().equals("Open")){
            sec = "Open WiFi";
        }
        holder.sec.setText(sec);
        holder.strength.setText(item.getStrength() + " dBm");
        // Drawable levels run 0..10000, so percent (0..100) is scaled by 100. For example, 28
        // becomes 2800.
        holder.image.getBackground().setLevel(percent * 100);

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // item is the entry captured when this row was bound, so the callback receives
                // that row's Wifi.
                if (context instanceof ClickInterface)
                    ((ClickInterface) context).clickLayout(item);
                else
                    Toast.makeText(context, "Error", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return wifiList.size();
    }

    public void removeAt(int position) {
        wifiList.remove(position);
        notifyItemRemoved(position);
        // The first call animates the removal. The range call then rebinds rows from position
        // onward so their contents match the shifted positions.
        notifyItemRangeChanged(position, wifiList.size());
    }

    public void addAt(int position, Wifi wifi) {
        wifiList.add(position, wifi);
        notifyItemInserted(position);
        notifyItemRangeChanged(position, wifiList.size());
    }

    public void addNewAll(ArrayList<Wifi> wifiList) {
        // Replaces the list without any notify call, so rows only change once the caller triggers
        // a refresh such as notifyDataSetChanged.
        this.wifiList = wifiList;
    }

    /**
     * Looks up each row's child views once when the row is inflated, so binding reuses them
     * instead of calling findViewById again.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name, signal, strength, sec;
        ImageView wifi;
        ImageView image;
        LinearLayout layout;

        private MyViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            signal = itemView.findViewById(R.id.signal);
            strength = itemView.findViewById(R.id.strength);
            image = itemView.findViewById(R.id.anim);
            wifi = itemView.findViewById(R.id.wifi);
            sec = itemView.findViewById(R.id.sec);
            layout = itemView.findViewById(R.id.layout);
        }
    }
}

/*
 * Shows the gateways or servers found on the LAN as one button each, labelled with the gateway id
 * or server name plus the IP when present. A tap passes that entry's JSON to the registered
 * listener. The adapter keeps its own copy of the list, so it changes only through the constructor
 * or updatelist.
 */
package com.sylanor.serialportapi.http.NJwulian;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.sylanor.serialportapi.R;
import com.sylanor.serialportapi.adapter.OnItemclickInterface;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the gateways (or servers) found on the LAN in LoginDialog, one button each: the gateway id
 * (gwID) or the server name, with its IP. A tap hands the gateway's JSON to the listener.
 */
public class WLgwlistAdapter extends RecyclerView.Adapter<WLgwlistAdapter.ViewHolder> {
    /**
     * A private copy of the list. Changes the caller later makes to its own list do not show until
     * updatelist is called.
     */
    private final List<JSONObject> gwlist = new ArrayList<>();
    private OnItemclickInterface<JSONObject> onItemClickListener;

    public WLgwlistAdapter(Context context, List<JSONObject> list) {
        if (list != null) {
            gwlist.addAll(list);
        }
    }

    /** Shows this list in place of the old one. */
    public void updatelist(List<JSONObject> list) {
        // Clearing first means a null list leaves the view empty rather than keeping the old
        // entries.
        gwlist.clear();
        if (list != null) {
            gwlist.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemclickInterface<JSONObject> itemClickListener) {
        this.onItemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.room_type_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        JSONObject gw = gwlist.get(position);
        // A "gwID" key takes precedence even when its value is empty. Otherwise "serverName" is
        // shown, and if that is also missing the label is empty.
        String name = gw.has("gwID") ? gw.optString("gwID") : gw.optString("serverName");
        holder.button.setText(gw.has("ip") ? name + " " + gw.optString("ip") : name);
        // position and gw are captured at bind time. This stays correct because updatelist rebinds
        // every row through notifyDataSetChanged.
        View.OnClickListener listener = v -> {
            // Taps made before a listener is set are ignored.
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, position, gw);
            }
        };
        holder.button.setOnClickListener(listener);
        // The same listener is set on both the button and the row, so a tap on either one reaches
        // it.
        holder.itemView.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        return gwlist.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        Button button;

        ViewHolder(View itemview) {
            super(itemview);
            button = itemview.findViewById(R.id.room_type_btn_list);
        }
    }
}

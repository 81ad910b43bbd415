/*
 * Backs a RecyclerView of servers from a list it holds by reference. onCreateViewHolder inflates a
 * row, and onBindViewHolder fills that row's flag, name and lock from the entry at its position.
 * Each row's click reports its adapter position to the listener, and a caller can pass that
 * position to the position-keyed getters to read the same server's name, code and flag. The
 * listener must be set before any row is tapped, because the click handler calls it directly.
 */
package com.bradaza.hydraclient.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bradaza.hydraclient.utils.ServerInfo;
import com.supervpnproxymaster.highspeedvpnserver.free.R;

import java.util.ArrayList;

/**
 * Rows of the server list: the flag, the name and whether the server is locked. A tap on a row
 * hands its position to the listener.
 */
public class ServerListAdapter extends RecyclerView.Adapter<ServerListAdapter.ServerViewHolder> {

    /**
     * Kept as the caller's own list, not a copy, so entries the caller changes are the ones read
     * at bind time.
     */
    private final ArrayList<ServerInfo> servers;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public ServerListAdapter(ArrayList<ServerInfo> servers) {
        this.servers = servers;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * getLocked holds true for a server that is open to use.
     */
    public boolean isUnlocked(int position) {
        // Boolean.TRUE.equals treats a null getLocked like false, so a server with no value set
        // counts as locked.
        return Boolean.TRUE.equals(servers.get(position).getLocked());
    }

    public String getCountryName(int position) {
        return servers.get(position).getName();
    }

    public String getCountryCode(int position) {
        return servers.get(position).getCode();
    }

    public int getCountryFlag(int position) {
        return servers.get(position).getFlag();
    }

    @Override
    public ServerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.server_list_item, parent, false);
        return new ServerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ServerViewHolder holder, int position) {
        holder.flag.setImageResource(getCountryFlag(position));
        holder.name.setText(getCountryName(position));
        // The lock is hidden only for unlocked servers: getLocked true gives GONE, while false or
        // null gives VISIBLE.
        holder.lock.setVisibility(isUnlocked(position) ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return servers.size();
    }

    class ServerViewHolder extends RecyclerView.ViewHolder {
        final ImageView flag;
        final TextView name;
        final TextView lock;

        ServerViewHolder(View itemView) {
            super(itemView);
            flag = itemView.findViewById(R.id.server_flag);
            name = itemView.findViewById(R.id.server_name);
            lock = itemView.findViewById(R.id.server_lock);
            // The position is read when the tap happens, not when the holder is built, because
            // RecyclerView reuses holders for other positions.
            itemView.setOnClickListener(view -> listener.onItemClick(getAdapterPosition()));
        }
    }
}

/*
 * Turns any JSONArray of objects into RecyclerView rows, with no model class in between. The
 * caller picks the row layout and two parallel arrays: the TextView ids and the JSON keys that
 * feed them. fill sets up a RecyclerView with this adapter and toggles a separate empty view,
 * which is how every list screen here shows its data.
 */
package com.rendaza.milangames.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;

/**
 * Rows of a list screen: each item of the answer's array fills one row of layout, field keys[i]
 * into the TextView ids[i].
 */
public class JsonListAdapter extends RecyclerView.Adapter<JsonListAdapter.ViewHolder> {

    final int layout;
    final JSONArray items;
    /**
     * Must be no longer than keys, since binding reads keys[i] for every index of ids.
     */
    final int[] ids;
    final String[] keys;

    public JsonListAdapter(int layout, JSONArray items, int[] ids, String[] keys) {
        this.layout = layout;
        this.items = items;
        this.ids = ids;
        this.keys = keys;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Looks views up on every bind because the holder keeps no references. A key missing from
        // the item shows as an empty string, because optString returns "" in that case.
        for (int i = 0; i < ids.length; i++) {
            ((TextView) holder.itemView.findViewById(ids[i])).setText(items.optJSONObject(position).optString(keys[i]));
        }
    }

    @Override
    public int getItemCount() {
        return items.length();
    }

    /** Shows items in rv, or the empty view when there are none. */
    public static void fill(RecyclerView rv, View empty, JSONArray items, int layout, int[] ids, String[] keys) {
        // Sets a new vertical LinearLayoutManager on each call, so calling fill again replaces
        // both the manager and the adapter.
        rv.setLayoutManager(new LinearLayoutManager(rv.getContext()));
        rv.setAdapter(new JsonListAdapter(layout, items, ids, keys));
        // An array of length 0 shows the empty view; any other length hides it with GONE, so it
        // takes no space.
        empty.setVisibility(items.length() == 0 ? View.VISIBLE : View.GONE);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}

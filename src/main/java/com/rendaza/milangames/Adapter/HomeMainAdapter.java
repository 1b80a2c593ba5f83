/*
 * Binds a list of HomeModel games to rows of the homelist layout in a RecyclerView.
 * onCreateViewHolder inflates a row, and ViewHolder looks up its six views once. onBindViewHolder
 * then copies the game at that position into those views and wires the chart icon. The row count
 * comes straight from the list given to the constructor.
 */
package com.rendaza.milangames.Adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rendaza.milangames.Model.HomeModel;
import com.rendaza.milangames.R;

import java.util.ArrayList;

/**
 * One row of layout homelist a game: its name, open and close times, results and message. The
 * chart icon opens the game's web_chart_url.
 */
public class HomeMainAdapter extends RecyclerView.Adapter<HomeMainAdapter.ViewHolder> {

    Context context;
    /**
     * The adapter holds the caller's list itself, so edits to that list appear only after the
     * adapter is notified of them.
     */
    ArrayList<HomeModel> homeModels;
    String betting_status;
    ProgressDialog pDialog;

    public HomeMainAdapter(Context context, ArrayList<HomeModel> homeModels, String betting_status, ProgressDialog pDialog) {
        this.context = context;
        this.homeModels = homeModels;
        this.betting_status = betting_status;
        this.pDialog = pDialog;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with false applies the parent's layout params but leaves attaching the
        // row to RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.homelist, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        HomeModel model = homeModels.get(position);
        holder.tvgamename.setText(model.getGame_name());
        holder.opentime.setText(model.getOpen_time());
        holder.closetime.setText(model.getClose_time());
        // Joins the two results with a dash: an open result "123" and a close result "4" show as
        // "123-4".
        holder.tvdigit.setText(model.getOpen_result() + "-" + model.getClose_result());
        holder.txtmktstts.setText(model.getMsg());
        // Set again on every bind, replacing the old listener, so a recycled row opens the chart
        // of the game it now shows.
        holder.imgchart.setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(model.getWeb_chart_url()));
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return homeModels.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvgamename, opentime, closetime, tvdigit, txtmktstts;
        ImageView imgchart;

        /**
         * Looks each view up once per holder, so binding does no further searches.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvgamename = itemView.findViewById(R.id.tvgamename);
            opentime = itemView.findViewById(R.id.opentime);
            closetime = itemView.findViewById(R.id.closetime);
            tvdigit = itemView.findViewById(R.id.tvdigit);
            txtmktstts = itemView.findViewById(R.id.txtmktstts);
            imgchart = itemView.findViewById(R.id.imgchart);
        }
    }
}

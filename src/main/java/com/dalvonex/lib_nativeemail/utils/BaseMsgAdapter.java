/*
 * Holds shared parts for list adapters that mix item, loading and ad rows: view-type constants, a
 * list that can hold any kind of entry, and a helper that builds an ad row.
 */
package com.dalvonex.lib_nativeemail.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ads.control.AdHelpMain;
import com.dalvonex.lib_nativeemail.R;

import java.util.List;

public class BaseMsgAdapter extends RecyclerView.Adapter {
    public static String TAG = "BaseMsgAdapter";

    public ViewGroup parent;

    public List<Object> messageListWithAds;
    public final int VIEW_TYPE_ITEM = 0;
    public final int VIEW_TYPE_LOADING = 1;
    public final int VIEW_TYPE_AD = 2;


    @Override
    public int getItemCount() {
        // Shows no rows by itself; a subclass has to override counting, creating and binding to
        // display anything.
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return null;
    }

    public AdViewHolder getViewForAdView(ViewGroup parent) {


        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_banner_control, parent, false);
        // Fills the inflated banner layout with preloaded native ad 0 for the current activity
        // before the holder is returned.
        AdHelpMain.getInstance().renderPreloadedNativeBanner(0, AdHelpMain.getCurrentActivity(), view);

        return new AdViewHolder(view);
    }

}

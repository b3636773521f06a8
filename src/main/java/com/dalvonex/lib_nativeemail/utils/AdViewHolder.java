/*
 * Bare RecyclerView holder for an ad row; it keeps no view references, so binding code has to look
 * views up from itemView.
 */
package com.dalvonex.lib_nativeemail.utils;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds an ad row of a message list.
 */
public class AdViewHolder extends RecyclerView.ViewHolder {

    public AdViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}

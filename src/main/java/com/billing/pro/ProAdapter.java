/*
 * Binds the shared feature list into rows of the feature table, each with a text cell and two
 * columns that show a tick or a dash. Rows alternate background color by position, with separate
 * colors for the dark and light themes chosen by the flag passed to the constructor.
 */
package com.billing.pro;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ads.control.R;

import java.util.ArrayList;

public class ProAdapter extends RecyclerView.Adapter<ProAdapter.MyViewHolder> {
    /**
     * Holds the caller's list itself, not a copy, so later changes to it appear only after the
     * adapter is notified.
     */
    ArrayList<ProObject> mArrayList;
    private final Context mContext;
    private boolean mIsDark;

    public ProAdapter(Context context, ArrayList<ProObject> arrayList, boolean isDark) {
        this.mContext = context;
        this.mArrayList = arrayList;
        this.mIsDark = isDark;
    }

    @Override
    public ProAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pro_features_recycler_view, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ProObject object = mArrayList.get(position);

        // Even positions get a tint and odd positions the plain theme background; every branch
        // sets a color because a recycled holder keeps whatever color it had last.
        if (position % 2 == 0) {
            if (mIsDark) {
                holder.linearLayout.setBackgroundColor(Color.parseColor("#14DFDDDD"));
            } else {
                holder.linearLayout.setBackgroundColor(Color.parseColor("#F4F4F4"));
            }
        } else {
            if (mIsDark) {
                holder.linearLayout.setBackgroundColor(mContext.getResources().getColor(R.color.black));
            } else {
                holder.linearLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }
        }
        holder.textView.setText(object.getText());
        // A false flag shows a dash icon, drawn smaller than the tick. The first column uses scale
        // 0.4 and the second 0.5; a tick is drawn at full size.
        if (object.isFirstTick()) {
            // The scale is reset to 1 because a recycled holder may still carry a dash's reduced
            // scale.
            holder.imageView1.setImageResource(R.drawable.ic_tick);
            holder.imageView1.setScaleX(1F);
            holder.imageView1.setScaleY(1F);
        } else {
            holder.imageView1.setImageResource(R.drawable.ic_dash);
            holder.imageView1.setScaleX(0.4F);
            holder.imageView1.setScaleY(0.4F);
        }
        if (object.isSecondTick()) {
            holder.imageView2.setImageResource(R.drawable.ic_tick);
            holder.imageView2.setScaleX(1F);
            holder.imageView2.setScaleY(1F);
        } else {
            holder.imageView2.setImageResource(R.drawable.ic_dash);
            holder.imageView2.setScaleX(0.5F);
            holder.imageView2.setScaleY(0.5F);
        }
    }

    @Override
    public int getItemCount() {
        return this.mArrayList.size();
    }

    /**
     * Looks up the row's views once per inflated row, so binding reuses them instead of searching
     * the view tree each time.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;
        private ImageView imageView1, imageView2;
        private LinearLayout linearLayout;

        public MyViewHolder(View view) {
            super(view);
            linearLayout = view.findViewById(R.id.layout);
            textView = view.findViewById(R.id.tv);
            imageView1 = view.findViewById(R.id.img1);
            imageView2 = view.findViewById(R.id.img2);
        }
    }
}

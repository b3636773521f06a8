/*
 * BaseAdapter for a grid of QuickAppInstance entries, using each position as its item id. Cells
 * are inflated once and then reused. The random circle colour is assigned only when a cell is
 * created, so a recycled cell keeps its first colour while the letter and title are rebound every
 * time.
 */
package com.dalvonex.lib_nativeemail.utils;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvonex.lib_nativeemail.R;
import com.dalvonex.lib_nativeemail.models.QuickAppInstance;

import java.util.List;

/**
 * Grid cells of the quick apps: the title's first letter in a coloured circle, and the title.
 */
public class CustomGridAppsAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<QuickAppInstance> apps;
    private final Utils mUtils;

    public CustomGridAppsAdapter(Context context, List<QuickAppInstance> apps) {
        mContext = context;
        this.apps = apps;
        mUtils = new Utils(context);
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public QuickAppInstance getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Only new views get a circle, because setting one on every bind would change a cell's
        // colour each time it scrolls back into view.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_quick_app, parent, false);
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(mUtils.getRandomMaterialColor());
            view.findViewById(R.id.app_letter).setBackground(circle);
        }
        // A title of "maps" shows M. An empty title shows no letter instead of failing in
        // substring, but a null title would throw.
        String title = getItem(position).getTitle();
        ((TextView) view.findViewById(R.id.app_letter)).setText(title.isEmpty() ? "" : title.substring(0, 1).toUpperCase());
        ((TextView) view.findViewById(R.id.app_title)).setText(title);
        return view;
    }
}

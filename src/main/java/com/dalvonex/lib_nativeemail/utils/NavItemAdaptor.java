/*
 * RecyclerView adapter that uses each NavItem's type as its view type, inflating the menu layout
 * for menu entries and the label layout otherwise. Binding fills the title, count, icon and
 * highlight background from the MenuItemNew, or only the text for a section label. A tap reports
 * the entry through onNavigationItemSelected and then its current position through onmenuClicked.
 * The adapter itself never changes which entry is selected.
 */
package com.dalvonex.lib_nativeemail.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvonex.lib_nativeemail.R;
import com.dalvonex.lib_nativeemail.navigation.MenuItemNew;
import com.dalvonex.lib_nativeemail.navigation.NavItem;

import java.util.List;

/**
 * The inbox drawer's label list; a tap on an entry reports its position to the listener.
 */
public class NavItemAdaptor extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface NavAdapterListener {
        void onmenuClicked(int pos);

        boolean onNavigationItemSelected(MenuItemNew item);
    }

    private final Context mContext;
    private final List<NavItem> items;
    private final NavAdapterListener listener;

    public NavItemAdaptor(Context context, List<NavItem> items, NavAdapterListener listener) {
        mContext = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == NavItem.TYPE_MENU ? R.layout.item_nav_menu : R.layout.item_nav_label;
        View view = LayoutInflater.from(mContext).inflate(layout, parent, false);
        // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract. Views are
        // looked up on every bind rather than cached in the holder.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        NavItem item = items.get(position);
        View view = holder.itemView;
        if (item.getType() != NavItem.TYPE_MENU) {
            ((TextView) view.findViewById(R.id.nav_label)).setText(item.getLabelItem().getLabel());
            return;
        }
        final MenuItemNew menuItem = item.getMenuItem();
        ((TextView) view.findViewById(R.id.nav_title)).setText(menuItem.getTitle());
        ((TextView) view.findViewById(R.id.nav_num)).setText(String.valueOf(menuItem.getNumNotification()));
        ((ImageView) view.findViewById(R.id.icon)).setImageResource(menuItem.getIcon());
        // Unselected rows get an explicit transparent background, so a recycled row that was
        // selected does not keep its highlight.
        view.findViewById(R.id.nav_item_container).setBackground(menuItem.isSelected()
                ? ContextCompat.getDrawable(mContext, R.drawable.nav_select_bg) : new ColorDrawable(Color.TRANSPARENT));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not captured at bind, so it stays correct
                // after rows move. NO_POSITION during a pending layout change skips both
                // callbacks.
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    listener.onNavigationItemSelected(menuItem);
                    listener.onmenuClicked(pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}

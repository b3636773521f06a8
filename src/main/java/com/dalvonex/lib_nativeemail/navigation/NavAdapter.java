/*
 * Binds a list of navigation entries to a RecyclerView, showing each entry as either a menu row or
 * a section label. getItemViewType takes the type from each NavItem, onCreateViewHolder turns that
 * type into the matching layout and holder, and onBindViewHolder hands the item to that holder's
 * bindData, so the holder chosen for a position has to match what the item carries. List changes
 * go through ListAdapter, which compares the old and new lists with the DiffUtil callback given to
 * the constructor.
 */
package com.dalvonex.lib_nativeemail.navigation;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvonex.lib_nativeemail.R;

public class NavAdapter extends ListAdapter<NavItem, NavAdapter.NavBaseViewHolder> {

    /**
     * Holds the position of the most recently bound row; every bind overwrites it.
     */
    int nextposition=0;


    /**
     * The callback decides which entries count as the same item and as the same content when a new
     * list is submitted.
     */
    public NavAdapter(@NonNull DiffUtil.ItemCallback<NavItem> diffCallback) {
        super(diffCallback);

    }

    @NonNull
    @Override
    public NavBaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;

        // A menu entry or a label; anything else falls back to a label
        switch (viewType) {
            case NavItem.TYPE_MENU:{
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_nav_menu, parent, false);

                return new MenuViewHolder(view);
            }
            case NavItem.TYPE_LABEL: {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_nav_label, parent, false);

                return new LabelViewHolder(view);
            }
            default:{
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_nav_label, parent, false);

                return new LabelViewHolder(view);

            }
        }

    }

    @Override
    public void onBindViewHolder(@NonNull NavAdapter.NavBaseViewHolder holder, int position) {
        // getItem reads from the list last submitted to ListAdapter.
        holder.bindData(getItem(position));
        nextposition=position;

    }

    @Override
    public int getItemViewType(int position) {
        // The value returned here is the viewType that onCreateViewHolder receives, so a NavItem
        // type other than TYPE_MENU or TYPE_LABEL still gets a label row.
        return getItem(position).getType();
    }

    // Base view holder for navigation items
    public abstract class NavBaseViewHolder extends RecyclerView.ViewHolder {

        public NavBaseViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * Each subclass fills its own views from the item; this runs on every bind, including when
         * a holder is reused for another row.
         */
        abstract void bindData(NavItem item);
    }

    public class MenuViewHolder extends NavBaseViewHolder {

        TextView menuTitle;
        TextView num;
        ImageView icon;
        ConstraintLayout container;

        public MenuViewHolder(@NonNull View itemView) {
            super(itemView);

            menuTitle = itemView.findViewById(R.id.nav_title);
            num = itemView.findViewById(R.id.nav_num);
            icon = itemView.findViewById(R.id.icon);
            container = itemView.findViewById(R.id.nav_item_container);
        }

        @Override
        void bindData(NavItem item) {
            menuTitle.setText(item.getMenuItem().getTitle());

            icon.setImageResource(item.getMenuItem().getIcon());

            num.setVisibility(View.VISIBLE);
            // The count is shown on every bind, zero included; appending an empty string turns the
            // value into text for setText.
            num.setText(item.getMenuItem().getNumNotification()+"");

            setSelected(item.getMenuItem().isSelected());

            menuTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click re-applies the background from the item's current selected flag;
                    // nothing here changes that flag.
                    setSelected(item.getMenuItem().isSelected());


                }
            });
        }
        /**
         * Selected rows get the nav_select_bg drawable and others a transparent background, which
         * also clears a highlight left over from a recycled row.
         */
        void setSelected(boolean isSelect)
        {
            if (isSelect){
                container.setBackground(container.getContext().getResources().getDrawable(R.drawable.nav_select_bg));
            }
            else {
                container.setBackground(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }

    public class LabelViewHolder extends NavBaseViewHolder {
        TextView labelTv;

        public LabelViewHolder(@NonNull View itemView) {
            super(itemView);

            labelTv = itemView.findViewById(R.id.nav_label);
        }

        @Override
        void bindData(NavItem item) {
            labelTv.setText(item.getLabelItem().getLabel());
        }


    }
}

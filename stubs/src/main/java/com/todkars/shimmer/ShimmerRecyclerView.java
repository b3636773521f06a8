// Working replacement of todkars' ShimmerRecyclerView (the library is not served): a RecyclerView that shows
// rows of a placeholder layout while showShimmer() is on and its real adapter after hideShimmer().
package com.todkars.shimmer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class ShimmerRecyclerView extends RecyclerView {

    /**
     * Fixed at ten rows here, whereas the library lets the placeholder count be set.
     */
    private static final int SHIMMER_ITEM_COUNT = 10;

    private int shimmerLayout;
    private Adapter<?> realAdapter;
    private boolean shimmering;

    public ShimmerRecyclerView(Context context) {
        super(context);
    }

    public ShimmerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutManager(LayoutManager manager, int layout) {
        shimmerLayout = layout;
        setLayoutManager(manager);
        if (shimmering) {
            super.setAdapter(new ShimmerAdapter(shimmerLayout));
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        realAdapter = adapter;
        if (!shimmering) {
            super.setAdapter(adapter);
        }
    }

    public void showShimmer() {
        if (shimmering) {
            return;
        }
        shimmering = true;
        super.setAdapter(shimmerLayout != 0 ? new ShimmerAdapter(shimmerLayout) : null);
    }

    public void hideShimmer() {
        if (!shimmering) {
            return;
        }
        shimmering = false;
        super.setAdapter(realAdapter);
    }

    private static class ShimmerAdapter extends Adapter<ViewHolder> {

        private final int layout;

        ShimmerAdapter(int layout) {
            this.layout = layout;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The placeholder row is shown as inflated with no animation, whereas the library
            // wraps its placeholder rows in a shimmering layout.
            View row = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
            return new ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return SHIMMER_ITEM_COUNT;
        }
    }
}

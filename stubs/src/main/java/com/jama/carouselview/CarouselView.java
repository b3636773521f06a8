// Working replacement of CarouselView (the library is not served): a horizontal scrolling list of setSize()
// items, each inflated from setResource()'s layout and bound by the CarouselViewListener when show() is
// called, with an optional dot indicator and autoplay.
package com.jama.carouselview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.jama.carouselview.enums.IndicatorAnimationType;
import com.jama.carouselview.enums.OffsetType;

public class CarouselView extends LinearLayout {

    private static final long AUTO_PLAY_DELAY_MS = 3500;
    /**
     * The dot colours are fixed in this stub, while the library lets an app set the selected and
     * unselected indicator colours.
     */
    private static final int DOT_COLOR = 0xFFBDBDBD;
    private static final int DOT_SELECTED_COLOR = 0xFF616161;

    private final RecyclerView recyclerView;
    private final LinearLayoutManager layoutManager;
    private final LinearLayout indicator;
    private LinearSnapHelper snapHelper;

    private int size;
    private int resource;
    private boolean autoPlay;
    private boolean indicatorHidden;
    private IndicatorAnimationType indicatorAnimationType = IndicatorAnimationType.NONE;
    private OffsetType offsetType = OffsetType.CENTER;
    private CarouselViewListener listener;
    private int currentPosition;

    private final Runnable autoPlayStep = new Runnable() {
        @Override
        public void run() {
            if (!autoPlay || size == 0) {
                return;
            }
            recyclerView.smoothScrollToPosition((currentPosition + 1) % size);
            postDelayed(this, AUTO_PLAY_DELAY_MS);
        }
    };

    public CarouselView(Context context) {
        this(context, null);
    }

    /**
     * The attributes go only to LinearLayout: unlike the library, which reads carousel settings
     * such as size, resource and autoplay from the layout XML, this stub takes them only from its
     * setters.
     */
    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        recyclerView = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        indicator = new LinearLayout(context);
        indicator.setOrientation(HORIZONTAL);
        indicator.setGravity(Gravity.CENTER);
        LayoutParams indicatorParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        indicatorParams.topMargin = dp(8);
        addView(indicator, indicatorParams);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int position = offsetType == OffsetType.CENTER && snapHelper != null
                            ? positionOf(snapHelper.findSnapView(layoutManager))
                            : layoutManager.findFirstCompletelyVisibleItemPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        position = layoutManager.findFirstVisibleItemPosition();
                    }
                    if (position != RecyclerView.NO_POSITION) {
                        currentPosition = position;
                        updateIndicator();
                    }
                }
            }
        });
    }

    public void setSize(int size) {
        this.size = Math.max(0, size);
    }

    public void setResource(int resource) {
        this.resource = resource;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        removeCallbacks(autoPlayStep);
        if (autoPlay && recyclerView.getAdapter() != null) {
            postDelayed(autoPlayStep, AUTO_PLAY_DELAY_MS);
        }
    }

    public void hideIndicator(boolean hide) {
        this.indicatorHidden = hide;
        indicator.setVisibility(hide ? GONE : VISIBLE);
    }

    public void setIndicatorAnimationType(IndicatorAnimationType type) {
        this.indicatorAnimationType = type == null ? IndicatorAnimationType.NONE : type;
        updateIndicator();
    }

    public void setCarouselOffset(OffsetType offsetType) {
        this.offsetType = offsetType == null ? OffsetType.CENTER : offsetType;
    }

    public void setCarouselViewListener(CarouselViewListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (resource == 0) {
            throw new IllegalStateException("Call setResource(layout) before show()");
        }
        if (snapHelper != null) {
            snapHelper.attachToRecyclerView(null);
            snapHelper = null;
        }
        if (offsetType == OffsetType.CENTER) {
            snapHelper = new LinearSnapHelper();
            snapHelper.attachToRecyclerView(recyclerView);
        }
        currentPosition = 0;
        recyclerView.setAdapter(new ItemAdapter(resource, size, listener));
        buildIndicator();
        setAutoPlay(autoPlay);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoPlayStep);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setAutoPlay(autoPlay);
    }

    private void buildIndicator() {
        indicator.removeAllViews();
        for (int i = 0; i < size; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(dp(8), dp(8));
            params.leftMargin = dp(3);
            params.rightMargin = dp(3);
            indicator.addView(dot, params);
        }
        indicator.setVisibility(indicatorHidden || size < 2 ? GONE : VISIBLE);
        updateIndicator();
    }

    private void updateIndicator() {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            View dot = indicator.getChildAt(i);
            boolean selected = i == currentPosition;
            GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadius(dp(4));
            shape.setColor(selected ? DOT_SELECTED_COLOR : DOT_COLOR);
            dot.setBackground(shape);
            ViewGroup.LayoutParams params = dot.getLayoutParams();
            // Only THIN_WORM changes the look here, as a wider selected dot with no animation,
            // while the library animates its indicator for each IndicatorAnimationType.
            params.width = selected && indicatorAnimationType == IndicatorAnimationType.THIN_WORM ? dp(16) : dp(8);
            dot.setLayoutParams(params);
        }
    }

    private int positionOf(View child) {
        return child == null ? RecyclerView.NO_POSITION : layoutManager.getPosition(child);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private static class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final int resource;
        private final int size;
        private final CarouselViewListener listener;

        ItemAdapter(int resource, int size, CarouselViewListener listener) {
            this.resource = resource;
            this.size = size;
            this.listener = listener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(resource, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (listener != null) {
                listener.onBindView(holder.itemView, position);
            }
        }

        @Override
        public int getItemCount() {
            return size;
        }
    }
}

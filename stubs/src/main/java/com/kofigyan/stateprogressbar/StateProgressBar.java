// Working replacement of StateProgressBar (the library is not served): numbered state circles joined by a
// line, with a description under each; states before the current one (or all, once completed) are filled
// and ticked, and the line to the current state can animate. Setters may be called from any thread.
package com.kofigyan.stateprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class StateProgressBar extends View {

    public enum StateNumber {
        ONE(1), TWO(2), THREE(3), FOUR(4), FIVE(5);

        private final int value;

        StateNumber(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private static final int FOREGROUND = 0xFF4CAF50;
    private static final int BACKGROUND = 0xFFDDDDDD;
    private static final int TEXT = 0xFF424242;

    private final Paint foreground = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint background = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint number = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint description = new Paint(Paint.ANTI_ALIAS_FLAG);

    private volatile String[] descriptions = new String[0];
    private volatile int currentState = 1;
    private volatile boolean allCompleted;
    private volatile boolean animateToCurrent;
    private volatile int animationDuration = 4000;
    private volatile long animationStart;
    private volatile int animationFrom = 1;

    public StateProgressBar(Context context) {
        this(context, null);
    }

    /**
     * Attributes go only to View: unlike the library, which reads its own spb_ XML attributes
     * (colours, state count, current state and more), this stub reads none of them, so colours and
     * text sizes are fixed.
     */
    public StateProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        foreground.setColor(FOREGROUND);
        background.setColor(BACKGROUND);
        number.setColor(0xFFFFFFFF);
        number.setTextAlign(Paint.Align.CENTER);
        number.setTextSize(sp(14));
        number.setFakeBoldText(true);
        description.setColor(TEXT);
        description.setTextAlign(Paint.Align.CENTER);
        description.setTextSize(sp(12));
    }

    public void setStateDescriptionData(String[] data) {
        descriptions = data == null ? new String[0] : data.clone();
        postRequestLayout();
    }

    public void enableAnimationToCurrentState(boolean animate) {
        animateToCurrent = animate;
        postInvalidate();
    }

    public void setAnimationDuration(int duration) {
        animationDuration = Math.max(0, duration);
    }

    public void setCurrentStateNumber(StateNumber state) {
        int target = Math.min(state.getValue(), maxState());
        animationFrom = currentState;
        currentState = target;
        animationStart = SystemClock.uptimeMillis();
        postInvalidate();
    }

    public void setAllStatesCompleted(boolean completed) {
        allCompleted = completed;
        postInvalidate();
    }

    private int maxState() {
        return descriptions.length > 0 ? descriptions.length : StateNumber.values().length;
    }

    private void postRequestLayout() {
        post(new Runnable() {
            @Override
            public void run() {
                requestLayout();
                invalidate();
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float height = dp(32) + (descriptions.length > 0 ? dp(8) + description.getTextSize() * 1.3f : 0)
                + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) Math.ceil(height), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int states = maxState();
        float radius = dp(16);
        float left = getPaddingLeft();
        float cell = (getWidth() - left - getPaddingRight()) / (float) states;
        float cy = getPaddingTop() + radius;
        int current = currentState;
        boolean completed = allCompleted;

        // how far the line has grown towards the current state, 0..1
        float progress = 1f;
        boolean animating = false;
        if (animateToCurrent && animationDuration > 0 && current > animationFrom) {
            progress = (SystemClock.uptimeMillis() - animationStart) / (float) animationDuration;
            if (progress < 1f) {
                animating = true;
            } else {
                progress = 1f;
            }
        }

        background.setStrokeWidth(dp(4));
        foreground.setStrokeWidth(dp(4));
        for (int i = 1; i < states; i++) {
            float x1 = left + cell * (i - 0.5f);
            float x2 = left + cell * (i + 0.5f);
            canvas.drawLine(x1, cy, x2, cy, background);
            if (completed || i + 1 < current || (i + 1 == current && !animating) || (i + 1 < animationFrom)) {
                canvas.drawLine(x1, cy, x2, cy, foreground);
            } else if (i + 1 == current) {
                canvas.drawLine(x1, cy, x1 + (x2 - x1) * progress, cy, foreground);
            }
        }
        Paint.FontMetrics metrics = number.getFontMetrics();
        for (int i = 1; i <= states; i++) {
            float cx = left + cell * (i - 0.5f);
            boolean reached = completed || i < current || (i == current && !animating);
            canvas.drawCircle(cx, cy, radius, reached ? foreground : background);
            String label = completed || i < current ? "\u2713" : String.valueOf(i);
            number.setColor(reached ? 0xFFFFFFFF : TEXT);
            canvas.drawText(label, cx, cy - (metrics.ascent + metrics.descent) / 2f, number);
            if (i <= descriptions.length && descriptions[i - 1] != null) {
                canvas.drawText(descriptions[i - 1], cx, cy + radius + dp(8) - description.ascent(), description);
            }
        }
        if (animating) {
            postInvalidateOnAnimation();
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }
}

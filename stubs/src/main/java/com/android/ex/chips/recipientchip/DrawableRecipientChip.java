// Working replacement of the chips library's DrawableRecipientChip (com.android.ex.chips is not served): a span
// that draws one committed address of a RecipientEditTextView as a rounded chip.
package com.android.ex.chips.recipientchip;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import com.android.ex.chips.RecipientEntry;

/**
 * A ReplacementSpan class in this stub, while in the chips library DrawableRecipientChip is an
 * interface that image-span chip classes implement.
 */
public class DrawableRecipientChip extends ReplacementSpan {

    private static final int CHIP_COLOR = 0xFFE0E0E0;

    private final RecipientEntry entry;

    public DrawableRecipientChip(RecipientEntry entry) {
        this.entry = entry;
    }

    public RecipientEntry getEntry() {
        return entry;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (fm != null) {
            paint.getFontMetricsInt(fm);
        }
        return Math.round(paint.measureText(text, start, end) + 2 * padding(paint));
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        float padding = padding(paint);
        float width = paint.measureText(text, start, end) + 2 * padding;
        int color = paint.getColor();
        paint.setColor(CHIP_COLOR);
        float radius = (bottom - top) / 2f;
        canvas.drawRoundRect(new RectF(x, top + 1, x + width, bottom - 1), radius, radius, paint);
        paint.setColor(color);
        canvas.drawText(text, start, end, x + padding, y, paint);
    }

    private static float padding(Paint paint) {
        return paint.getTextSize() / 2f;
    }
}

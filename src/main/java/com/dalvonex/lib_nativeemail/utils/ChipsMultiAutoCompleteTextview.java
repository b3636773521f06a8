/*
 * Recipient field that splits comma-separated entries and draws each one as a chip image over its
 * text. Typing a comma or picking a suggestion calls setChips, which rebuilds the whole text with
 * one ImageSpan per entry, while the CommaTokenizer set in init keeps suggestions working per
 * entry. Every constructor calls init, so the tokenizer, item listener and text watcher are in
 * place however the view is created.
 */
package com.dalvonex.lib_nativeemail.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatMultiAutoCompleteTextView;

import com.dalvonex.lib_nativeemail.R;
import com.dalvonex.lib_nativeemail.models.Contactdata;

public class ChipsMultiAutoCompleteTextview extends AppCompatMultiAutoCompleteTextView implements AdapterView.OnItemClickListener {
    private final String TAG = "ChipsMultiAutoCompleteTextview";
    private TextWatcher textWather = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // count is the number of characters just inserted at start, so this fires when an
            // inserted run begins with a comma, as when a comma is typed.
            if (count >= 1) {
                if (s.charAt(start) == ',') {
                    setChips();
                }
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    public ChipsMultiAutoCompleteTextview(Context context) {
        super(context);
        init(context);
    }

    public ChipsMultiAutoCompleteTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChipsMultiAutoCompleteTextview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        Log.d(TAG, "setTokenizer");

        setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        setOnItemClickListener(this);
        addTextChangedListener(textWather);

    }

    public void setChips() {
        if (getText().toString().contains(",")) {

            SpannableStringBuilder ssb = new SpannableStringBuilder(getText());
            String[] chips = getText().toString().trim().split(",");
            int x = 0;
            for (String c : chips) {

                LayoutInflater lf = (LayoutInflater) getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Each chip is a fresh view from item_autocomplete, inflated with no parent.
                TextView textView = (TextView) lf.inflate(R.layout.item_autocomplete, null);
                textView.setText(c); // set text

                // UNSPECIFIED lets the chip take its natural size, and the layout call then gives
                // it that width and height, which createBitmap needs to be above zero.
                int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                textView.measure(spec, spec);
                textView.layout(0, 0, textView.getMeasuredWidth(), textView.getMeasuredHeight());
                Bitmap b = Bitmap.createBitmap(textView.getWidth(), textView.getHeight(),
                        Bitmap.Config.ARGB_8888);

                Canvas c1 = new Canvas(b);
                c1.translate(-textView.getScrollX(), -textView.getScrollY());
                textView.draw(c1);

                // Create a drawable and finally its span
                textView.setDrawingCacheEnabled(true);

                // Copies the drawing cache into a mutable bitmap so the image survives
                // destroyDrawingCache on the next line.
                Bitmap bitmap = textView.getDrawingCache().copy(Bitmap.Config.ARGB_8888, true);
                textView.destroyDrawingCache();
                Drawable d = new BitmapDrawable(bitmap);

                // Bounds match the bitmap's own size, so the chip appears as large as the rendered
                // view.
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());

                // Replace the text with spannable string
                ssb.setSpan(new ImageSpan(d), x, x + (c).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                x = x + (c).length() + 1;
            }
            setText(ssb);
            // Moves the cursor to the end so typing continues after the last chip.
            setSelection(getText().length());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.d(TAG, "click");
        // The suggestion adapter has to supply Contactdata items or this cast throws; by the time
        // this runs the chosen entry is already in the text, so setChips includes it.
        Contactdata n = (Contactdata) getAdapter().getItem(position);
        setChips();
    }

}

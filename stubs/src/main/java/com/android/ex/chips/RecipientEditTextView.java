// Working replacement of the chips library's RecipientEditTextView (com.android.ex.chips is not served): a
// recipient field. Addresses typed or appended and ended by a comma or semicolon become chips; an appended
// address without one gets a separator. getSortedRecipients() gives one chip per address, in order.
package com.android.ex.chips;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatMultiAutoCompleteTextView;

import com.android.ex.chips.recipientchip.DrawableRecipientChip;

import java.util.ArrayList;
import java.util.List;

public class RecipientEditTextView extends AppCompatMultiAutoCompleteTextView {

    private static final String SEPARATOR = ", ";

    private boolean updatingChips;

    public RecipientEditTextView(Context context) {
        super(context);
        init();
    }

    public RecipientEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateChips(s);
            }
        });
    }

    @Override
    public void append(CharSequence text, int start, int end) {
        super.append(text, start, end);
        CharSequence added = text.subSequence(start, end);
        if (TextUtils.getTrimmedLength(added) > 0 && !endsWithSeparator(added)) {
            super.append(SEPARATOR, 0, SEPARATOR.length());
        }
    }

    public DrawableRecipientChip[] getSortedRecipients() {
        List<DrawableRecipientChip> chips = new ArrayList<>();
        Editable text = getText();
        if (text == null) {
            return new DrawableRecipientChip[0];
        }
        // committed addresses carry their chip; an address still being typed gets one made for it
        for (int[] token : tokens(text)) {
            DrawableRecipientChip[] spans = text.getSpans(token[0], token[1], DrawableRecipientChip.class);
            chips.add(spans.length > 0 ? spans[0] : chipFor(text.subSequence(token[0], token[1]).toString()));
        }
        return chips.toArray(new DrawableRecipientChip[0]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        Editable text = getText();
        // leaving the field commits the address being typed
        if (!focused && text != null && TextUtils.getTrimmedLength(text) > 0 && !endsWithSeparator(text)) {
            // Only a separator is appended here. When focus leaves, the library also shrinks the
            // field, collapsing chips past the first into a "+N" summary.
            text.append(SEPARATOR);
        }
    }

    private void updateChips(Editable text) {
        if (updatingChips) {
            return;
        }
        updatingChips = true;
        try {
            for (DrawableRecipientChip chip : text.getSpans(0, text.length(), DrawableRecipientChip.class)) {
                text.removeSpan(chip);
            }
            for (int[] token : tokens(text)) {
                if (token[2] == 1) {
                    String address = text.subSequence(token[0], token[1]).toString();
                    // The chip here is only a span over the address text; the chips library
                    // replaces each committed address with a drawn chip image.
                    text.setSpan(chipFor(address), token[0], token[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        } finally {
            updatingChips = false;
        }
    }

    // {start, end, committed} of each non-blank address, trimmed
    private static List<int[]> tokens(CharSequence text) {
        List<int[]> tokens = new ArrayList<>();
        int start = 0;
        for (int i = 0; i <= text.length(); i++) {
            boolean atSeparator = i < text.length() && isSeparator(text.charAt(i));
            if (i == text.length() || atSeparator) {
                int s = start;
                int e = i;
                while (s < e && Character.isWhitespace(text.charAt(s))) {
                    s++;
                }
                while (e > s && Character.isWhitespace(text.charAt(e - 1))) {
                    e--;
                }
                if (e > s) {
                    tokens.add(new int[]{s, e, atSeparator ? 1 : 0});
                }
                start = i + 1;
            }
        }
        return tokens;
    }

    // "Name <address>" keeps the name apart; anything else is the address itself
    private static DrawableRecipientChip chipFor(String token) {
        String name = null;
        String address = token;
        int open = token.lastIndexOf('<');
        int close = token.lastIndexOf('>');
        if (open >= 0 && close > open) {
            name = token.substring(0, open).replace("\"", "").trim();
            address = token.substring(open + 1, close).trim();
        }
        return new DrawableRecipientChip(new RecipientEntry(name, address));
    }

    private static boolean endsWithSeparator(CharSequence text) {
        for (int i = text.length() - 1; i >= 0; i--) {
            char c = text.charAt(i);
            if (!Character.isWhitespace(c)) {
                return isSeparator(c);
            }
        }
        return false;
    }

    private static boolean isSeparator(char c) {
        return c == ',' || c == ';';
    }
}

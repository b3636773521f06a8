// Stand-in for play-services-vision's TextRecognizer: no registry serves an on-device text recogniser
// (play-services-vision, ML Kit), and none is rebuilt here, so it finds no text in any frame.
package com.google.android.gms.vision.text;

import android.content.Context;
import android.util.SparseArray;

import com.google.android.gms.vision.Frame;

public class TextRecognizer {

    private TextRecognizer() {
    }

    public SparseArray<TextBlock> detect(Frame frame) {
        return new SparseArray<>();
    }

    public static class Builder {

        /**
         * The context is ignored here, while play-services-vision's builder keeps it.
         */
        public Builder(Context context) {
        }

        public TextRecognizer build() {
            return new TextRecognizer();
        }
    }
}

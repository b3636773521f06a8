// Stand-in for play-services-vision's Frame (no text recogniser is rebuilt here, see text/TextRecognizer).
package com.google.android.gms.vision;

import android.graphics.Bitmap;

public class Frame {

    private Bitmap bitmap;

    public static class Builder {

        private final Frame frame = new Frame();

        public Builder setBitmap(Bitmap bitmap) {
            frame.bitmap = bitmap;
            return this;
        }

        /**
         * This builds even with no bitmap set, while play-services-vision throws
         * IllegalStateException for missing image data.
         */
        public Frame build() {
            return frame;
        }
    }
}

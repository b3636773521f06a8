// Working replacement of CarouselView's listener (the library is not served): binds one item's view.
package com.jama.carouselview;

import android.view.View;

public interface CarouselViewListener {
    void onBindView(View view, int position);
}

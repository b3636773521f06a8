// Working replacement of CarouselView's indicator animation types (the library is not served): NONE marks the
// current dot by colour only, THIN_WORM also widens it.
package com.jama.carouselview.enums;

public enum IndicatorAnimationType {
    NONE,
    THIN_WORM
}

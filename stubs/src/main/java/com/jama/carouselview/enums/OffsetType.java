// Working replacement of CarouselView's offset types (the library is not served): START lines the items up
// from the left edge, CENTER snaps the current item to the middle.
package com.jama.carouselview.enums;

public enum OffsetType {
    START,
    CENTER
}

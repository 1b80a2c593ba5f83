/* Stand-in for the image slider library's scale types: the one Home uses. */
package com.denzcoskun.imageslider.constants;

public enum ScaleTypes {
    FIT
}

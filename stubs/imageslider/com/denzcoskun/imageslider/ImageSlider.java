/*
 * Stand-in for the image slider library, which no registry serves: only what Home calls. Each
 * slide is shown as one image view, a solid placeholder named by its image URL; nothing is fetched.
 */
package com.denzcoskun.imageslider;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.denzcoskun.imageslider.models.SlideModel;

import java.util.List;

public class ImageSlider extends LinearLayout {

    public ImageSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageList(List<SlideModel> imageList) {
        removeAllViews();
        // All slides show side by side here; the library pages them.
        for (SlideModel slide : imageList) {
            ImageView image = new ImageView(getContext());
            image.setBackgroundColor(Color.LTGRAY);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            image.setContentDescription(slide.getImageUrl());
            addView(image, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }
}

/*
 * Stand-in for the carousel layout manager library (no package registry serves it): scales the
 * centred child to full size and the others down by their distance from the centre.
 */
package com.azoft.carousellayoutmanager;

import android.view.View;

public class CarouselZoomPostLayoutListener implements CarouselLayoutManager.PostLayoutListener {

    @Override
    public void transformChild(View child, float offset) {
        float scale = 1f / (1f + Math.abs(offset) * 0.4f);
        child.setScaleX(scale);
        child.setScaleY(scale);
    }
}

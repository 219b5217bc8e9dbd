package com.velbetix.ycq.view;

import android.support.v4.view.ViewPager;
import android.view.View;

//view pager depth transformer
public class DepthPageTransformer implements ViewPager.PageTransformer {
    private float minScale = 0.75f;

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();

        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            view.setAlpha(0);
        } else if (position <= 0) { // [-1,0]
            // Fade out and shrink while held in place
            view.setAlpha(1 + position);
            // Shifting right by the page width times -position cancels the pager's own scroll, so
            // the page stays in place.
            view.setTranslationX(pageWidth * -position);

            // Scale runs linearly from 1 at position 0 down to minScale at -1; e.g. -0.5 gives
            // 0.875.
            float scaleFactor = minScale
                    + (1 - minScale) * (1 - Math.abs(position));
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
        } else if (position <= 1) { // (0,1]
            view.setAlpha(1);
            view.setTranslationX(0);
            view.setScaleX(1);
            view.setScaleY(1);

        }
    }

}

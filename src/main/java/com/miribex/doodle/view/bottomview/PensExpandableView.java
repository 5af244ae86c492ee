/*
 * Animates the height of the inherited brushRoot view between its declared layout height and that
 * height plus expandDistance pixels, driven by the collapse and expand hooks overridden from
 * PensView. Each hook checks the expanded flag and returns early when the view is already in the
 * requested state. Otherwise it starts a 100 ms animation from the view's current measured height.
 * Starting an animation cancels the one before it, so switching direction midway continues from
 * whatever height has been reached.
 */
package com.miribex.doodle.view.bottomview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.miribex.doodle.R;

public class PensExpandableView extends PensView {
    private int collapsedHeight;
    private int expandedHeight;
    /**
     * Added to a layout-params height, so it is in pixels: a collapsed height of 200 gives an
     * expanded height of 350.
     */
    private int expandDistance = 150; // extra height added when expanded
    /**
     * Set when an animation starts rather than when it ends, so a second call in the same
     * direction during the animation is ignored while the opposite call can still interrupt it.
     */
    private boolean expanded;
    private ValueAnimator heightAnimator;

    public PensExpandableView(Context context, float expandableHeight, PensViewListener listener) {
        super(context, expandableHeight, listener);
        // Needs brushRoot already set or findable by the brush_root id; if neither holds, both
        // heights stay 0.
        this.initHeights();
    }

    private void animateCollapse() {
        if (brushRoot == null) {
            return;
        }

        if (heightAnimator != null) {
            heightAnimator.cancel();
        }
        // Starting from getHeight rather than expandedHeight lets an interrupted expansion shrink
        // back from its partial height.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(brushRoot.getHeight(), collapsedHeight);
        heightAnimator = valueAnimator;
        valueAnimator.setDuration(100);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();

                ViewGroup.LayoutParams params = brushRoot.getLayoutParams();
                params.height = value;
                brushRoot.setLayoutParams(params);
            }
        });

        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                expanded = false;
            }
        });

        valueAnimator.start();
    }

    private void animateExpand() {
        if (brushRoot == null) {
            return;
        }

        if (heightAnimator != null) {
            heightAnimator.cancel();
        }
        ValueAnimator valueAnimator = ValueAnimator.ofInt(brushRoot.getHeight(), expandedHeight);
        heightAnimator = valueAnimator;
        valueAnimator.setDuration(100);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();

                brushRoot.getLayoutParams().height = value;
                brushRoot.requestLayout();
            }
        });

        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                expanded = true;
            }
        });

        valueAnimator.start();
    }

    private void initHeights() {
        if (brushRoot == null) {
            brushRoot = findViewById(R.id.brush_root);
        }

        if (brushRoot == null) {
            return;
        }

        // This is the height declared in the layout, so it is only a pixel size when the layout
        // gives brush_root a fixed height rather than a match or wrap constant.
        this.collapsedHeight = ((ConstraintLayout.LayoutParams) brushRoot.getLayoutParams()).height;
        this.expandedHeight = collapsedHeight + expandDistance;
    }

    @Override
    protected void collapse() {
        if (!expanded) {
            return;
        }

        this.animateCollapse();
    }

    @Override
    protected void expand() {
        if (expanded) {
            return;
        }

        this.animateExpand();
    }
}

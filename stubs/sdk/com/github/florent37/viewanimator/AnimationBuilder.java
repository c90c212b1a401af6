/* Stand-in for the ViewAnimator library (com.github.florent37.viewanimator), which no registry serves. Written from the app's call sites. */
package com.github.florent37.viewanimator;

import android.animation.ObjectAnimator;
import android.view.View;

/** Collects property animations for a set of views. */
public class AnimationBuilder {
    private final ViewAnimator viewAnimator;
    private final View[] views;

    AnimationBuilder(ViewAnimator viewAnimator, View... views) {
        this.viewAnimator = viewAnimator;
        this.views = views;
    }

    /** Animates the named view property (e.g. "scaleX", "translationY") through the values. */
    public AnimationBuilder property(String propertyName, float... values) {
        for (View view : views) {
            viewAnimator.add(ObjectAnimator.ofFloat(view, propertyName, values));
        }
        return this;
    }

    public AnimationBuilder alpha(float... alpha) {
        return property("alpha", alpha);
    }

    public AnimationBuilder duration(long duration) {
        viewAnimator.setDuration(duration);
        return this;
    }

    public ViewAnimator start() {
        return viewAnimator.start();
    }
}

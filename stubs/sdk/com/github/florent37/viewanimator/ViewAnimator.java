/* Stand-in for the ViewAnimator library (com.github.florent37.viewanimator), which no registry serves. Written from the app's call sites. */
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;
import java.util.ArrayList;
import java.util.List;

/** Runs the animations collected by an {@link AnimationBuilder} together, on an AnimatorSet. */
public class ViewAnimator {
    private final List<Animator> animators = new ArrayList<>();
    private long duration = 300;
    private AnimatorSet animatorSet;

    public static AnimationBuilder animate(View... views) {
        return new AnimationBuilder(new ViewAnimator(), views);
    }

    void add(Animator animator) {
        animators.add(animator);
    }

    void setDuration(long duration) {
        this.duration = duration;
    }

    ViewAnimator start() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        animatorSet.setDuration(duration);
        animatorSet.start();
        return this;
    }
}

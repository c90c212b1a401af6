/*
 * Draws a looping loading indicator of three coloured arcs, blue, purple and pink, with two arcs
 * per colour, all on one oval whose bounds follow the view size. init builds a paint and the
 * animators for each colour and chains them in one AnimatorSet, handing every sweep animator's
 * update listener this view. onDraw turns each public start/end angle pair into an arc. While
 * running is true, the set restarts itself after each pass and onDraw keeps asking for frames;
 * stop resets the angles, clears the flag and detaches the set's listeners.
 */
package com.renvozo.library.account.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.account.span.PinkStartAngle1Updater;
import app.account.span.PinkEndAngle2Updater;
import app.account.span.PinkStartAngle2Updater;
import app.account.span.PurpleEndAngle1Updater;
import app.account.span.PurpleStartAngle1Updater;
import app.account.span.PurpleEndAngle2Updater;
import app.account.span.PurpleStartAngle2Updater;
import app.account.span.BlueEndAngle1Updater;
import app.account.span.BlueStartAngle1Updater;
import app.account.span.BlueEndAngle2Updater;
import app.account.span.BlueStartAngle2Updater;
import app.account.span.PinkEndAngle1Updater;
import app.locale.DensityUtils;
import app.util.StringHelper;

public class AccountSdkLoadingView extends View {

    /**
     * Shared by every instance and computed once, from the first context that reaches init; zero
     * means not yet computed. onSizeChanged uses it to inset the oval on all four sides.
     */
    public static int strokePadding;
    public Paint pinkPaint;
    public Paint purplePaint;
    public Paint bluePaint;
    /**
     * Angles are in degrees by the Canvas convention: 0 is three o'clock and positive runs
     * clockwise, so -90 is twelve o'clock. Each colour has two arcs, suffix 1 and 2. An arc's
     * sweep is the absolute gap between its start and end, so equal values give a zero-length arc.
     */
    public float pinkStartAngle1;
    public float pinkEndAngle2;
    public float blueStartAngle1;
    public float blueEndAngle2;
    public float purpleStartAngle1;
    public float purpleEndAngle2;
    public float pinkEndAngle1;
    public float pinkStartAngle2;

    public float blueEndAngle1;
    public float blueStartAngle2;

    public float purpleEndAngle1;
    public float purpleStartAngle2;

    /**
     * Each colour has four sweep animators running from -90 to 270, one full turn from the top. It
     * also has two grow animators running from 0 to 1 that have no listeners and only act as
     * timing gates inside animatorSet.
     */
    public ValueAnimator pinkSweepAnimator1;
    public ValueAnimator pinkSweepAnimator2;
    public ValueAnimator pinkSweepAnimator3;
    public ValueAnimator pinkSweepAnimator4;
    public ValueAnimator pinkGrowAnimator1;
    public ValueAnimator pinkGrowAnimator2;
    public ValueAnimator blueSweepAnimator1;
    public ValueAnimator blueSweepAnimator2;
    public ValueAnimator blueSweepAnimator3;
    public ValueAnimator blueSweepAnimator4;
    public ValueAnimator blueGrowAnimator1;
    public ValueAnimator blueGrowAnimator2;
    public ValueAnimator purpleSweepAnimator1;
    public ValueAnimator purpleSweepAnimator2;
    public ValueAnimator purpleSweepAnimator3;
    public ValueAnimator purpleSweepAnimator4;
    public ValueAnimator purpleGrowAnimator1;
    public ValueAnimator purpleGrowAnimator2;

    /**
     * Chains all eighteen animators plus two local delay timers; the end listener added in init is
     * what makes the animation loop.
     */
    public AnimatorSet animatorSet;
    public RectF arcBounds = new RectF();

    /**
     * Read by the set's end listener, to decide on a restart, and by onDraw, to decide on another
     * frame.
     */
    public volatile boolean running = false;

    /**
     * All three constructors call init, so a view built in code or inflated from XML gets the same
     * paints and animators.
     */
    public AccountSdkLoadingView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Creates the paints, animators and set that onDraw and stop rely on. Angles are reset first
     * so the first frame has zero-length arcs.
     */
    public final void init(Context context) {
        if (strokePadding == 0) {
            strokePadding = DensityUtils.dip2px(context, 4f);
        }
        resetAngles();
        bluePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bluePaint.setStrokeCap(Paint.Cap.ROUND);
        bluePaint.setColor(Color.parseColor("#02C0F7"));
        // 12 raw pixels, not scaled by density, unlike strokePadding.
        bluePaint.setStrokeWidth(12);
        bluePaint.setStyle(Paint.Style.STROKE);

        blueSweepAnimator1 = new ValueAnimator();
        StringHelper.setAccelerateInterpolator(blueSweepAnimator1);
        blueSweepAnimator1.setDuration(400);
        // Boxed because setObjectValues takes Objects; these two values are reused by all twelve
        // sweep animators.
        final Float startAngle = -90f;
        final Float endAngle = 270f;
        blueSweepAnimator1.setObjectValues(startAngle, endAngle);
        blueSweepAnimator1.addUpdateListener(new BlueEndAngle1Updater(this));

        blueGrowAnimator1 = new ValueAnimator();
        blueGrowAnimator1.setFloatValues(0, 1f);
        blueGrowAnimator1.setDuration(120);

        blueSweepAnimator2 = new ValueAnimator();
        StringHelper.setAccelerateInterpolator(blueSweepAnimator2);
        blueSweepAnimator2.setDuration(440);
        blueSweepAnimator2.setObjectValues(startAngle, endAngle);
        blueSweepAnimator2.addUpdateListener(new BlueStartAngle1Updater(this));

        blueSweepAnimator3 = new ValueAnimator();
        StringHelper.setAccelerateInterpolator(blueSweepAnimator3);
        blueSweepAnimator3.setDuration(400);
        blueSweepAnimator3.setObjectValues(startAngle, endAngle);
        blueSweepAnimator3.addUpdateListener(new BlueEndAngle2Updater(this));

        // Blue's second gate is 160 ms where purple and pink use 120 ms, so blue's fourth sweep
        // starts at 560 ms, the same as purple's.
        blueGrowAnimator2 = new ValueAnimator();
        blueGrowAnimator2.setFloatValues(0, 1f);
        blueGrowAnimator2.setDuration(160);

        blueSweepAnimator4 = new ValueAnimator();
        StringHelper.setAccelerateInterpolator(blueSweepAnimator4);
        blueSweepAnimator4.setDuration(440);
        blueSweepAnimator4.setObjectValues(startAngle, endAngle);
        blueSweepAnimator4.addUpdateListener(new BlueStartAngle2Updater(this));

        purplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        purplePaint.setStrokeCap(Paint.Cap.ROUND);
        purplePaint.setColor(Color.parseColor("#784FFF"));
        purplePaint.setStrokeWidth(12);
        purplePaint.setStyle(Paint.Style.STROKE);

        purpleSweepAnimator1 = new ValueAnimator();
        StringHelper.setAccelerateInterpolator(purpleSweepAnimator1);
        purpleSweepAnimator1.setDuration(400);
        purpleSweepAnimator1.setObjectValues(startAngle, endAngle);
        purpleSweepAnimator1.addUpdateListener(new PurpleEndAngle1Updater(this));

        purpleGrowAnimator1 = new ValueAnimator();
        purpleGrowAnimator1.setFloatValues(0, 1f);
        purpleGrowAnimator1.setDuration(120);

        purpleSweepAnimator2 = new ValueAnimator();
        StringHelper.setAccelerateInterpolator(purpleSweepAnimator2);
        purpleSweepAnimator2.setDuration(480);
        purpleSweepAnimator2.setObjectValues(startAngle, endAngle);
        purpleSweepAnimator2.addUpdateListener(new PurpleStartAngle1Updater(this));

        purpleSweepAnimator3 = new ValueAnimator();
        StringHelper.setAccelerateInterpolator(purpleSweepAnimator3);
        purpleSweepAnimator3.setDuration(400);
        purpleSweepAnimator3.setObjectValues(startAngle, endAngle);
        purpleSweepAnimator3.addUpdateListener(new PurpleEndAngle2Updater(this));

        purpleGrowAnimator2 = new ValueAnimator();
        purpleGrowAnimator2.setFloatValues(0, 1f);
        purpleGrowAnimator2.setDuration(120);

        purpleSweepAnimator4 = new ValueAnimator();
        StringHelper.setAccelerateInterpolator(purpleSweepAnimator4);
        purpleSweepAnimator4.setDuration(480);
        purpleSweepAnimator4.setObjectValues(startAngle, endAngle);
        purpleSweepAnimator4.addUpdateListener(new PurpleStartAngle2Updater(this));

        pinkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pinkPaint.setStrokeCap(Paint.Cap.ROUND);
        pinkPaint.setColor(Color.parseColor("#F84990"));
        pinkPaint.setStrokeWidth(12);
        pinkPaint.setStyle(Paint.Style.STROKE);

        pinkSweepAnimator1 = new ValueAnimator();
        StringHelper.setAccelerateInterpolator(pinkSweepAnimator1);
        pinkSweepAnimator1.setDuration(400);
        pinkSweepAnimator1.setObjectValues(startAngle, endAngle);
        pinkSweepAnimator1.addUpdateListener(new PinkEndAngle1Updater(this));

        pinkGrowAnimator1 = new ValueAnimator();
        pinkGrowAnimator1.setFloatValues(0, 1f);
        pinkGrowAnimator1.setDuration(120);

        pinkSweepAnimator2 = new ValueAnimator();
        StringHelper.setAccelerateInterpolator(pinkSweepAnimator2);
        pinkSweepAnimator2.setDuration(480);
        pinkSweepAnimator2.setObjectValues(startAngle, endAngle);
        pinkSweepAnimator2.addUpdateListener(new PinkStartAngle1Updater(this));

        pinkSweepAnimator3 = new ValueAnimator();
        StringHelper.setAccelerateInterpolator(pinkSweepAnimator3);
        pinkSweepAnimator3.setDuration(400);
        pinkSweepAnimator3.setObjectValues(startAngle, endAngle);
        pinkSweepAnimator3.addUpdateListener(new PinkEndAngle2Updater(this));

        pinkGrowAnimator2 = new ValueAnimator();
        pinkGrowAnimator2.setFloatValues(0, 1f);
        pinkGrowAnimator2.setDuration(120);

        pinkSweepAnimator4 = new ValueAnimator();
        StringHelper.setAccelerateInterpolator(pinkSweepAnimator4);
        pinkSweepAnimator4.setDuration(480);
        pinkSweepAnimator4.setObjectValues(startAngle, endAngle);
        pinkSweepAnimator4.addUpdateListener(new PinkStartAngle2Updater(this));

        // Timers with no listener: they delay purple's first sweep by 40 ms and pink's by 80 ms
        // relative to blue.
        ValueAnimator delay40Animator = new ValueAnimator();
        delay40Animator.setFloatValues(0, 1f);
        delay40Animator.setDuration(40);

        ValueAnimator delay80Animator = new ValueAnimator();
        delay80Animator.setFloatValues(0, 1f);
        delay80Animator.setDuration(80);

        animatorSet = new AnimatorSet();
        // The delay applies on every start, including each restart from the end listener, so every
        // pass begins with a 320 ms pause.
        animatorSet.setStartDelay(320);
        // Timeline after the delay: blue sweep 1 runs 0–400 ms and its gate ends at 120, so blue
        // sweep 2 runs 120–560. Purple sweep 1 runs 40–440 and sweep 2 160–640; pink sweep 1 runs
        // 80–480 and sweep 2 200–680.
        animatorSet.play(blueSweepAnimator1).with(blueGrowAnimator1).with(delay40Animator).with(delay80Animator);
        animatorSet.play(blueSweepAnimator2).after(blueGrowAnimator1);
        animatorSet.play(purpleSweepAnimator1).with(purpleGrowAnimator1).after(delay40Animator);
        animatorSet.play(purpleSweepAnimator2).after(purpleGrowAnimator1);
        animatorSet.play(pinkSweepAnimator1).with(pinkGrowAnimator1).after(delay80Animator);
        animatorSet.play(pinkSweepAnimator2).after(pinkGrowAnimator1);

        // The second arcs begin when each colour's first sweep ends. Blue sweep 3 runs 400–800 and
        // its gate opens sweep 4 at 560–1000; purple runs 440–840, then 560–1040; pink runs
        // 480–880, then 600–1080. One pass therefore lasts 1080 ms after the delay.
        animatorSet.play(blueSweepAnimator3).with(blueGrowAnimator2).after(blueSweepAnimator1);
        animatorSet.play(blueSweepAnimator4).after(blueGrowAnimator2);
        animatorSet.play(purpleSweepAnimator3).with(purpleGrowAnimator2).after(purpleSweepAnimator1);
        animatorSet.play(purpleSweepAnimator4).after(purpleGrowAnimator2);
        animatorSet.play(pinkSweepAnimator3).with(pinkGrowAnimator2).after(pinkSweepAnimator1);
        animatorSet.play(pinkSweepAnimator4).after(pinkGrowAnimator2);

        // Restarts the set when a pass ends while running is true. Resetting first returns every
        // arc to zero length at the top before the next delay, rather than keeping the angles the
        // last pass left.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (running) {
                    resetAngles();
                    animatorSet.start();
                }
            }
        });
    }

    public final void resetAngles() {
        blueStartAngle1 = -90f;
        blueEndAngle1 = -90f;
        blueStartAngle2 = -90f;
        blueEndAngle2 = -90f;
        purpleStartAngle1 = -90f;
        purpleEndAngle1 = -90f;
        purpleStartAngle2 = -90f;
        purpleEndAngle2 = -90f;
        pinkStartAngle1 = -90f;
        pinkEndAngle1 = -90f;
        pinkStartAngle2 = -90f;
        pinkEndAngle2 = -90f;
    }

    /**
     * Touches only the blue sweep animators and leaves the grow gates and delay timers alone; the
     * pink and purple methods below do the same for their colours.
     */
    public final void removeBlueListeners() {
        if (blueSweepAnimator1 != null) {
            blueSweepAnimator1.removeAllListeners();
        }
        if (blueSweepAnimator2 != null) {
            blueSweepAnimator2.removeAllListeners();
        }
        if (blueSweepAnimator3 != null) {
            blueSweepAnimator3.removeAllListeners();
        }
        if (blueSweepAnimator4 != null) {
            blueSweepAnimator4.removeAllListeners();
        }
    }

    public final void removePinkListeners() {
        if (pinkSweepAnimator1 != null) {
            pinkSweepAnimator1.removeAllListeners();
        }
        if (pinkSweepAnimator2 != null) {
            pinkSweepAnimator2.removeAllListeners();
        }
        if (pinkSweepAnimator3 != null) {
            pinkSweepAnimator3.removeAllListeners();
        }
        if (pinkSweepAnimator4 != null) {
            pinkSweepAnimator4.removeAllListeners();
        }
    }

    public final void removePurpleListeners() {
        if (purpleSweepAnimator1 != null) {
            purpleSweepAnimator1.removeAllListeners();
        }
        if (purpleSweepAnimator2 != null) {
            purpleSweepAnimator2.removeAllListeners();
        }
        if (purpleSweepAnimator3 != null) {
            purpleSweepAnimator3.removeAllListeners();
        }
        if (purpleSweepAnimator4 != null) {
            purpleSweepAnimator4.removeAllListeners();
        }
    }

    /**
     * running is cleared first so that no end callback can restart the set. The set's listeners
     * are removed before cancel, which reports an end to any listener still attached, so the
     * restart listener from init is gone for good. The finally block makes the set cancel even if
     * removing the sweep listeners throws.
     */
    public void stop() {
        resetAngles();
        running = false;
        try {
            removePinkListeners();
            removePurpleListeners();
            removeBlueListeners();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (animatorSet != null) {
                animatorSet.removeAllListeners();
                animatorSet.cancel();
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each sweep is |end - start| drawn clockwise from start, e.g. start -90 and end 90 give a
        // 180 degree arc over the right half. useCenter false draws an open stroke. In each pair
        // pink is drawn first and blue last, so blue lies on top where arcs overlap.
        canvas.drawArc(arcBounds, pinkStartAngle1, Math.abs(pinkEndAngle1 - pinkStartAngle1), false, pinkPaint);
        canvas.drawArc(arcBounds, purpleStartAngle1, Math.abs(purpleEndAngle1 - purpleStartAngle1), false, purplePaint);
        canvas.drawArc(arcBounds, blueStartAngle1, Math.abs(blueEndAngle1 - blueStartAngle1), false, bluePaint);
        canvas.drawArc(arcBounds, pinkStartAngle2, Math.abs(pinkEndAngle2 - pinkStartAngle2), false, pinkPaint);
        canvas.drawArc(arcBounds, purpleStartAngle2, Math.abs(purpleEndAngle2 - purpleStartAngle2), false, purplePaint);
        canvas.drawArc(arcBounds, blueStartAngle2, Math.abs(blueEndAngle2 - blueStartAngle2), false, bluePaint);
        // Asking for the next frame from inside onDraw makes the view redraw from the angle fields
        // on every frame while running; once the flag is false, drawing stops after this frame.
        if (running) {
            invalidate();
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Insets the oval by strokePadding on every side so that the half of the stroke outside
        // the oval stays inside the view. For example, a 100 x 100 view with padding 8 gives the
        // oval (8, 8, 92, 92).
        arcBounds.set(strokePadding, strokePadding, w - strokePadding, h - strokePadding);
    }

    public AccountSdkLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AccountSdkLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
}

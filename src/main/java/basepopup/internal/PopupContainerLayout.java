/*
 * Full-screen FrameLayout that hosts a popup's optional blur image and background mask, both added
 * with MATCH_PARENT params. With a helper, it puts itself into helper.b_3 as both key and value,
 * and detaching removes it again. Touches are copied, possibly shifted along y, and handed to the
 * helper before normal dispatch. Clicks on the container call helper.o() when bit 0x1 of helper.f
 * is set. onEvent starts the mask's enter animation for what 1, and for what 2 it hides or fades
 * the blur image and starts the mask's exit animation. After detaching, the helper field is null,
 * so later touches and clicks reach no helper.
 */
package basepopup.internal;

import android.content.Context;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import razerdp.basepopup.BasePopupHelper;
import razerdp.blur.BlurImageView;
import razerdp.util.log.PopupLog;

/**
 * Description: 容器
 *
 */

public class PopupContainerLayout extends FrameLayout implements PopupEventListener {


    /**
     * Created only when helper.i() is true at construction; onLayout feeds it the screen offset,
     * and onDetachedFromWindow calls b() on it and clears it.
     */
    public BlurImageView blurView;
    /**
     * Wraps the background view; stays null without a helper or when w.c.e.e(helper.z) is true,
     * and every use checks for null first.
     */
    public MaskHolder maskHolder;
    public BasePopupHelper helper;

    /**
     * Stays null until the first layout where a helper with i() true and a blur view both exist,
     * so the blur positioning runs once.
     */
    public int[] locationOnScreen = null;

    public PopupContainerLayout(Context context, BasePopupHelper helper) {
        super(context);
        this.helper = helper;
        locationOnScreen = null;
        setLayoutAnimation(null);
        // Without a helper the container is only a transparent layer with no blur or mask
        // children; the click listener below is still set but finds no helper.
        if (helper == null) {
            setBackgroundColor(0x00000000);

        } else {

            // The same object is key and value; onDetachedFromWindow removes this key.
            helper.b_3.put(this, this);
            if (helper.i()) {
                blurView = new BlurImageView(context);
                // addViewInLayout adds the child without requesting a new layout; the blur view is
                // added first, so the mask added later draws above it.
                addViewInLayout(blurView, -1, generateDefaultLayoutParams());
            }

            if (!w.c.e.e(helper.z)) {
                PopupBackgroundView backgroundView = new PopupBackgroundView(context);
                if (w.c.e.e(helper.z)) {
                    backgroundView.setVisibility(GONE);

                } else {
                    backgroundView.helper = helper;
                    backgroundView.setVisibility(VISIBLE);
                    backgroundView.setBackground(helper.z);
                }

                // The mask holder keeps its own helper reference, which onEvent reads for the
                // flags and animations instead of the container's field.
                maskHolder = new MaskHolder(backgroundView, helper);
            }
            if (maskHolder != null && maskHolder.view != null) {
                addViewInLayout(maskHolder.view, -1, generateDefaultLayoutParams());
            }

        }

        // Reads the helper field at click time, so once onDetachedFromWindow has nulled it, clicks
        // do nothing.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BasePopupHelper helper = PopupContainerLayout.this.helper;
                if (helper != null && (helper.f & 1) != 0) {
                    helper.o();
                }
            }
        });
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When helper.k() holds, the helper sees a copy of every touch event; the original still
        // goes through normal dispatch afterwards.
        if (helper != null && helper.k()) {
            // A copy is used because offsetLocation would otherwise change the event the children
            // still receive; the copy is recycled once the helper has seen it.
            MotionEvent event = MotionEvent.obtain(ev);
            if (!helper.l()) {
                // Unless helper.l() holds, the copy is moved by w.c.d.a() pixels along y before
                // the helper gets it.
                event.offsetLocation(0, w.c.d.a());

            }
            this.helper.c(event);
            event.recycle();


        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Children go first, then the mask view, blur view and helper references are cleared so
        // none of them keeps pointing at the others.
        removeAllViews();

        if (maskHolder != null) {
            if (maskHolder.view instanceof PopupBackgroundView) {
                PopupBackgroundView backgroundView = (PopupBackgroundView) maskHolder.view;
                // Cut the background view's back-reference to the helper before dropping the mask.
                backgroundView.helper = null;
                maskHolder.view = null;
            } else {
                maskHolder.view = null;
            }

            maskHolder = null;
        }

        if (blurView != null) {
            blurView.b();
            blurView = null;
        }
        // Undoes the put made in the constructor, then forgets the helper.
        if (helper != null) {
            helper.b_3.remove(this);
            helper = null;
        }
    }

    /**
     * 1: 播放遮罩的显示动画；2: 关闭模糊背景并播放遮罩的退出动画
     */
    @Override
    public void onEvent(Message msg) {

        switch (msg.what) {
            case 1:
                if (this.maskHolder != null) {
                    BasePopupHelper helper = this.maskHolder.helper;

                    // Needs bit 0x80 of the helper flags; the mask animates only if it is a
                    // PopupBackgroundView or has no animation attached yet.
                    if (helper != null && (helper.f & 0x80) != 0) {
                        if (maskHolder.view != null && (maskHolder.view instanceof PopupBackgroundView || maskHolder.view.getAnimation() == null)) {
                            Animation animation = maskHolder.helper.k;

                            if (animation != null) {
                                // With bit 0x1000000 set and k being the same object as c_3, the
                                // duration becomes m plus 50 ms, e.g. m = 300 gives 350.
                                if ((maskHolder.helper.f & 0x1000000) != 0) {
                                    long duration = maskHolder.helper.m;
                                    if (duration > 0 && animation == maskHolder.helper.c_3) {
                                        animation.setDuration(duration + 50);
                                    }
                                }

                                this.maskHolder.view.startAnimation(this.maskHolder.helper.k);
                            }

                        }
                    }
                }

                break;
            case 2:
                // arg1 of 1 maps to -2, which takes the fade length from the blur options; any
                // other arg1 maps to 0, which hides the blur image at once.
                long duration = msg.arg1 == 1 ? -2L : 0L;

                if (blurView != null) {
                    blurView.d = false;
                    PopupLog.f(PopupLog.LogMethod.i, "BlurImageView", new Object[]{"dismiss模糊imageview alpha动画"});
                    if (duration > 0) {
                        blurView.g(duration);
                    } else if (duration == -2L) {
                        // For -2 the fade length is blurOptions.e when options exist and e is 0 or
                        // more, otherwise 500 ms; e.g. e = -1 gives g(500).
                        w.b.b blurOptions = blurView.b;
                        long aLong = 500L;
                        if (blurOptions != null && blurOptions.e >= 0) {
                            aLong = blurOptions.e;
                        }
                        blurView.g(aLong);
                    } else {
                        blurView.setImageAlpha(0);
                    }
                }

                if (this.maskHolder != null) {
                    BasePopupHelper helper = this.maskHolder.helper;
                    if (helper != null && (helper.f & 0x80) != 0) {
                        if (maskHolder.view != null) {
                            // Same guard as the enter case: only a PopupBackgroundView, or a view
                            // without an animation already running, gets the exit animation.
                            if ((maskHolder.view instanceof PopupBackgroundView || maskHolder.view.getAnimation() == null)) {
                                Animation animation = maskHolder.helper.l;
                                if (animation != null) {
                                    // Same padding as the enter case: exit duration n plus 50 ms
                                    // when l is the same object as d_3, e.g. n = 200 gives 250.
                                    if ((maskHolder.helper.f & 0x1000000) != 0) {
                                        long exitDuration = maskHolder.helper.n;
                                        if (exitDuration > 0 && animation == maskHolder.helper.d_3) {
                                            animation.setDuration(exitDuration + 50);
                                        }
                                    }

                                    maskHolder.view.startAnimation(maskHolder.helper.l);
                                }
                            }


                        }
                    }

                }
                break;

        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Done during layout, where getLocationOnScreen reflects where the container was placed; x
        // goes to i_3 and y to j before a(helper.y, false) is called.
        if (locationOnScreen == null) {
            BasePopupHelper helper = this.helper;

            if (helper != null && helper.i() && blurView != null) {
                locationOnScreen = new int[2];
                getLocationOnScreen(locationOnScreen);
                blurView.i_3 = locationOnScreen[0];
                blurView.j = locationOnScreen[1];
                blurView.a(this.helper.y, false);


            }
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public LayoutParams generateDefaultLayoutParams() {
        // Every child added with default params fills the container, so the blur and mask both
        // cover the whole popup area.
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }


    /**
     * Pairs the mask view with the helper whose flags and animations onEvent uses; the view is set
     * to null on detach.
     */
    public final class MaskHolder {

        public View view;
        public BasePopupHelper helper;

        public MaskHolder(View view, BasePopupHelper helper) {
            this.view = view;
            this.helper = helper;
        }

    }


}

/*
 * Draws a blinking cursor bitmap centred in an empty text box. All instances share one cursor
 * drawable and bitmap, built from the first context that creates one, while each instance keeps
 * its own canvas and visibility flag. showCursorTask and hideCursorTask post each other every 500
 * ms to toggle cursorVisible, and onDraw paints the bitmap only while the flag is set and the text
 * is empty.
 */
package com.renvozo.library.account.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.renvozo.library.account.R;

import app.account.event.AccountSdkFacade;
import app.account.flow.LoginConfig;

/**
 * description: 验证码输入框中的单个字符框,
 * 光标绘制在每个TextView中.
 **/
public class CursorTextView extends TextView {


    /**
     * Static, so the cursor color from LoginConfig is read only when the first instance is built;
     * later config changes do not reach it.
     */
    public static GradientDrawable cursorDrawable;
    public static Bitmap cursorBitmap;
    public final static Paint cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public Canvas cursorCanvas;
    public boolean cursorVisible;

    public CursorTextView(Context context) {
        super(context);
        initCursor(context);
    }

    public CursorTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initCursor(context);
    }

    public CursorTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCursor(context);
    }

    public final void initCursor(Context context) {
        if (cursorDrawable == null) {
            Resources res = context.getResources();
            GradientDrawable drawable = (GradientDrawable) res.getDrawable(R.drawable.accountsdk_cursor_drawable);
            if (drawable.getConstantState() != null) {
                // A mutated copy keeps setColor from changing other drawables loaded from the same
                // resource.
                drawable = (GradientDrawable) drawable.getConstantState().newDrawable().mutate();
            }

            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            LoginConfig loginConfig = AccountSdkFacade.getUser();
            // 配置了光标颜色时使用该颜色
            if (loginConfig != null && loginConfig.cursorColor != 0) {
                drawable.setColor(context.getResources().getColor(loginConfig.cursorColor));
            }
            cursorDrawable = drawable;
        }
        if (cursorBitmap == null) {
            // Sized to the drawable's intrinsic bounds set above; it is filled lazily in onDraw.
            cursorBitmap = Bitmap.createBitmap(cursorDrawable.getBounds().width(), cursorDrawable.getBounds().height(), Bitmap.Config.ARGB_8888);
        }
    }

    public Runnable showCursorTask = new Runnable() {
        @Override
        public void run() {
            Context context = getContext();
            // Returning here ends the cycle because nothing is reposted, so blinking stops for a
            // finishing Activity or for a context that is not an Activity.
            if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
                return;
            }
            cursorVisible = true;
            invalidate();
            removeCallbacks(hideCursorTask);
            postDelayed(hideCursorTask, 500);
        }
    };
    
    public Runnable hideCursorTask = new Runnable() {
        @Override
        public void run() {
            Context context = getContext();
            if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
                return;
            }
            cursorVisible = false;
            invalidate();
            removeCallbacks(showCursorTask);
            postDelayed(showCursorTask, 500);
        }
    };

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cursorVisible  && getWidth() > 0 && cursorDrawable != null && getText().length() == 0) {
            // Each instance draws the shared drawable into the shared bitmap once, through its own
            // canvas, on its first cursor draw.
            if (cursorCanvas == null) {
                cursorCanvas = new Canvas(cursorBitmap);
                cursorDrawable.draw(cursorCanvas);
            }

            // Centres the bitmap: a 120 px wide box with a 6 px wide bitmap gives x = 60 - 3 = 57.
            float x = getWidth() / 2.0F - cursorBitmap.getWidth() / 2.0F;
            float y = (getHeight() - cursorBitmap.getHeight()) / 2.0F;
            canvas.drawBitmap(cursorBitmap, x, y, cursorPaint);
        }
    }
}

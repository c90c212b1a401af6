/*
 * Draws a two-stroke check mark in a colour that defaults to a colour resource and can be changed
 * with setTickColor.
 */
package com.renvozo.library.account.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.renvozo.library.account.R;

public class AccountSdkTickView extends View {

    public Paint tickPaint;  //画笔
    public Path tickPath;   //画对号的路径
    public int tickColor;   //对号的颜色

    public AccountSdkTickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tickPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        tickPath=new Path();
        tickColor=getResources().getColor(R.color.account_color_666666);//对号的默认颜色
    }

    @Override
    public void onDraw(Canvas canvas){
        super.onDraw(canvas);
        //tickView内画对号
        tickPaint.setColor(tickColor);
        tickPaint.setStrokeWidth(5);
        tickPaint.setStyle(Paint.Style.STROKE);
        // Every point comes from the width alone, using integer division. Width 90 gives 30,30 to
        // 45,45 to 70,18: a short stroke down-right, then a longer one up-right. The offsets 15
        // and 40 are raw pixels, so the stroke lengths stay fixed whatever the view size.
        tickPath.reset();
            tickPath.moveTo(getWidth()/3,getWidth()/3);//确定第一个点
            tickPath.lineTo(getWidth()/3 + 15, getWidth()/3 + 15);
            tickPath.lineTo(getWidth()/3 + 40, getWidth()/5);
            canvas.drawPath(tickPath,tickPaint);
    }

    //颜色改变之后，一定要调用invalidate方法刷新，否则不会在界面上显示
    public void setTickColor(int tickColor) {
        this.tickColor = tickColor;
        invalidate();
    }
}

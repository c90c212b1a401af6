/*
 * Measures how far the scroll view's first child is taller than the scroll view. If there is any
 * overflow, it registers a scroll listener that passes half of it to
 * HangoutPreviewTitleBar.onContentScrolled as a threshold. Heights are read when run executes, so
 * before layout both are zero and no listener is added.
 */
package app.hangout.view;

import android.view.View;
import android.widget.ScrollView;

import androidx.core.view.ViewGroupKt;

import com.renvozo.groupdating.widget.HangoutPreviewTitleBar;

import java.util.Iterator;
import java.util.NoSuchElementException;

import n.t.b.Intrinsics;

public final class CenterScrollRunnable implements Runnable {
    public final ScrollView scrollView;
    public final HangoutPreviewTitleBar titleBar;

    public CenterScrollRunnable(ScrollView scrollView2, HangoutPreviewTitleBar hangoutPreviewTitleBar) {
        this.scrollView = scrollView2;
        this.titleBar = hangoutPreviewTitleBar;
    }

    //覆盖监听方法
    @Override
    public final void run() {
        ScrollView scrollView2 = this.scrollView;
        HangoutPreviewTitleBar hangoutPreviewTitleBar = this.titleBar;
        int initFlag = HangoutPreviewTitleBar.initFlag;
        Intrinsics.e(scrollView2, "$scrollView");
        Intrinsics.e(hangoutPreviewTitleBar, "this$0");
        int height = scrollView2.getHeight();
        // First child of the scroll view is its content
        n.y.Sequence<View> children = ViewGroupKt.getChildren(scrollView2);
        Intrinsics.e(children, "$this$first");
        Iterator<View> iterator = children.iterator();
        // A scroll view with no child throws NoSuchElementException instead of being skipped.
        if (!iterator.hasNext()) {
            throw new NoSuchElementException("Sequence is empty.");
        }
        // For example, content 2400 px tall in a 1600 px view gives overflow 800 and threshold
        // 400. Content 1200 px tall gives -400, which is clamped to 0, so no listener is
        // registered.
        float overflow = ((float) iterator.next().getHeight()) - ((float) height);
        if (overflow < 0.0f) {
            overflow = 0.0f;
        }
        float threshold = overflow / 2;
        if (threshold > 0.0f) {
            scrollView2.getViewTreeObserver().addOnScrollChangedListener(() -> HangoutPreviewTitleBar.onContentScrolled(scrollView2, hangoutPreviewTitleBar, threshold));
        }
    }
}

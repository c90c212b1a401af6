/*
 * On every scroll of the team card's scroll view, fades in the top mask and share icon over
 * topFadeRange pixels of scroll. It fades in the chat button over buttonFadeRange pixels, then
 * enables chat only while it is at least partly visible. Both ranges are fixed at construction,
 * and all views are reached through the card's binding.
 */
package app.hangout.view;

import android.view.ViewTreeObserver;
import android.widget.Button;

import com.renvozo.groupdating.widget.TeamCardView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

public final class TeamCardScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    public final TeamCardView card;
    /**
     * These are the scroll pixels over which the top mask and share icon go from transparent to
     * opaque.
     */
    public final float topFadeRange;
    public final float buttonFadeRange;

    public TeamCardScrollListener(TeamCardView teamCardView, float topFadeRange, float buttonFadeRange) {
        this.card = teamCardView;
        this.topFadeRange = topFadeRange;
        this.buttonFadeRange = buttonFadeRange;
    }

    //覆盖监听方法
    @Override
    public final void onScrollChanged() {
        TeamCardView teamCardView = this.card;
        float topRange = this.topFadeRange;
        float buttonRange = this.buttonFadeRange;
        TeamCardView.Companion companion = TeamCardView.Companion;
        Intrinsics.checkNotNullParameter(teamCardView, "this$0");
        //布局界面滑动Y高度的值
        int scrollY = teamCardView.binding.scrollView.getScrollY();
        //topMask.setAlpha(计算布局界面滑动距离值是否大于topFadeRange上限，如果大于则值为1，如果小于topFadeRange下限，则值为0，如果大于topFadeRange下限小于topFadeRange上限则值缩小0至1之间)
        teamCardView.binding.topMask.setAlpha(RangesKt.coerceIn(((float) scrollY) / topRange, 0.0f, 1.0f));
        //topShareIcon.setAlpha(计算布局界面滑动距离值是否大于topFadeRange上限，如果大于则值为1，如果小于topFadeRange下限，则值为0，如果大于topFadeRange下限小于topFadeRange上限则值缩小0至1之间)
        teamCardView.binding.topShareIcon.setAlpha(RangesKt.coerceIn(((float) scrollY) / topRange, 0.0f, 1.0f));
        //chat.setAlpha(计算布局界面滑动距离值是否大于buttonFadeRange上限，如果大于则值为1，如果小于buttonFadeRange下限，则值为0，如果大于buttonFadeRange下限小于buttonFadeRange上限则值缩小0至1之间)
        teamCardView.binding.chat.setAlpha(RangesKt.coerceIn(((float) scrollY) / buttonRange, 0.0f, 1.0f));
        //chat.setEnabled(透明度大于0.0)
        Button button = teamCardView.binding.chat;
        // With buttonFadeRange 200, scrollY 50 gives alpha 0.25 and chat is enabled. At scrollY 0
        // the alpha is 0, so chat stays disabled and cannot be tapped while invisible.
        button.setEnabled(button.getAlpha() > 0.0f);
    }
}

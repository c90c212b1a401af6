/*
 * When the user confirms, builds a five-page guide over the match screen. Each page gets one
 * highlight, its own drawer sharing a single dashed paint, a layout and the black85 color, and the
 * pages are appended to builder.f in order. A NewUserGuideListener holding a flag that starts
 * false is attached, so the team chat opens at most once per guide. The guide is posted only when
 * the controller's e is set or the count stored under key d is below 1.
 */
package app.match.callback

import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.RectF
import android.text.TextUtils
import app.dialog.listener.ConfirmCallback
import com.app.hubert.guide.model.HighLight
import com.renvozo.groupdating.ui.match.MatchFragment
import com.renvozo.manhattan.R
import kotlin.jvm.internal.Ref

class NewUserGuideCallback(
    private val fragment: MatchFragment,
    private val tag: String
) : ConfirmCallback {
    override fun onConfirm(tip: String?) {
        val strokeWidth = fragment.resources.getDimension(R.dimen.dp_1)
        val dashGap = fragment.resources.getDimension(R.dimen.dp_2)
        val dashLength = fragment.resources.getDimension(com.chad.library.R.dimen.dp_4)
        val margin = fragment.resources.getDimension(R.dimen.dp_12)
        // iconRadius sizes the rect-based balance and message highlights, and buttonRadius goes to
        // the drawers of the view-based hello and next pages.
        val iconRadius = fragment.resources.getDimension(R.dimen.dp_30)
        val buttonRadius = fragment.resources.getDimension(R.dimen.dp_45)
        val teamTop = fragment.resources.getDimension(R.dimen.dp_86)
        val teamBottom = fragment.resources.getDimension(R.dimen.dp_256)
        // The rect is inset by margin on both sides, with its right edge at x_2.c() minus margin
        // and its vertical span fixed by the dp_86 and dp_256 dimensions.
        val teamRect = RectF(margin, teamTop, i.g.a.a.x_2.c() - margin, teamBottom)

        // These come from the views' current layout bounds, so the views must already be laid out.
        // Views that are not laid out report zero bounds, which centres the circle at the origin.
        val balanceLeft = fragment.binding.matchBalanceImage.left
        // The centre uses integer division: left 100 and right 161 give (161 + 100) / 2 = 130, and
        // the rect then spans 130 ± iconRadius.
        val balanceCenterX = (fragment.binding.matchBalanceImage.right + balanceLeft) / 2
        val balanceTop = fragment.binding.matchBalanceImage.top
        val balanceCenterY = (fragment.binding.matchBalanceImage.bottom + balanceTop) / 2
        val balanceRect = RectF(
            balanceCenterX - iconRadius,
            balanceCenterY - iconRadius,
            balanceCenterX + iconRadius,
            balanceCenterY + iconRadius
        )

        val messageLeft = fragment.binding.messageImage.left
        val messageCenterX = (fragment.binding.messageImage.right + messageLeft) / 2
        val messageTop = fragment.binding.messageImage.top
        val messageCenterY = (fragment.binding.messageImage.bottom + messageTop) / 2
        val messageRect = RectF(
            messageCenterX - iconRadius,
            messageCenterY - iconRadius,
            messageCenterX + iconRadius,
            messageCenterY + iconRadius
        )

        // dashed white outline drawn around every highlight
        val paint = Paint()
        paint.style = Paint.Style.STROKE
        paint.isAntiAlias = true
        paint.strokeWidth = strokeWidth
        paint.color = i.g.a.a.i_2.a(R.color.white100)
        // Each dash draws dashLength and then leaves dashGap blank, starting at phase 0. All five
        // drawers share this one Paint, so changing it restyles every page.
        paint.pathEffect = DashPathEffect(floatArrayOf(dashLength, dashGap), 0.0f)

        // Passed to NewUserGuideListener so the team chat opens only on its first callback.
        val newUserGuideShown = Ref.BooleanRef()
        val builder = i.d.a.a.a.a(fragment)
        builder.c = "new_user_guide"
        builder.d = true

        val teamPage = i.d.a.a.d.a()
        val teamOptionsBuilder = i.d.a.a.d.b.a()
        val teamDrawer = RoundRectDrawer(margin, paint)
        val teamOptions = teamOptionsBuilder.a
        teamOptions.a = teamDrawer
        val teamHighlight = i.d.a.a.d.c(teamRect, HighLight.Shape.ROUND_RECTANGLE, margin.toInt())
        teamHighlight.d = teamOptions
        teamPage.a.add(teamHighlight)
        teamPage.d = R.layout.view_user_guide_team
        teamPage.e = IntArray(0)
        teamPage.c = i.g.a.a.i_2.a(R.color.black85)
        builder.f.add(teamPage)

        val helloPage = i.d.a.a.d.a()
        val helloImage = fragment.binding.helloImage
        val helloOptionsBuilder = i.d.a.a.d.b.a()
        val helloDrawer = CircleStrokeDrawer(buttonRadius, paint)
        val helloOptions = helloOptionsBuilder.a
        helloOptions.a = helloDrawer
        // The hello and next pages anchor on live views rather than precomputed rects, and they
        // attach their options to e instead of d.
        val helloHighlight = i.d.a.a.d.d(helloImage, HighLight.Shape.CIRCLE, 0, 0)
        helloHighlight.e = helloOptions
        helloPage.a.add(helloHighlight)
        helloPage.d = R.layout.view_user_guide_hi
        helloPage.e = IntArray(0)
        helloPage.c = i.g.a.a.i_2.a(R.color.black85)
        builder.f.add(helloPage)

        val nextPage = i.d.a.a.d.a()
        val byeImage = fragment.binding.byeImage
        val nextOptionsBuilder = i.d.a.a.d.b.a()
        val nextDrawer = CirclePainter(buttonRadius, paint)
        val nextOptions = nextOptionsBuilder.a
        nextOptions.a = nextDrawer
        val nextHighlight = i.d.a.a.d.d(byeImage, HighLight.Shape.CIRCLE, 0, 0)
        nextHighlight.e = nextOptions
        nextPage.a.add(nextHighlight)
        nextPage.d = R.layout.view_user_guide_next
        nextPage.e = IntArray(0)
        nextPage.c = i.g.a.a.i_2.a(R.color.black85)
        builder.f.add(nextPage)

        val balancePage = i.d.a.a.d.a()
        val balanceOptionsBuilder = i.d.a.a.d.b.a()
        val balanceDrawer = CircleDotDrawer(iconRadius, paint)
        val balanceOptions = balanceOptionsBuilder.a
        balanceOptions.a = balanceDrawer
        val balanceHighlight = i.d.a.a.d.c(balanceRect, HighLight.Shape.CIRCLE, 0)
        balanceHighlight.d = balanceOptions
        balancePage.a.add(balanceHighlight)
        balancePage.d = R.layout.view_user_guide_match_balance
        balancePage.e = IntArray(0)
        balancePage.c = i.g.a.a.i_2.a(R.color.black85)
        builder.f.add(balancePage)

        val messagePage = i.d.a.a.d.a()
        val messageOptionsBuilder = i.d.a.a.d.b.a()
        val messageDrawer = CircleFillDrawer(iconRadius, paint)
        val messageOptions = messageOptionsBuilder.a
        messageOptions.a = messageDrawer
        val messageHighlight = i.d.a.a.d.c(messageRect, HighLight.Shape.CIRCLE, 0)
        messageHighlight.d = messageOptions
        messagePage.a.add(messageHighlight)
        messagePage.d = R.layout.view_user_guide_msg
        messagePage.e = IntArray(0)
        messagePage.c = i.g.a.a.i_2.a(R.color.black85)
        builder.f.add(messagePage)

        // The listener flips the shared flag the first time its a() is called.
        builder.e = NewUserGuideListener(newUserGuideShown, fragment, tag)
        // Because c was set to a non-empty literal above, this label check passes.
        if (TextUtils.isEmpty(builder.c)) {
            throw IllegalArgumentException("the param 'label' is missing, please call setLabel()")
        } else {
            // Throws when a is null while b is set, so the fragment must be showing when this
            // runs.
            if (builder.a == null && builder.b != null) {
                throw IllegalStateException("activity is null, please make sure that fragment is showing when call NewbieGuide")
            } else {
                val controller = i.d.a.a.a.c(builder)
                val showCounts = controller.j.getInt(controller.d, 0)
                // Posts only if e is true or the int read under key d (default 0) is below 1. For
                // example, a stored 1 with e false skips the post.
                if (controller.e || showCounts < 1) {
                    controller.i.post(i.d.a.a.a.b(controller, showCounts))
                }
            }
        }
        // Reached whenever neither check throws, whether or not the post above ran.
        i.g.a.a.v_2.b().g(
            "sp_key_show_new_user_guide",
            false,
            false
        )
    }
}

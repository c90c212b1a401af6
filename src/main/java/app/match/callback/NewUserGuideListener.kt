/*
 * Guide-controller listener: its first a() call opens the team chat and sets the shared flag, so
 * later calls do nothing, and b() ignores its event.
 */
package app.match.callback

import com.renvozo.groupdating.ui.match.MatchFragment
import kotlin.jvm.internal.Ref

class NewUserGuideListener(
    private val shown: Ref.BooleanRef,
    private val fragment: MatchFragment,
    private val tag: String
) : i.d.a.a.c.a {
    override fun a(controller: i.d.a.a.a.c?) {
        if (!shown.element) {
            MatchFragment.openTeamChat(fragment, tag)
            shown.element = true
        }
    }

    override fun b(controller: i.d.a.a.a.c?) {
    }
}

/*
 * Closes every open activity except MainActivity; TeamChatObserver posts the shared instance one
 * second after a team is joined.
 */
package app.ui.team.callbacks;

import com.blankj.utilcode.util.ActivityUtils;
import com.renvozo.groupdating.ui.home.MainActivity;
import com.renvozo.groupdating.ui.team.TeamInfoActivity;

public final class BackToMainRunnable implements Runnable {

    public static final BackToMainRunnable instance = new BackToMainRunnable();

    public BackToMainRunnable() {
    }

    @Override // java.lang.Runnable
    public final void run() {
        TeamInfoActivity.Companion companion = TeamInfoActivity.Companion;
        ActivityUtils.finishOtherActivities(MainActivity.class);
    }
}

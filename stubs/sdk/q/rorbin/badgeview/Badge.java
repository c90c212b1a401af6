/* Stand-in for the BadgeView library (q.rorbin.badgeview), which no registry serves. Written from the app's call sites. */
package q.rorbin.badgeview;

import android.view.View;

/** A number badge drawn over a target view. Setters return the badge for chaining. */
public interface Badge {
    /** 0 hides the badge; a negative number shows a plain dot. */
    Badge setBadgeNumber(int badgeNum);

    Badge setBadgeBackgroundColor(int color);

    Badge stroke(int color, float width, boolean isDpValue);

    Badge setBadgeTextSize(float size, boolean isSpValue);

    Badge setBadgePadding(float padding, boolean isDpValue);

    Badge setBadgeGravity(int gravity);

    Badge setShowShadow(boolean showShadow);

    Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue);

    Badge bindTarget(View targetView);
}

/*
 * Declares an activity info provider that also exposes a non-null id.
 */
package app.analytics;

import androidx.annotation.NonNull;

import analytics.activity.ActivityInfoProvider;

public interface AgentInterface extends ActivityInfoProvider {

    @NonNull
    String getId();
}

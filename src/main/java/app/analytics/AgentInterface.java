package app.analytics;

import androidx.annotation.NonNull;

import i.a.a.c.r.activity.ActivityInfoProvider;

/**
 * An activity info provider that also exposes a non-null id.
 */
public interface AgentInterface extends ActivityInfoProvider {

    @NonNull
    String getId();
}

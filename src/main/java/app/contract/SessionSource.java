package app.contract;

import app.context.TeemoContext;

/**
 * Gives the device's gid and its status. TeemoContext passes it on from the builder (the
 * GidHelper source).
 */
public interface SessionSource {
    StatusInfo getStatusInfo(TeemoContext context, boolean allowCurrentSession);
}

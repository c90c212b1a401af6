package app.push.core;

/**
 * Told by WakeManager and LightPushManager to drop the tasks of a type (1 wake services, 2 wake
 * activities and light pushes) after a start failed.
 */
public interface PushMarker {
    void clearTasks(int type);
}

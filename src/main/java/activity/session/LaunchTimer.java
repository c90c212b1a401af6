/*
 * Empty marker type; AppAnalyzer casts its instance to DefaultLaunchTimer to read the launch time.
 */
package activity.session;

public interface LaunchTimer {
}

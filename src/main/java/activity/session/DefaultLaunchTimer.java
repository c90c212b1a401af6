/*
 * Holds the launch time that onAppStop subtracts from a stop time; -1 means it was never set.
 */
package activity.session;

public class DefaultLaunchTimer implements LaunchTimer {
	public long launchTime = -1;
}

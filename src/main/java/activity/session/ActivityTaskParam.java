/*
 * Immutable record of one activity lifecycle event: its ids, a hash code, an optional name, an
 * intent string and a timestamp.
 */
package activity.session;

import androidx.annotation.Nullable;

import app.util.StringHelper;

public class ActivityTaskParam {
	public final int activityId;
	public final int instanceId;

	public final int hashCode;
	@Nullable
	public final String name;
	public final String intent;
	public final long time;

	public ActivityTaskParam(int activityId, int instanceId,
					  int flags, int reqCode, int hashCode, @Nullable String name, String intent, long time) {
		this.activityId = activityId;
		this.instanceId = instanceId;
		this.hashCode = hashCode;
		this.name = name;
		this.intent = intent;
		this.time = time;
	}

	@Override
	public String toString() {
		// Only hashCode, name and time appear in the text; the ids and the intent are left out.
		final StringBuilder sb = StringHelper.newBuilderFromString("ActivityTaskParam{mHashCode=");
		sb.append(hashCode);
		sb.append(", mName='");
		StringHelper.appendStringCharString(sb, name, '\'', ", mTime=");
		sb.append(time);
		sb.append('}');
		return sb.toString();
	}
}

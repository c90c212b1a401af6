package app.picker.ui;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.SelectionCreator;

import java.lang.ref.WeakReference;
import java.util.Set;

/**
 * Holds weak references to the activity or fragment that starts the selection.
 */
public final class MatisseHost {

	public final WeakReference<Activity> activityRef;
	public final WeakReference<Fragment> fragmentRef;

	/**
	 * Started from an activity, so the fragment reference stays empty.
	 */
	public MatisseHost(Activity activity) {
		activityRef = new WeakReference<>(activity);
		fragmentRef = new WeakReference<>(null);
	}

	/**
	 * The activity is read from the fragment at construction and is null if the fragment is not
	 * attached. Both references are weak, so callers must null-check them before use.
	 */
	public MatisseHost(Fragment fragment) {
		FragmentActivity activity = fragment.getActivity();
		activityRef = new WeakReference<>(activity);
		fragmentRef = new WeakReference<>(fragment);
	}


	/**
	 * Creates a selection builder for the given MIME types.
	 *
	 * @param mimeTypes MimeType set to select.
	 * @return SelectionCreator for fluent API.
	 */
	public SelectionCreator newSelectionCreator(Set<MimeType> mimeTypes) {
		// Passes this host to the builder so the selection can be started from the referenced
		// activity or fragment.
		return new SelectionCreator(this, mimeTypes, true);
	}
}

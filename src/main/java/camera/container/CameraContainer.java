/*
 * Wraps the host of a camera, which must be an Activity, a platform Fragment or an androidx
 * Fragment, and gives one way to reach its views, activity and context. The constructor rejects
 * any other object, and each accessor then branches on the runtime type. Because the field is
 * public, a later reassignment to another type makes getActivity2 and getContext2 throw.
 */
package camera.container;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * 相机的拍摄容器。
 */
public class CameraContainer {
    //容器【Activity、Fragment、androidx.fragment.app.Fragment】可以任选其一
    public Object container;

    /**
     * 容器只能是 Activity、Fragment 或 androidx.fragment.app.Fragment，否则抛出 IllegalArgumentException。
     */
    public CameraContainer(Object container) {
        // A null argument matches none of the three checks and is rejected like any other type.
        if (container instanceof Activity
                || container instanceof Fragment
                || container instanceof androidx.fragment.app.Fragment) {
            this.container = container;
        } else {
            throw new IllegalArgumentException("Only [android.app.Activity],"
                    + " [android.app.Fragment] or [android.support.v4.app.Fragment]"
                    + " can be set as camera container.");
        }
    }

    /**
     * 调用容器对应的 findViewById() 方法寻找对应的{@link View}
     */
    public View findViewById2(int id) {
        if (container instanceof Activity) {
            return ((Activity) container).findViewById(id);
        } else {
            // Fragments have no findViewById, so lookup goes through their root view, which is
            // null before the view is created or after it is destroyed; the method then returns
            // null.
            View view = null;
            if (container instanceof Fragment) {
                view = ((Fragment) container).getView();
            } else if (container instanceof androidx.fragment.app.Fragment) {
                view = ((androidx.fragment.app.Fragment) container).getView();
            }

            if (view != null) {
                return view.findViewById(id);
            }
        }

        return null;
    }

    @Nullable
    public Activity getActivity2() {
        //如果可以强制转化Activity，则返回强制转化后的Activity
        if (container instanceof Activity) {
            return (Activity)container;
        } else if (container instanceof Fragment) {//逻辑与Activity同理
            // Both fragment branches return null while the fragment is not attached, hence
            // @Nullable.
            return ((Fragment)container).getActivity();
        } else if (container instanceof androidx.fragment.app.Fragment) {//逻辑与Activity同理
            return ((androidx.fragment.app.Fragment)container).getActivity();
        } else {
            throw new IllegalArgumentException("Only [android.app.Activity],"
                    + " [android.app.Fragment] or [android.support.v4.app.Fragment]"
                    + " can be set as camera container.");
        }
    }

    @Nullable
    public Context getContext2() {
        if (container instanceof Activity) {
            return (Activity)container;
        } else if (container instanceof Fragment) {
            // The platform Fragment yields its Activity as the context, while the androidx one
            // uses getContext; findViewById2, unlike this method, returns null for an unknown type
            // instead of throwing.
            return ((Fragment)container).getActivity();
        } else if (container instanceof androidx.fragment.app.Fragment) {
            return ((androidx.fragment.app.Fragment)container).getContext();
        } else {
            throw new IllegalArgumentException("Only [android.app.Activity],"
                    + " [android.app.Fragment] or [android.support.v4.app.Fragment]"
                    + " can be set as camera container.");
        }
    }
}

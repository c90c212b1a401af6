/*
 * Takes a PoiBean returned as an activity result and copies six of its values into
 * HangoutEditFragment's view model LiveData: description, address, cityCode, cityName, coverImage
 * and coverUrl. A null result leaves every one of those values unchanged.
 */
package app.hangout.edit;

import androidx.activity.result.ActivityResultCallback;

import com.renvozo.groupdating.model.bean.PoiBean;
import com.renvozo.groupdating.ui.hangout.edit.HangoutEditFragment;

import n.t.b.Intrinsics;

public final class HangoutPoiResultCallback implements ActivityResultCallback<PoiBean> {
    public final HangoutEditFragment fragment;

    public HangoutPoiResultCallback(HangoutEditFragment hangoutEditFragment) {
        this.fragment = hangoutEditFragment;
    }

    @Override
    public final void onActivityResult(PoiBean poiBean) {
        HangoutEditFragment hangoutEditFragment = this.fragment;
        int i = HangoutEditFragment.DEFAULT_INDEX;
        Intrinsics.e(hangoutEditFragment, "this$0");
        if (poiBean != null) {
            // Each setValue runs on its own, so active observers of these LiveData values are
            // notified once per field, six times in all.
            hangoutEditFragment.getViewModel().description.setValue(poiBean.getName());
            hangoutEditFragment.getViewModel().address.setValue(poiBean.getAddress());
            hangoutEditFragment.getViewModel().cityCode.setValue(poiBean.getLongitude());
            hangoutEditFragment.getViewModel().cityName.setValue(poiBean.getLatitude());
            hangoutEditFragment.getViewModel().coverImage.setValue(poiBean.getCityCode());
            hangoutEditFragment.getViewModel().coverUrl.setValue(poiBean.getCityName());
        }
    }
}

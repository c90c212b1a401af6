package app.hangout.edit;

import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

import com.renvozo.groupdating.model.bean.HangoutDTO;
import com.renvozo.groupdating.ui.hangout.HangoutViewModel;
import com.renvozo.groupdating.ui.hangout.edit.HangoutEditActivity;
import com.renvozo.groupdating.ui.hangout.edit.HangoutEditActivity$initView$2$1;
import com.renvozo.manhattan.R;

import java.util.ArrayList;
import java.util.List;

import app.clipboard.ToastUtils2;
import n.t.b.Intrinsics;

public final class HangoutPublishClickListener implements View.OnClickListener {
    public final HangoutEditActivity activity;

    public HangoutPublishClickListener(HangoutEditActivity hangoutEditActivity) {
        this.activity = hangoutEditActivity;
    }

    @Override
    public final void onClick(View view) {
        HangoutEditActivity hangoutEditActivity = this.activity;
        HangoutEditActivity.HangoutEditActivityStarter hangoutEditActivityStarter = HangoutEditActivity.starter;
        Intrinsics.e(hangoutEditActivity, "this$0");
        HangoutDTO hangoutDTO = null;
        HangoutViewModel viewModel = hangoutEditActivity.getViewModel();
        // updateTime, coverImage, coverUrl, teamId and buyerCount are optional and may go into the
        // DTO as null.
        if (viewModel.aid.getValue() != null && viewModel.name.getValue() != null && viewModel.description.getValue() != null && viewModel.address.getValue() != null && viewModel.startTime.getValue() != null && viewModel.templateName.getValue() != null && viewModel.imageUrlList.getValue() != null) {
            List<String> value = viewModel.imageUrlList.getValue();
            Intrinsics.c(value);
            // at least one image URL must be non-empty
            boolean hasImage = false;
            for (String url : value) {
                if (url.length() > 0) {
                    hasImage = true;
                    break;
                }
            }
            if (hasImage && viewModel.templateId.getValue() != null && viewModel.cityCode.getValue() != null && viewModel.cityName.getValue() != null && viewModel.buyer.getValue() != null) {
                Long value2 = viewModel.aid.getValue();
                Intrinsics.c(value2);
                Long l2 = value2;
                String value3 = viewModel.name.getValue();
                Intrinsics.c(value3);
                String str = value3;
                String value4 = viewModel.description.getValue();
                Intrinsics.c(value4);
                String str2 = value4;
                String value5 = viewModel.address.getValue();
                Intrinsics.c(value5);
                String str3 = value5;
                Integer value6 = viewModel.buyer.getValue();
                Intrinsics.c(value6);
                int intValue = value6.intValue();
                Long value7 = viewModel.startTime.getValue();
                Intrinsics.c(value7);
                long longValue = value7.longValue();
                String value8 = viewModel.templateName.getValue();
                Intrinsics.c(value8);
                String str4 = value8;
                List<String> value9 = viewModel.imageUrlList.getValue();
                Intrinsics.c(value9);
                // Empty URLs are left out of the payload, so ["", "a", ""] is sent as ["a"].
                List<String> imageUrls = new ArrayList<>();
                for (String url : value9) {
                    if (url.length() > 0) {
                        imageUrls.add(url);
                    }
                }
                Long value10 = viewModel.templateId.getValue();
                Intrinsics.c(value10);
                long longValue2 = value10.longValue();
                String value11 = viewModel.cityCode.getValue();
                Intrinsics.c(value11);
                String str5 = value11;
                String value12 = viewModel.cityName.getValue();
                Intrinsics.c(value12);
                hangoutDTO = new HangoutDTO(l2.longValue(), str, str2, str3, intValue, longValue, str4, imageUrls, longValue2, str5, value12, viewModel.updateTime.getValue(), viewModel.coverImage.getValue(), viewModel.coverUrl.getValue(), null, viewModel.teamId.getValue(), viewModel.buyerCount.getValue(), 16384, null);
            }
        }
        if (hangoutDTO != null) {
            // The save work is tied to the activity's lifecycle scope, so it is cancelled when the
            // activity is destroyed.
            n.x.t.a.n.m.c1.a.q0(LifecycleOwnerKt.getLifecycleScope(hangoutEditActivity), null, null, new HangoutEditActivity$initView$2$1(hangoutEditActivity, hangoutDTO, null), 3, null);
        } else {
            ToastUtils2.show(R.string.hangout_info_incomplete, 1);
        }
    }
}

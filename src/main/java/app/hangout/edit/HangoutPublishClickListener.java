/*
 * Validates the hangout being edited, then either opens the confirm step or shows a toast. It
 * needs eleven HangoutViewModel values to be set, plus at least one non-empty image URL. It builds
 * a HangoutDTO from them, the user id from UserInfo and five optional values, and passes it to
 * launchConfirm. If any check fails, the DTO stays null and the hangout_info_incomplete toast is
 * shown instead.
 */
package app.hangout.edit;

import android.view.View;

import com.renvozo.groupdating.model.bean.HangoutDTO;
import com.renvozo.groupdating.ui.hangout.HangoutViewModel;
import com.renvozo.groupdating.ui.hangout.edit.HangoutEditActivity;
import com.renvozo.manhattan.R;

import java.util.ArrayList;
import java.util.List;

import app.clipboard.ToastUtils;
import app.download.permission.UserInfo;
import kotlin.jvm.internal.Intrinsics;

public final class HangoutPublishClickListener implements View.OnClickListener {
    public final HangoutEditActivity activity;

    public HangoutPublishClickListener(HangoutEditActivity hangoutEditActivity) {
        this.activity = hangoutEditActivity;
    }

    @Override
    public final void onClick(View view) {
        HangoutEditActivity hangoutEditActivity = this.activity;
        HangoutEditActivity.Launcher launcher = HangoutEditActivity.Launcher;
        Intrinsics.checkNotNullParameter(hangoutEditActivity, "this$0");
        // A null DTO marks the hangout as incomplete; it is replaced only once every check below
        // passes.
        HangoutDTO hangoutDTO = null;
        HangoutViewModel viewModel = hangoutEditActivity.getViewModel();
        // The checks are split in two because the image test needs imageUrlList to be known
        // non-null first.
        if (viewModel.getAid().getValue() != null && viewModel.getName().getValue() != null && viewModel.getDescription().getValue() != null && viewModel.getAddress().getValue() != null && viewModel.getStartTime().getValue() != null && viewModel.getTemplateName().getValue() != null && viewModel.getImageUrlList().getValue() != null) {
            List<String> value = viewModel.getImageUrlList().getValue();
            Intrinsics.checkNotNull(value);
            // at least one image URL must be non-empty
            boolean hasImage = false;
            for (String url : value) {
                // Empty strings count as no image; for example, ["", ""] fails the check while
                // ["", "a.jpg"] passes.
                if (url.length() > 0) {
                    hasImage = true;
                    break;
                }
            }
            if (hasImage && viewModel.getTemplateId().getValue() != null && viewModel.getCityCode().getValue() != null && viewModel.getCityName().getValue() != null && viewModel.getBuyer().getValue() != null) {
                Long value2 = viewModel.getAid().getValue();
                // Each value is read from its LiveData a second time, and checkNotNull throws
                // NullPointerException if it has become null since the check above.
                Intrinsics.checkNotNull(value2);
                Long aid = value2;
                String value3 = viewModel.getName().getValue();
                Intrinsics.checkNotNull(value3);
                String str = value3;
                String value4 = viewModel.getDescription().getValue();
                Intrinsics.checkNotNull(value4);
                String str2 = value4;
                String value5 = viewModel.getAddress().getValue();
                Intrinsics.checkNotNull(value5);
                String str3 = value5;
                Integer value6 = viewModel.getBuyer().getValue();
                Intrinsics.checkNotNull(value6);
                int intValue = value6.intValue();
                Long value7 = viewModel.getStartTime().getValue();
                Intrinsics.checkNotNull(value7);
                long longValue = value7.longValue();
                String value8 = viewModel.getTemplateName().getValue();
                Intrinsics.checkNotNull(value8);
                String str4 = value8;
                List<String> value9 = viewModel.getImageUrlList().getValue();
                Intrinsics.checkNotNull(value9);
                // Only non-empty URLs are sent, so ["", "a.jpg", ""] becomes a one-element list;
                // the view model's own list is left as it was.
                List<String> imageUrls = new ArrayList<>();
                for (String url : value9) {
                    if (url.length() > 0) {
                        imageUrls.add(url);
                    }
                }
                Long value10 = viewModel.getTemplateId().getValue();
                Intrinsics.checkNotNull(value10);
                long longValue2 = value10.longValue();
                String value11 = viewModel.getCityCode().getValue();
                Intrinsics.checkNotNull(value11);
                String str5 = value11;
                String value12 = viewModel.getCityName().getValue();
                Intrinsics.checkNotNull(value12);
                // updateTime, coverImage, coverUrl, teamId and buyerCount are not checked and go
                // into the DTO as they are, null included.
                hangoutDTO = new HangoutDTO(aid.longValue(), str, str2, str3, intValue, longValue, str4, imageUrls, longValue2, str5, value12, viewModel.getUpdateTime().getValue(), viewModel.getCoverImage().getValue(), viewModel.getCoverUrl().getValue(), UserInfo.INSTANCE.getUid(), viewModel.getTeamId().getValue(), viewModel.getBuyerCount().getValue());
            }
        }
        if (hangoutDTO != null) {
            hangoutEditActivity.launchConfirm(hangoutDTO);
        } else {
            // Every missing required value ends up here, and the toast does not say which one was
            // missing.
            ToastUtils.show(R.string.hangout_info_incomplete, 1);
        }
    }
}

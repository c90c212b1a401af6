/*
 * Resolves a layout and its inflated root view to the binding object for that layout. A tag such
 * as "layout/activity_main_0" goes through getLayoutId to an R.layout value.
 * INTERNAL_LAYOUT_ID_LOOKUP turns that value into a dense id from 1 to 180. getDataBinder resolves
 * ids 1 to 100 in its own switch and passes higher ids to one of two helper methods chosen by (id
 * - 1) / 50. Each case compares the root view's tag with one exact string, then either builds a
 * new binding or throws. The static tables are filled once when their class loads, and the methods
 * here only read them.
 */
package com.renvozo.manhattan;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renvozo.manhattan.databinding.ActivityBillboardHistoryBindingImpl;
import com.renvozo.manhattan.databinding.ActivityBonusBindingImpl;
import com.renvozo.manhattan.databinding.ActivityChannelDetailBindingImpl;
import com.renvozo.manhattan.databinding.ActivityZitiaoTopicSelectBindingImpl;
import com.renvozo.manhattan.databinding.ViewItemRankingUserBindingImpl;
import com.renvozo.manhattan.databinding.FragmentRankingUserPagerDailyBindingImpl;
import com.renvozo.manhattan.databinding.FragmentRankingUserPagerTotalBindingImpl;
import com.renvozo.manhattan.databinding.ActivityChannelListBindingImpl;
import com.renvozo.manhattan.databinding.ActivityChatBindingImpl;
import com.renvozo.manhattan.databinding.ActivityFeedbackBindingImpl;
import com.renvozo.manhattan.databinding.ActivityInvitationUserBindingImpl;
import com.renvozo.manhattan.databinding.ActivityMainBindingImpl;
import com.renvozo.manhattan.databinding.ActivityMusicListBindingImpl;
import com.renvozo.manhattan.databinding.ActivityMusicListSearchBindingImpl;
import com.renvozo.manhattan.databinding.ActivityNotificationDetailBindingImpl;
import com.renvozo.manhattan.databinding.ActivityProfileChoiceProvinceBindingImpl;
import com.renvozo.manhattan.databinding.ActivityProfileEditAvatarBindingImpl;
import com.renvozo.manhattan.databinding.ActivityProfileEditBindingImpl;
import com.renvozo.manhattan.databinding.ActivityProfileEditDesBindingImpl;
import com.renvozo.manhattan.databinding.ActivityProfileEditNickBindingImpl;
import com.renvozo.manhattan.databinding.ActivityProfileGeoBindingImpl;
import com.renvozo.manhattan.databinding.ActivitySearchBindingImpl;
import com.renvozo.manhattan.databinding.ActivitySettingBindingImpl;
import com.renvozo.manhattan.databinding.ActivityStartupBindingImpl;
import com.renvozo.manhattan.databinding.ActivityStartupUserAllowLawBindingImpl;
import com.renvozo.manhattan.databinding.ActivityTopicSampleListBindingImpl;
import com.renvozo.manhattan.databinding.ActivityUserChampionBindingImpl;
import com.renvozo.manhattan.databinding.ActivityUserFollowFansBindingImpl;
import com.renvozo.manhattan.databinding.ActivityUserHomePagerBindingImpl;
import com.renvozo.manhattan.databinding.ActivityUserPickerSearchBindingImpl;
import com.renvozo.manhattan.databinding.ActivityWebViewBindingImpl;
import com.renvozo.manhattan.databinding.ActivityZitiaoDetailBindingImpl;
import com.renvozo.manhattan.databinding.ActivityZitiaoEditAttributeBindingImpl;
import com.renvozo.manhattan.databinding.ActivityZitiaoEditBindingImpl;
import com.renvozo.manhattan.databinding.ActivityZitiaoGalleryScanBindingImpl;
import com.renvozo.manhattan.databinding.ActivityZitiaoGallerySelectSortBindingImpl;
import com.renvozo.manhattan.databinding.ActivityZitiaoPublishBindingImpl;
import com.renvozo.manhattan.databinding.ActivityZitiaoPublishSuccessBindingImpl;
import com.renvozo.manhattan.databinding.ActivityZitiaoUserMarkBindingImpl;
import com.renvozo.manhattan.databinding.AdapterBonusRowBindingImpl;
import com.renvozo.manhattan.databinding.AdapterChannelRowBindingImpl;
import com.renvozo.manhattan.databinding.AdapterEditCoverBindingImpl;
import com.renvozo.manhattan.databinding.AdapterEmojiGridBindingImpl;
import com.renvozo.manhattan.databinding.AdapterFlowRowBindingImpl;
import com.renvozo.manhattan.databinding.AdapterInviteUserInfoBindingImpl;
import com.renvozo.manhattan.databinding.AdapterMessageCreateSpeakerSelectorBindingImpl;
import com.renvozo.manhattan.databinding.AdapterMusicRowBindingImpl;
import com.renvozo.manhattan.databinding.AdapterNotificationBindingImpl;
import com.renvozo.manhattan.databinding.AdapterNotificationCommentBindingImpl;
import com.renvozo.manhattan.databinding.AdapterNotificationConversationBindingImpl;
import com.renvozo.manhattan.databinding.AdapterNotificationLikeBindingImpl;
import com.renvozo.manhattan.databinding.AdapterNotificationMarkBindingImpl;
import com.renvozo.manhattan.databinding.AdapterPopupBaseOptionBindingImpl;
import com.renvozo.manhattan.databinding.AdapterRecommendBannerBindingImpl;
import com.renvozo.manhattan.databinding.AdapterScanningImageBindingImpl;
import com.renvozo.manhattan.databinding.AdapterScanningImagesBindingImpl;
import com.renvozo.manhattan.databinding.AdapterScanningTimeHeaderBindingImpl;
import com.renvozo.manhattan.databinding.AdapterSearchAssociateBindingImpl;
import com.renvozo.manhattan.databinding.AdapterSearchTopicBindingImpl;
import com.renvozo.manhattan.databinding.AdapterTopicListBindingImpl;
import com.renvozo.manhattan.databinding.AdapterUploadPhotoBindingImpl;
import com.renvozo.manhattan.databinding.AdapterUserMarkSelectorBindingImpl;
import com.renvozo.manhattan.databinding.AdapterUserRowBindingImpl;
import com.renvozo.manhattan.databinding.AdapterVipRecommendItemBindingImpl;
import com.renvozo.manhattan.databinding.AdapterVirtualSpeakerContentBindingImpl;
import com.renvozo.manhattan.databinding.DialogBaseBottomSheetBindingImpl;
import com.renvozo.manhattan.databinding.DialogBePraisedBindingImpl;
import com.renvozo.manhattan.databinding.DialogChannelSubmitApplyBindingImpl;
import com.renvozo.manhattan.databinding.DialogCommentInputBindingImpl;
import com.renvozo.manhattan.databinding.DialogCommonProgressBindingImpl;
import com.renvozo.manhattan.databinding.DialogCreateSelectorBindingImpl;
import com.renvozo.manhattan.databinding.DialogDetailContentBindingImpl;
import com.renvozo.manhattan.databinding.DialogDevopsBindingImpl;
import com.renvozo.manhattan.databinding.DialogDownloadProgressBindingImpl;
import com.renvozo.manhattan.databinding.DialogEmojiBindingImpl;
import com.renvozo.manhattan.databinding.DialogGeneralOptionBottomSheetBindingImpl;
import com.renvozo.manhattan.databinding.DialogGeneralOptionCenterBindingImpl;
import com.renvozo.manhattan.databinding.DialogMessageSingleShowBindingImpl;
import com.renvozo.manhattan.databinding.DialogShareBindingImpl;
import com.renvozo.manhattan.databinding.DialogWechatShareBindingImpl;
import com.renvozo.manhattan.databinding.DialogZitiaoEditCreateVoiceBindingImpl;
import com.renvozo.manhattan.databinding.DialogZitiaoEditMessageMakerBindingImpl;
import com.renvozo.manhattan.databinding.DialogZitiaoEditMessageSingleMakerBindingImpl;
import com.renvozo.manhattan.databinding.DialogZitiaoEditSpeakerMakerBindingImpl;
import com.renvozo.manhattan.databinding.DialogBasicBottomSheetBindingImpl;
import com.renvozo.manhattan.databinding.DialogZitiaoPlayBindingImpl;
import com.renvozo.manhattan.databinding.DialogZitiaoPublishVisibleRangeBindingImpl;
import com.renvozo.manhattan.databinding.FragmentBillboardBindingImpl;
import com.renvozo.manhattan.databinding.FragmentBillboardHistoryBindingImpl;
import com.renvozo.manhattan.databinding.FragmentBillboardHistoryPagerBindingImpl;
import com.renvozo.manhattan.databinding.FragmentBillboardTodayBindingImpl;
import com.renvozo.manhattan.databinding.FragmentBonusPagerRowsBindingImpl;
import com.renvozo.manhattan.databinding.FragmentBonusPagerWorksBindingImpl;
import com.renvozo.manhattan.databinding.FragmentCommonListBindingImpl;
import com.renvozo.manhattan.databinding.FragmentCommunityBindingImpl;
import com.renvozo.manhattan.databinding.FragmentEmojiMainBindingImpl;
import com.renvozo.manhattan.databinding.FragmentEmojiPagerBindingImpl;
import com.renvozo.manhattan.databinding.FragmentEmojiSearchBindingImpl;
import com.renvozo.manhattan.databinding.FragmentMusicListBindingImpl;
import com.renvozo.manhattan.databinding.FragmentNotificationBindingImpl;
import com.renvozo.manhattan.databinding.FragmentProfileBindingImpl;
import com.renvozo.manhattan.databinding.FragmentProfileListBindingImpl;
import com.renvozo.manhattan.databinding.FragmentSearchAssociateBindingImpl;
import com.renvozo.manhattan.databinding.FragmentSearchHotsBindingImpl;
import com.renvozo.manhattan.databinding.FragmentSearchResultBindingImpl;
import com.renvozo.manhattan.databinding.FragmentSearchResultTypeMixedBindingImpl;
import com.renvozo.manhattan.databinding.FragmentSearchResultTypeTopicBindingImpl;
import com.renvozo.manhattan.databinding.FragmentSearchResultTypeUsersBindingImpl;
import com.renvozo.manhattan.databinding.FragmentUserFollowFansListPagerBindingImpl;
import com.renvozo.manhattan.databinding.FragmentUserPickMainBindingImpl;
import com.renvozo.manhattan.databinding.FragmentUserPickSearchBindingImpl;
import com.renvozo.manhattan.databinding.FragmentUserPickSearchResultBindingImpl;
import com.renvozo.manhattan.databinding.FragmentUserPickerBindingImpl;
import com.renvozo.manhattan.databinding.FragmentUserTimConversationListBindingImpl;
import com.renvozo.manhattan.databinding.FragmentWebViewBindingImpl;
import com.renvozo.manhattan.databinding.FragmentZitiaoCommentListBindingImpl;
import com.renvozo.manhattan.databinding.PopChannelSelectorBindingImpl;
import com.renvozo.manhattan.databinding.PopCommentActionSelectorBindingImpl;
import com.renvozo.manhattan.databinding.PopConversationActionSelectorBindingImpl;
import com.renvozo.manhattan.databinding.PopMessageEditActionSelectorBindingImpl;
import com.renvozo.manhattan.databinding.PopProfileMoreSelectorBindingImpl;
import com.renvozo.manhattan.databinding.PopShareContentToUserBindingImpl;
import com.renvozo.manhattan.databinding.PopZitiaoDetailsOptionsBindingImpl;
import com.renvozo.manhattan.databinding.ViewAvatarLayoutBindingImpl;
import com.renvozo.manhattan.databinding.ViewBaseMessageContentBindingImpl;
import com.renvozo.manhattan.databinding.ViewBaseMessageContentOnlyMiddleBindingImpl;
import com.renvozo.manhattan.databinding.ViewBasicCommentBindingImpl;
import com.renvozo.manhattan.databinding.ViewBasicCommentFooterBindingImpl;
import com.renvozo.manhattan.databinding.ViewBasicCommentSubBindingImpl;
import com.renvozo.manhattan.databinding.ViewBasicListEmptyBindingImpl;
import com.renvozo.manhattan.databinding.ViewBasicListErrorBindingImpl;
import com.renvozo.manhattan.databinding.ViewBasicListLoadMoreBindingImpl;
import com.renvozo.manhattan.databinding.ViewBasicListLoadingBindingImpl;
import com.renvozo.manhattan.databinding.ViewBillboardTopUserHeaderBindingImpl;
import com.renvozo.manhattan.databinding.ViewCalendarExpandTitleBindingImpl;
import com.renvozo.manhattan.databinding.ViewCalendarIndicatorBindingImpl;
import com.renvozo.manhattan.databinding.ViewCalendarShrinkTitleBindingImpl;
import com.renvozo.manhattan.databinding.ViewConversationTitleBindingImpl;
import com.renvozo.manhattan.databinding.ViewCountDownBindingImpl;
import com.renvozo.manhattan.databinding.ViewIndexableLayoutCountryBindingImpl;
import com.renvozo.manhattan.databinding.ViewMessageExtCornerBottomBindingImpl;
import com.renvozo.manhattan.databinding.ViewMessageExtCornerTopBindingImpl;
import com.renvozo.manhattan.databinding.ViewMessageExtImageBindingImpl;
import com.renvozo.manhattan.databinding.ViewMessageExtTitleBindingImpl;
import com.renvozo.manhattan.databinding.ViewMessageHalfBindingImpl;
import com.renvozo.manhattan.databinding.ViewMessageLinkBindingImpl;
import com.renvozo.manhattan.databinding.ViewMessageMiddleBindingImpl;
import com.renvozo.manhattan.databinding.ViewMessageRedPackageBindingImpl;
import com.renvozo.manhattan.databinding.ViewMessageTextLeftBindingImpl;
import com.renvozo.manhattan.databinding.ViewMessageTextRightBindingImpl;
import com.renvozo.manhattan.databinding.ViewMessageVideoLeftBindingImpl;
import com.renvozo.manhattan.databinding.ViewMessageVideoRightBindingImpl;
import com.renvozo.manhattan.databinding.ViewMessageVoiceLeftBindingImpl;
import com.renvozo.manhattan.databinding.ViewMessageVoiceRightBindingImpl;
import com.renvozo.manhattan.databinding.ViewNotificationTimHeaderBindingImpl;
import com.renvozo.manhattan.databinding.ViewPublishOcrTipsFooterBindingImpl;
import com.renvozo.manhattan.databinding.ViewPublishUserMarkTipsHeaderBindingImpl;
import com.renvozo.manhattan.databinding.ViewScanFirstTipBindingImpl;
import com.renvozo.manhattan.databinding.ViewScanNoPermissionBindingImpl;
import com.renvozo.manhattan.databinding.ViewScanNoResultBindingImpl;
import com.renvozo.manhattan.databinding.ViewSearchHistoryHeaderBindingImpl;
import com.renvozo.manhattan.databinding.ViewSearchHotHeaderBindingImpl;
import com.renvozo.manhattan.databinding.ViewSearchResultNoResultBindingImpl;
import com.renvozo.manhattan.databinding.ViewSearchResultSortIndicatorBindingImpl;
import com.renvozo.manhattan.databinding.ViewSrpFeedbackItemBindingImpl;
import com.renvozo.manhattan.databinding.ViewSrpItemBindingImpl;
import com.renvozo.manhattan.databinding.ViewSummaryTagBindingImpl;
import com.renvozo.manhattan.databinding.ViewTopActionBarBindingImpl;
import com.renvozo.manhattan.databinding.ViewTransfereeBottomAddBackgroundBindingImpl;
import com.renvozo.manhattan.databinding.ViewTransfereeBottomBindingImpl;
import com.renvozo.manhattan.databinding.ViewTransfereeBottomIndicatorDeleteBindingImpl;
import com.renvozo.manhattan.databinding.ViewUserProfileBindingImpl;
import com.renvozo.manhattan.databinding.ViewZitiaoDetialAppBarLayoutBindingImpl;
import com.renvozo.manhattan.databinding.ViewZitiaoDetialBehaviorChoicenessBindingImpl;
import com.renvozo.manhattan.databinding.ViewZitiaoDetialBehaviorRecommendBindingImpl;
import com.renvozo.manhattan.databinding.ViewZitiaoDetialBehaviorSnackBindingImpl;
import com.renvozo.manhattan.databinding.ViewZitiaoPlayBindingImpl;
import com.renvozo.manhattan.databinding.ViewZitiaoPublishSucceedFooterBindingImpl;
import com.renvozo.manhattan.databinding.ViewZitiaoPublishSucceedHeaderBindingImpl;
import com.renvozo.manhattan.databinding.ViewZitiaoScanningFooterBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Answers the five lookups declared by the base mapper from static tables alone, so it keeps no
 * per-instance state and any two instances give the same results. Callers of the overridden
 * methods pass resource layout ids or tag strings and never see a dense id. Adding a layout means
 * changing four places together: an import, a put into INTERNAL_LAYOUT_ID_LOOKUP, a case in the
 * method chosen by (id - 1) / 50, and a put into InnerLayoutIdLookup. If any one of them is
 * missing, the layout either resolves to null or throws when it is inflated.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Maps each R.layout value to a dense id from 1 to 180, and the switches below use these ids as
   * case labels. SparseIntArray.get returns 0 for a key it lacks, and no entry here stores 0, so a
   * result of 0 means this mapper has no binding for the layout; getDataBinder relies on this with
   * its > 0 test. The initial capacity of 180 matches the 180 puts, so filling the table never
   * grows its arrays. The field is public and mutable, so a put made elsewhere would send a layout
   * to whatever case carries the new number.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(180);

  static {
    // Dense ids follow the order of these puts, and each number must equal the case label whose
    // string names the same layout. activity_billboard_history gets 1 here, and case 1 in
    // getDataBinder checks "layout/activity_billboard_history_0". If two numbers were swapped here
    // but the cases were left alone, every inflation of either layout would throw
    // IllegalArgumentException, because each tag would land on a case that compares a different
    // string.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.activity_billboard_history, 1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.activity_bonus, 2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.activity_channel_detail, 3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.activity_channel_list, 4);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.activity_chat, 5);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.activity_feedback, 6);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.activity_invitation_user, 7);
    // Worked trace for one layout: getLayoutId("layout/activity_main_0") yields
    // R.layout.activity_main, this put maps that value to 8, (8 - 1) / 50 is 0, and case 8 in
    // getDataBinder compares the tag and constructs ActivityMainBindingImpl.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.activity_main, 8);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.activity_music_list, 9);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.activity_music_list_search, 10);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.activity_notification_detail, 11);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.activity_profile_choice_province, 12);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.activity_profile_edit, 13);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.activity_profile_edit_avatar, 14);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.activity_profile_edit_des, 15);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.activity_profile_edit_nick, 16);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.activity_profile_geo, 17);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.activity_search, 18);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.activity_setting, 19);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.activity_startup, 20);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.activity_startup_user_allow_law, 21);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.activity_topic_sample_list, 22);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.activity_user_champion, 23);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.activity_user_follow_fans, 24);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.activity_user_home_pager, 25);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.activity_user_picker_search, 26);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.activity_web_view, 27);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.activity_zitiao_detail, 28);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.activity_zitiao_edit, 29);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.activity_zitiao_edit_attribute, 30);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.activity_zitiao_gallery_scan, 31);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.activity_zitiao_gallery_select_sort, 32);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.activity_zitiao_publish, 33);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.activity_zitiao_publish_success, 34);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.activity_zitiao_user_mark, 35);
    // Ids 36 to 61 are the adapter_ layouts. Like every entry up to 175, they follow the
    // alphabetical order of the layout names. A new layout slotted in here by name would force
    // every later number, and every matching case label, to move. Ids 176 to 180 below show the
    // other route: appending at the end, which leaves all existing numbers unchanged.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.adapter_bonus_row, 36);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.adapter_channel_row, 37);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.adapter_edit_cover, 38);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.adapter_emoji_grid, 39);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.adapter_flow_row, 40);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.adapter_invite_user_info, 41);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.adapter_message_create_speaker_selector, 42);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.adapter_music_row, 43);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.adapter_notification, 44);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.adapter_notification_comment, 45);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.adapter_notification_conversation, 46);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.adapter_notification_like, 47);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.adapter_notification_mark, 48);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.adapter_popup_base_option, 49);
    // Id 50 is the last id of group 0, since (50 - 1) / 50 = 0. Groups 0 and 1 are both handled by
    // the first switch in getDataBinder, so the boundary between them does not change which method
    // resolves the layout.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.adapter_recommend_banner, 50);
    // Id 51 gives (51 - 1) / 50 = 1, which is group 1. That group is still handled by the first
    // switch in getDataBinder, not by a helper method, so only groups 2 and 3 have helpers of
    // their own.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.adapter_scanning_image, 51);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.adapter_scanning_images, 52);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.adapter_scanning_time_header, 53);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.adapter_search_associate, 54);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.adapter_search_topic, 55);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.adapter_topic_list, 56);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.adapter_upload_photo, 57);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.adapter_user_mark_selector, 58);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.adapter_user_row, 59);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.adapter_vip_recommend_item, 60);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.adapter_virtual_speaker_content, 61);
    // Ids 62 to 82 are the dialog_ layouts. All of them are below 101, so all are resolved
    // directly in the first switch of getDataBinder.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.dialog_base_bottom_sheet, 62);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.dialog_be_praised, 63);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.dialog_channel_submit_apply, 64);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.dialog_comment_input, 65);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.dialog_common_progress, 66);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.dialog_create_selector, 67);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.dialog_detail_content, 68);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.dialog_devops, 69);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.dialog_download_progress, 70);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.dialog_emoji, 71);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.dialog_general_option_bottom_sheet, 72);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.dialog_general_option_center, 73);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.dialog_message_single_show, 74);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.dialog_share, 75);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.dialog_wechat_share, 76);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.dialog_zitiao_edit_create_voice, 77);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.dialog_zitiao_edit_message_maker, 78);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.dialog_zitiao_edit_message_single_maker, 79);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.dialog_zitiao_edit_speaker_maker, 80);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.dialog_zitiao_play, 81);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.dialog_zitiao_publish_visible_range, 82);
    // Ids 83 to 111 are the fragment_ layouts, and they cross the split at 100.
    // fragment_search_result (100) is the last case in getDataBinder, while
    // fragment_search_result_type_mixed (101) through fragment_zitiao_comment_list (111) are cases
    // in getDataBinderThirdGroup. Layouts of the same kind can therefore be resolved by different
    // methods, and the dense id alone decides which.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.fragment_billboard, 83);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.fragment_billboard_history, 84);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.fragment_billboard_history_pager, 85);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.fragment_billboard_today, 86);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.fragment_bonus_pager_rows, 87);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.fragment_bonus_pager_works, 88);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.fragment_common_list, 89);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.fragment_community, 90);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.fragment_emoji_main, 91);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.fragment_emoji_pager, 92);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.fragment_emoji_search, 93);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.fragment_music_list, 94);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.fragment_notification, 95);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.fragment_profile, 96);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.fragment_profile_list, 97);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.fragment_search_associate, 98);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.fragment_search_hots, 99);
    // Id 100 is the highest number the first switch in getDataBinder handles. (100 - 1) / 50 = 1,
    // so if its case were removed, the id would match neither group test afterwards, and
    // getDataBinder would return null for this layout instead of a binding.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.fragment_search_result, 100);
    // Id 101 gives (101 - 1) / 50 = 2. It is the lowest id that getDataBinder passes on to
    // getDataBinderThirdGroup.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.fragment_search_result_type_mixed, 101);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.fragment_search_result_type_topic, 102);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.fragment_search_result_type_users, 103);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.fragment_user_follow_fans_list_pager, 104);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.fragment_user_pick_main, 105);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.fragment_user_pick_search, 106);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.fragment_user_pick_search_result, 107);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.fragment_user_picker, 108);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.fragment_user_tim_conversation_list, 109);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.fragment_web_view, 110);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.fragment_zitiao_comment_list, 111);
    // Ids 112 to 118 are the pop_ layouts. They fall in group 2, so their cases live in
    // getDataBinderThirdGroup.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.pop_channel_selector, 112);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.pop_comment_action_selector, 113);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.pop_conversation_action_selector, 114);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.pop_message_edit_action_selector, 115);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.pop_profile_more_selector, 116);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.pop_share_content_to_user, 117);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.pop_zitiao_details_options, 118);
    // Ids 119 to 175 are the view_ layouts. They span two helpers: 119 to 150 resolve in
    // getDataBinderThirdGroup and 151 to 175 in getDataBinderFourthGroup.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.view_avatar_layout, 119);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.view_base_message_content, 120);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.view_base_message_content_only_middle, 121);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.view_basic_comment, 122);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.view_basic_comment_footer, 123);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.view_basic_comment_sub, 124);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.view_basic_list_empty, 125);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.view_basic_list_error, 126);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.view_basic_list_load_more, 127);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.view_basic_list_loading, 128);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.view_billboard_top_user_header, 129);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.view_calendar_expand_title, 130);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.view_calendar_indicator, 131);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.view_calendar_shrink_title, 132);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.view_conversation_title, 133);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.view_count_down, 134);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.view_indexable_layout_country, 135);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.view_message_ext_corner_bottom, 136);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.view_message_ext_corner_top, 137);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.view_message_ext_image, 138);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.view_message_ext_title, 139);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.view_message_half, 140);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.view_message_link, 141);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.view_message_middle, 142);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.view_message_red_package, 143);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.view_message_text_left, 144);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.view_message_text_right, 145);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.view_message_video_left, 146);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.view_message_video_right, 147);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.view_message_voice_left, 148);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.view_message_voice_right, 149);
    // Id 150 gives (150 - 1) / 50 = 2 and is the last case in getDataBinderThirdGroup.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.view_notification_tim_header, 150);
    // Id 151 gives (151 - 1) / 50 = 3 and is the first case in getDataBinderFourthGroup.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.view_publish_ocr_tips_footer, 151);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.view_publish_user_mark_tips_header, 152);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.view_scan_first_tip, 153);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.view_scan_no_permission, 154);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.view_scan_no_result, 155);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.view_search_history_header, 156);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.view_search_hot_header, 157);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.view_search_result_no_result, 158);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.view_search_result_sort_indicator, 159);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.view_srp_feedback_item, 160);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.view_srp_item, 161);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.view_summary_tag, 162);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.view_top_action_bar, 163);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.view_transferee_bottom, 164);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.view_transferee_bottom_add_background, 165);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.view_transferee_bottom_indicator_delete, 166);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.view_user_profile, 167);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.view_zitiao_detial_app_bar_layout, 168);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.view_zitiao_detial_behavior_choiceness, 169);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.view_zitiao_detial_behavior_recommend, 170);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.view_zitiao_detial_behavior_snack, 171);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.view_zitiao_play, 172);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.view_zitiao_publish_succeed_footer, 173);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.view_zitiao_publish_succeed_header, 174);
    // Id 175 ends the alphabetical run that began with activity_billboard_history at 1.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.view_zitiao_scanning_footer, 175);
    // Ids 176 to 180 come after the alphabetical run rather than being placed by name, so none of
    // the numbers 1 to 175 changed. All five fall in 151 to 200, so (id - 1) / 50 is 3 for each.
    // Their cases therefore sit at the end of getDataBinderFourthGroup, even though the layouts
    // are an activity, a view, a dialog and two fragments.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.activity_zitiao_topic_select, 176);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.view_item_ranking_user, 177);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.dialog_basic_bottom_sheet, 178);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.fragment_ranking_user_pager_daily, 179);
    // Id 180 is the highest in use. The fourth group covers 151 to 200, so ids 181 to 200 can be
    // added with only a new case in getDataBinderFourthGroup. Id 201 would give (201 - 1) / 50 =
    // 4, which getDataBinder has no branch for, so that layout would quietly resolve to null.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.manhattan.R.layout.fragment_ranking_user_pager_total, 180);
  }

  /**
   * Builds the binding for a single root view. The resource id is first turned into a dense id. A
   * layout missing from the table returns null without its view's tag being read, which tells the
   * caller this mapper does not own the layout. For a known layout the tag is required, and the
   * method then returns a new binding, throws, or passes the dense id and tag to a helper for ids
   * above 100. A new binding object is constructed on every successful call; nothing is cached
   * between calls.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // A layout id missing from the table comes back as 0, the default value SparseIntArray.get
    // returns, so the test that follows is what separates this module's layouts from all others.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read once and passed down unchanged, so the helper methods compare the same
      // object that the null test checked.
      final Object tag = view.getTag();
      // A known layout whose root view has no tag cannot match any case string. The method fails
      // here with RuntimeException before the switch runs, so a case never reports an invalid tag
      // of null through this path.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // internal ids are handled in groups of 50; groups 2 and 3 live in separate methods
      int groupIndex = (localizedLayoutId - 1) / 50;
      // Cases 1 to 100 are resolved here. Every case either returns a binding or throws, so
      // control reaches the group tests after the switch only for dense ids above 100. groupIndex
      // is computed for every known id but is never read for ids 1 to 100.
      switch(localizedLayoutId) {
        // Every case follows one pattern: an exact, case-sensitive equals between a fixed string
        // and the tag object. The literal is the receiver, so a tag of any type can be compared; a
        // non-String tag, such as an Integer on an activity_main view, compares unequal and
        // reaches the throw.
        case 1:
          if ("layout/activity_billboard_history_0".equals(tag)) {
            // The DataBindingComponent is passed to the binding constructor as received. This
            // method neither inspects it nor replaces it when it is null.
            return new ActivityBillboardHistoryBindingImpl(bindingComponent, view);
          }
          // Throwing here, rather than returning null, separates two cases: a layout the table
          // knows whose root view tag is wrong, and a layout this mapper does not own. The message
          // names the expected layout and appends the received tag. For a view tagged
          // "layout/activity_main_0" passed with the id of activity_billboard_history, the message
          // ends in "Received: layout/activity_main_0".
          throw new IllegalArgumentException("The tag for activity_billboard_history is invalid. Received: " + tag);
        case 2:
          if ("layout/activity_bonus_0".equals(tag)) {
            return new ActivityBonusBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_bonus is invalid. Received: " + tag);
        case 3:
          if ("layout/activity_channel_detail_0".equals(tag)) {
            return new ActivityChannelDetailBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_channel_detail is invalid. Received: " + tag);
        case 4:
          if ("layout/activity_channel_list_0".equals(tag)) {
            return new ActivityChannelListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_channel_list is invalid. Received: " + tag);
        case 5:
          if ("layout/activity_chat_0".equals(tag)) {
            return new ActivityChatBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_chat is invalid. Received: " + tag);
        case 6:
          if ("layout/activity_feedback_0".equals(tag)) {
            return new ActivityFeedbackBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_feedback is invalid. Received: " + tag);
        case 7:
          if ("layout/activity_invitation_user_0".equals(tag)) {
            return new ActivityInvitationUserBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_invitation_user is invalid. Received: " + tag);
        // Case 8 matches only the exact string "layout/activity_main_0". "layout/activity_main" or
        // "layout/ACTIVITY_MAIN_0" would both reach the throw in this case.
        case 8:
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        case 9:
          if ("layout/activity_music_list_0".equals(tag)) {
            return new ActivityMusicListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_music_list is invalid. Received: " + tag);
        case 10:
          if ("layout/activity_music_list_search_0".equals(tag)) {
            return new ActivityMusicListSearchBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_music_list_search is invalid. Received: " + tag);
        case 11:
          if ("layout/activity_notification_detail_0".equals(tag)) {
            return new ActivityNotificationDetailBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_notification_detail is invalid. Received: " + tag);
        case 12:
          if ("layout/activity_profile_choice_province_0".equals(tag)) {
            return new ActivityProfileChoiceProvinceBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_profile_choice_province is invalid. Received: " + tag);
        case 13:
          if ("layout/activity_profile_edit_0".equals(tag)) {
            return new ActivityProfileEditBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_profile_edit is invalid. Received: " + tag);
        case 14:
          if ("layout/activity_profile_edit_avatar_0".equals(tag)) {
            return new ActivityProfileEditAvatarBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_profile_edit_avatar is invalid. Received: " + tag);
        case 15:
          if ("layout/activity_profile_edit_des_0".equals(tag)) {
            return new ActivityProfileEditDesBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_profile_edit_des is invalid. Received: " + tag);
        case 16:
          if ("layout/activity_profile_edit_nick_0".equals(tag)) {
            return new ActivityProfileEditNickBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_profile_edit_nick is invalid. Received: " + tag);
        case 17:
          if ("layout/activity_profile_geo_0".equals(tag)) {
            return new ActivityProfileGeoBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_profile_geo is invalid. Received: " + tag);
        case 18:
          if ("layout/activity_search_0".equals(tag)) {
            return new ActivitySearchBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_search is invalid. Received: " + tag);
        case 19:
          if ("layout/activity_setting_0".equals(tag)) {
            return new ActivitySettingBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
        case 20:
          if ("layout/activity_startup_0".equals(tag)) {
            return new ActivityStartupBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_startup is invalid. Received: " + tag);
        case 21:
          if ("layout/activity_startup_user_allow_law_0".equals(tag)) {
            return new ActivityStartupUserAllowLawBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_startup_user_allow_law is invalid. Received: " + tag);
        case 22:
          if ("layout/activity_topic_sample_list_0".equals(tag)) {
            return new ActivityTopicSampleListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_topic_sample_list is invalid. Received: " + tag);
        case 23:
          if ("layout/activity_user_champion_0".equals(tag)) {
            return new ActivityUserChampionBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_user_champion is invalid. Received: " + tag);
        case 24:
          if ("layout/activity_user_follow_fans_0".equals(tag)) {
            return new ActivityUserFollowFansBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_user_follow_fans is invalid. Received: " + tag);
        case 25:
          if ("layout/activity_user_home_pager_0".equals(tag)) {
            return new ActivityUserHomePagerBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_user_home_pager is invalid. Received: " + tag);
        case 26:
          if ("layout/activity_user_picker_search_0".equals(tag)) {
            return new ActivityUserPickerSearchBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_user_picker_search is invalid. Received: " + tag);
        case 27:
          if ("layout/activity_web_view_0".equals(tag)) {
            return new ActivityWebViewBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_web_view is invalid. Received: " + tag);
        case 28:
          if ("layout/activity_zitiao_detail_0".equals(tag)) {
            return new ActivityZitiaoDetailBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_zitiao_detail is invalid. Received: " + tag);
        case 29:
          if ("layout/activity_zitiao_edit_0".equals(tag)) {
            return new ActivityZitiaoEditBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_zitiao_edit is invalid. Received: " + tag);
        case 30:
          if ("layout/activity_zitiao_edit_attribute_0".equals(tag)) {
            return new ActivityZitiaoEditAttributeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_zitiao_edit_attribute is invalid. Received: " + tag);
        case 31:
          if ("layout/activity_zitiao_gallery_scan_0".equals(tag)) {
            return new ActivityZitiaoGalleryScanBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_zitiao_gallery_scan is invalid. Received: " + tag);
        case 32:
          if ("layout/activity_zitiao_gallery_select_sort_0".equals(tag)) {
            return new ActivityZitiaoGallerySelectSortBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_zitiao_gallery_select_sort is invalid. Received: " + tag);
        case 33:
          if ("layout/activity_zitiao_publish_0".equals(tag)) {
            return new ActivityZitiaoPublishBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_zitiao_publish is invalid. Received: " + tag);
        case 34:
          if ("layout/activity_zitiao_publish_success_0".equals(tag)) {
            return new ActivityZitiaoPublishSuccessBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_zitiao_publish_success is invalid. Received: " + tag);
        case 35:
          if ("layout/activity_zitiao_user_mark_0".equals(tag)) {
            return new ActivityZitiaoUserMarkBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_zitiao_user_mark is invalid. Received: " + tag);
        case 36:
          if ("layout/adapter_bonus_row_0".equals(tag)) {
            return new AdapterBonusRowBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_bonus_row is invalid. Received: " + tag);
        case 37:
          if ("layout/adapter_channel_row_0".equals(tag)) {
            return new AdapterChannelRowBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_channel_row is invalid. Received: " + tag);
        case 38:
          if ("layout/adapter_edit_cover_0".equals(tag)) {
            return new AdapterEditCoverBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_edit_cover is invalid. Received: " + tag);
        case 39:
          if ("layout/adapter_emoji_grid_0".equals(tag)) {
            return new AdapterEmojiGridBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_emoji_grid is invalid. Received: " + tag);
        case 40:
          if ("layout/adapter_flow_row_0".equals(tag)) {
            return new AdapterFlowRowBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_flow_row is invalid. Received: " + tag);
        case 41:
          if ("layout/adapter_invite_user_info_0".equals(tag)) {
            return new AdapterInviteUserInfoBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_invite_user_info is invalid. Received: " + tag);
        case 42:
          if ("layout/adapter_message_create_speaker_selector_0".equals(tag)) {
            return new AdapterMessageCreateSpeakerSelectorBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_message_create_speaker_selector is invalid. Received: " + tag);
        case 43:
          if ("layout/adapter_music_row_0".equals(tag)) {
            return new AdapterMusicRowBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_music_row is invalid. Received: " + tag);
        case 44:
          if ("layout/adapter_notification_0".equals(tag)) {
            return new AdapterNotificationBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_notification is invalid. Received: " + tag);
        case 45:
          if ("layout/adapter_notification_comment_0".equals(tag)) {
            return new AdapterNotificationCommentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_notification_comment is invalid. Received: " + tag);
        case 46:
          if ("layout/adapter_notification_conversation_0".equals(tag)) {
            return new AdapterNotificationConversationBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_notification_conversation is invalid. Received: " + tag);
        case 47:
          if ("layout/adapter_notification_like_0".equals(tag)) {
            return new AdapterNotificationLikeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_notification_like is invalid. Received: " + tag);
        case 48:
          if ("layout/adapter_notification_mark_0".equals(tag)) {
            return new AdapterNotificationMarkBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_notification_mark is invalid. Received: " + tag);
        case 49:
          if ("layout/adapter_popup_base_option_0".equals(tag)) {
            return new AdapterPopupBaseOptionBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_popup_base_option is invalid. Received: " + tag);
        // Case 50 ends group 0 and case 51 begins group 1. Both groups are handled in this one
        // switch, so nothing changes at this boundary.
        case 50:
          if ("layout/adapter_recommend_banner_0".equals(tag)) {
            return new AdapterRecommendBannerBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_recommend_banner is invalid. Received: " + tag);
        case 51:
          if ("layout/adapter_scanning_image_0".equals(tag)) {
            return new AdapterScanningImageBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_scanning_image is invalid. Received: " + tag);
        // The comparison is full equality, not a prefix test, so "layout/adapter_scanning_image_0"
        // here and "layout/adapter_scanning_images_0" in case 52 never match each other's case,
        // even though one string is nearly contained in the other.
        case 52:
          if ("layout/adapter_scanning_images_0".equals(tag)) {
            return new AdapterScanningImagesBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_scanning_images is invalid. Received: " + tag);
        case 53:
          if ("layout/adapter_scanning_time_header_0".equals(tag)) {
            return new AdapterScanningTimeHeaderBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_scanning_time_header is invalid. Received: " + tag);
        case 54:
          if ("layout/adapter_search_associate_0".equals(tag)) {
            return new AdapterSearchAssociateBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_search_associate is invalid. Received: " + tag);
        case 55:
          if ("layout/adapter_search_topic_0".equals(tag)) {
            return new AdapterSearchTopicBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_search_topic is invalid. Received: " + tag);
        case 56:
          if ("layout/adapter_topic_list_0".equals(tag)) {
            return new AdapterTopicListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_topic_list is invalid. Received: " + tag);
        case 57:
          if ("layout/adapter_upload_photo_0".equals(tag)) {
            return new AdapterUploadPhotoBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_upload_photo is invalid. Received: " + tag);
        case 58:
          if ("layout/adapter_user_mark_selector_0".equals(tag)) {
            return new AdapterUserMarkSelectorBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_user_mark_selector is invalid. Received: " + tag);
        case 59:
          if ("layout/adapter_user_row_0".equals(tag)) {
            return new AdapterUserRowBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_user_row is invalid. Received: " + tag);
        case 60:
          if ("layout/adapter_vip_recommend_item_0".equals(tag)) {
            return new AdapterVipRecommendItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_vip_recommend_item is invalid. Received: " + tag);
        case 61:
          if ("layout/adapter_virtual_speaker_content_0".equals(tag)) {
            return new AdapterVirtualSpeakerContentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_virtual_speaker_content is invalid. Received: " + tag);
        // dialog_base_bottom_sheet (62) and dialog_basic_bottom_sheet (178) are separate layouts
        // with separate tag strings and binding classes. A view of one passed with the other's
        // layout id fails this equals and throws.
        case 62:
          if ("layout/dialog_base_bottom_sheet_0".equals(tag)) {
            return new DialogBaseBottomSheetBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_base_bottom_sheet is invalid. Received: " + tag);
        case 63:
          if ("layout/dialog_be_praised_0".equals(tag)) {
            return new DialogBePraisedBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_be_praised is invalid. Received: " + tag);
        case 64:
          if ("layout/dialog_channel_submit_apply_0".equals(tag)) {
            return new DialogChannelSubmitApplyBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_channel_submit_apply is invalid. Received: " + tag);
        case 65:
          if ("layout/dialog_comment_input_0".equals(tag)) {
            return new DialogCommentInputBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_comment_input is invalid. Received: " + tag);
        case 66:
          if ("layout/dialog_common_progress_0".equals(tag)) {
            return new DialogCommonProgressBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_common_progress is invalid. Received: " + tag);
        case 67:
          if ("layout/dialog_create_selector_0".equals(tag)) {
            return new DialogCreateSelectorBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_create_selector is invalid. Received: " + tag);
        case 68:
          if ("layout/dialog_detail_content_0".equals(tag)) {
            return new DialogDetailContentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_detail_content is invalid. Received: " + tag);
        case 69:
          if ("layout/dialog_devops_0".equals(tag)) {
            return new DialogDevopsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_devops is invalid. Received: " + tag);
        case 70:
          if ("layout/dialog_download_progress_0".equals(tag)) {
            return new DialogDownloadProgressBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_download_progress is invalid. Received: " + tag);
        case 71:
          if ("layout/dialog_emoji_0".equals(tag)) {
            return new DialogEmojiBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_emoji is invalid. Received: " + tag);
        case 72:
          if ("layout/dialog_general_option_bottom_sheet_0".equals(tag)) {
            return new DialogGeneralOptionBottomSheetBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_general_option_bottom_sheet is invalid. Received: " + tag);
        case 73:
          if ("layout/dialog_general_option_center_0".equals(tag)) {
            return new DialogGeneralOptionCenterBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_general_option_center is invalid. Received: " + tag);
        case 74:
          if ("layout/dialog_message_single_show_0".equals(tag)) {
            return new DialogMessageSingleShowBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_message_single_show is invalid. Received: " + tag);
        case 75:
          if ("layout/dialog_share_0".equals(tag)) {
            return new DialogShareBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_share is invalid. Received: " + tag);
        case 76:
          if ("layout/dialog_wechat_share_0".equals(tag)) {
            return new DialogWechatShareBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_wechat_share is invalid. Received: " + tag);
        case 77:
          if ("layout/dialog_zitiao_edit_create_voice_0".equals(tag)) {
            return new DialogZitiaoEditCreateVoiceBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_zitiao_edit_create_voice is invalid. Received: " + tag);
        case 78:
          if ("layout/dialog_zitiao_edit_message_maker_0".equals(tag)) {
            return new DialogZitiaoEditMessageMakerBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_zitiao_edit_message_maker is invalid. Received: " + tag);
        case 79:
          if ("layout/dialog_zitiao_edit_message_single_maker_0".equals(tag)) {
            return new DialogZitiaoEditMessageSingleMakerBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_zitiao_edit_message_single_maker is invalid. Received: " + tag);
        case 80:
          if ("layout/dialog_zitiao_edit_speaker_maker_0".equals(tag)) {
            return new DialogZitiaoEditSpeakerMakerBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_zitiao_edit_speaker_maker is invalid. Received: " + tag);
        case 81:
          if ("layout/dialog_zitiao_play_0".equals(tag)) {
            return new DialogZitiaoPlayBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_zitiao_play is invalid. Received: " + tag);
        case 82:
          if ("layout/dialog_zitiao_publish_visible_range_0".equals(tag)) {
            return new DialogZitiaoPublishVisibleRangeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_zitiao_publish_visible_range is invalid. Received: " + tag);
        case 83:
          if ("layout/fragment_billboard_0".equals(tag)) {
            return new FragmentBillboardBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_billboard is invalid. Received: " + tag);
        case 84:
          if ("layout/fragment_billboard_history_0".equals(tag)) {
            return new FragmentBillboardHistoryBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_billboard_history is invalid. Received: " + tag);
        case 85:
          if ("layout/fragment_billboard_history_pager_0".equals(tag)) {
            return new FragmentBillboardHistoryPagerBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_billboard_history_pager is invalid. Received: " + tag);
        case 86:
          if ("layout/fragment_billboard_today_0".equals(tag)) {
            return new FragmentBillboardTodayBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_billboard_today is invalid. Received: " + tag);
        case 87:
          if ("layout/fragment_bonus_pager_rows_0".equals(tag)) {
            return new FragmentBonusPagerRowsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bonus_pager_rows is invalid. Received: " + tag);
        case 88:
          if ("layout/fragment_bonus_pager_works_0".equals(tag)) {
            return new FragmentBonusPagerWorksBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bonus_pager_works is invalid. Received: " + tag);
        case 89:
          if ("layout/fragment_common_list_0".equals(tag)) {
            return new FragmentCommonListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_common_list is invalid. Received: " + tag);
        case 90:
          if ("layout/fragment_community_0".equals(tag)) {
            return new FragmentCommunityBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_community is invalid. Received: " + tag);
        case 91:
          if ("layout/fragment_emoji_main_0".equals(tag)) {
            return new FragmentEmojiMainBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_emoji_main is invalid. Received: " + tag);
        case 92:
          if ("layout/fragment_emoji_pager_0".equals(tag)) {
            return new FragmentEmojiPagerBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_emoji_pager is invalid. Received: " + tag);
        case 93:
          if ("layout/fragment_emoji_search_0".equals(tag)) {
            return new FragmentEmojiSearchBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_emoji_search is invalid. Received: " + tag);
        case 94:
          if ("layout/fragment_music_list_0".equals(tag)) {
            return new FragmentMusicListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_music_list is invalid. Received: " + tag);
        case 95:
          if ("layout/fragment_notification_0".equals(tag)) {
            return new FragmentNotificationBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_notification is invalid. Received: " + tag);
        case 96:
          if ("layout/fragment_profile_0".equals(tag)) {
            return new FragmentProfileBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_profile is invalid. Received: " + tag);
        case 97:
          if ("layout/fragment_profile_list_0".equals(tag)) {
            return new FragmentProfileListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_profile_list is invalid. Received: " + tag);
        case 98:
          if ("layout/fragment_search_associate_0".equals(tag)) {
            return new FragmentSearchAssociateBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_search_associate is invalid. Received: " + tag);
        case 99:
          if ("layout/fragment_search_hots_0".equals(tag)) {
            return new FragmentSearchHotsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_search_hots is invalid. Received: " + tag);
        // Case 100 is the last label in this switch. Ids 101 to 180 match no label here and
        // continue to the group tests.
        case 100:
          if ("layout/fragment_search_result_0".equals(tag)) {
            return new FragmentSearchResultBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_search_result is invalid. Received: " + tag);
      }
      // Dense ids 101 to 150 give groupIndex 2. The helper receives the tag, already checked for
      // null, and the dense id rather than the resource id, so its case labels use the same 101 to
      // 150 numbers as INTERNAL_LAYOUT_ID_LOOKUP.
      if (groupIndex == 2) {
        return getDataBinderThirdGroup(bindingComponent, view, localizedLayoutId, tag);
      }
      // Dense ids 151 to 200 give groupIndex 3. For example, activity_zitiao_topic_select has (176
      // - 1) / 50 = 3. Only ids 151 to 180 currently have cases in that method.
      if (groupIndex == 3) {
        return getDataBinderFourthGroup(bindingComponent, view, localizedLayoutId, tag);
      }
    }
    // Reached for layouts missing from INTERNAL_LAYOUT_ID_LOOKUP, and for a dense id of 201 or
    // more, whose group has no branch. Known ids 1 to 180 never reach this return, since each one
    // returns or throws in one of the switches.
    return null;
  }

  /**
   * Handles dense ids 101 to 150 with the same compare-then-construct pattern as getDataBinder.
   * The method is public, so it can be called directly. It does no null test of its own, so a null
   * tag passed straight in reaches a case's throw with a message ending in "Received: null". An id
   * outside 101 to 150 matches no label and yields null.
   */
  public final ViewDataBinding getDataBinderThirdGroup(DataBindingComponent bindingComponent, View view,
      int localizedLayoutId, Object tag) {
    switch(localizedLayoutId) {
      // Case 101 is the first label reached through groupIndex 2. Its string must stay identical
      // to the key for the same layout in InnerLayoutIdLookup. Otherwise a tag that getLayoutId
      // accepts would be rejected here with IllegalArgumentException.
      case 101:
        if ("layout/fragment_search_result_type_mixed_0".equals(tag)) {
          return new FragmentSearchResultTypeMixedBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_search_result_type_mixed is invalid. Received: " + tag);
      case 102:
        if ("layout/fragment_search_result_type_topic_0".equals(tag)) {
          return new FragmentSearchResultTypeTopicBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_search_result_type_topic is invalid. Received: " + tag);
      case 103:
        if ("layout/fragment_search_result_type_users_0".equals(tag)) {
          return new FragmentSearchResultTypeUsersBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_search_result_type_users is invalid. Received: " + tag);
      case 104:
        if ("layout/fragment_user_follow_fans_list_pager_0".equals(tag)) {
          return new FragmentUserFollowFansListPagerBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_user_follow_fans_list_pager is invalid. Received: " + tag);
      case 105:
        if ("layout/fragment_user_pick_main_0".equals(tag)) {
          return new FragmentUserPickMainBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_user_pick_main is invalid. Received: " + tag);
      case 106:
        if ("layout/fragment_user_pick_search_0".equals(tag)) {
          return new FragmentUserPickSearchBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_user_pick_search is invalid. Received: " + tag);
      case 107:
        if ("layout/fragment_user_pick_search_result_0".equals(tag)) {
          return new FragmentUserPickSearchResultBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_user_pick_search_result is invalid. Received: " + tag);
      case 108:
        if ("layout/fragment_user_picker_0".equals(tag)) {
          return new FragmentUserPickerBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_user_picker is invalid. Received: " + tag);
      case 109:
        if ("layout/fragment_user_tim_conversation_list_0".equals(tag)) {
          return new FragmentUserTimConversationListBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_user_tim_conversation_list is invalid. Received: " + tag);
      case 110:
        if ("layout/fragment_web_view_0".equals(tag)) {
          return new FragmentWebViewBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_web_view is invalid. Received: " + tag);
      case 111:
        if ("layout/fragment_zitiao_comment_list_0".equals(tag)) {
          return new FragmentZitiaoCommentListBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_zitiao_comment_list is invalid. Received: " + tag);
      case 112:
        if ("layout/pop_channel_selector_0".equals(tag)) {
          return new PopChannelSelectorBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for pop_channel_selector is invalid. Received: " + tag);
      case 113:
        if ("layout/pop_comment_action_selector_0".equals(tag)) {
          return new PopCommentActionSelectorBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for pop_comment_action_selector is invalid. Received: " + tag);
      case 114:
        if ("layout/pop_conversation_action_selector_0".equals(tag)) {
          return new PopConversationActionSelectorBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for pop_conversation_action_selector is invalid. Received: " + tag);
      case 115:
        if ("layout/pop_message_edit_action_selector_0".equals(tag)) {
          return new PopMessageEditActionSelectorBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for pop_message_edit_action_selector is invalid. Received: " + tag);
      case 116:
        if ("layout/pop_profile_more_selector_0".equals(tag)) {
          return new PopProfileMoreSelectorBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for pop_profile_more_selector is invalid. Received: " + tag);
      case 117:
        if ("layout/pop_share_content_to_user_0".equals(tag)) {
          return new PopShareContentToUserBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for pop_share_content_to_user is invalid. Received: " + tag);
      case 118:
        if ("layout/pop_zitiao_details_options_0".equals(tag)) {
          return new PopZitiaoDetailsOptionsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for pop_zitiao_details_options is invalid. Received: " + tag);
      // Case 119 starts the view_ layouts. They continue past this method's last label at 150 into
      // getDataBinderFourthGroup.
      case 119:
        if ("layout/view_avatar_layout_0".equals(tag)) {
          return new ViewAvatarLayoutBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_avatar_layout is invalid. Received: " + tag);
      case 120:
        if ("layout/view_base_message_content_0".equals(tag)) {
          return new ViewBaseMessageContentBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_base_message_content is invalid. Received: " + tag);
      case 121:
        if ("layout/view_base_message_content_only_middle_0".equals(tag)) {
          return new ViewBaseMessageContentOnlyMiddleBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_base_message_content_only_middle is invalid. Received: " + tag);
      case 122:
        if ("layout/view_basic_comment_0".equals(tag)) {
          return new ViewBasicCommentBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_basic_comment is invalid. Received: " + tag);
      case 123:
        if ("layout/view_basic_comment_footer_0".equals(tag)) {
          return new ViewBasicCommentFooterBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_basic_comment_footer is invalid. Received: " + tag);
      case 124:
        if ("layout/view_basic_comment_sub_0".equals(tag)) {
          return new ViewBasicCommentSubBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_basic_comment_sub is invalid. Received: " + tag);
      case 125:
        if ("layout/view_basic_list_empty_0".equals(tag)) {
          return new ViewBasicListEmptyBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_basic_list_empty is invalid. Received: " + tag);
      case 126:
        if ("layout/view_basic_list_error_0".equals(tag)) {
          return new ViewBasicListErrorBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_basic_list_error is invalid. Received: " + tag);
      case 127:
        if ("layout/view_basic_list_load_more_0".equals(tag)) {
          return new ViewBasicListLoadMoreBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_basic_list_load_more is invalid. Received: " + tag);
      case 128:
        if ("layout/view_basic_list_loading_0".equals(tag)) {
          return new ViewBasicListLoadingBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_basic_list_loading is invalid. Received: " + tag);
      case 129:
        if ("layout/view_billboard_top_user_header_0".equals(tag)) {
          return new ViewBillboardTopUserHeaderBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_billboard_top_user_header is invalid. Received: " + tag);
      case 130:
        if ("layout/view_calendar_expand_title_0".equals(tag)) {
          return new ViewCalendarExpandTitleBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_calendar_expand_title is invalid. Received: " + tag);
      case 131:
        if ("layout/view_calendar_indicator_0".equals(tag)) {
          return new ViewCalendarIndicatorBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_calendar_indicator is invalid. Received: " + tag);
      case 132:
        if ("layout/view_calendar_shrink_title_0".equals(tag)) {
          return new ViewCalendarShrinkTitleBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_calendar_shrink_title is invalid. Received: " + tag);
      case 133:
        if ("layout/view_conversation_title_0".equals(tag)) {
          return new ViewConversationTitleBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_conversation_title is invalid. Received: " + tag);
      case 134:
        if ("layout/view_count_down_0".equals(tag)) {
          return new ViewCountDownBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_count_down is invalid. Received: " + tag);
      case 135:
        if ("layout/view_indexable_layout_country_0".equals(tag)) {
          return new ViewIndexableLayoutCountryBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_indexable_layout_country is invalid. Received: " + tag);
      case 136:
        if ("layout/view_message_ext_corner_bottom_0".equals(tag)) {
          return new ViewMessageExtCornerBottomBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_message_ext_corner_bottom is invalid. Received: " + tag);
      case 137:
        if ("layout/view_message_ext_corner_top_0".equals(tag)) {
          return new ViewMessageExtCornerTopBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_message_ext_corner_top is invalid. Received: " + tag);
      case 138:
        if ("layout/view_message_ext_image_0".equals(tag)) {
          return new ViewMessageExtImageBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_message_ext_image is invalid. Received: " + tag);
      case 139:
        if ("layout/view_message_ext_title_0".equals(tag)) {
          return new ViewMessageExtTitleBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_message_ext_title is invalid. Received: " + tag);
      case 140:
        if ("layout/view_message_half_0".equals(tag)) {
          return new ViewMessageHalfBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_message_half is invalid. Received: " + tag);
      case 141:
        if ("layout/view_message_link_0".equals(tag)) {
          return new ViewMessageLinkBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_message_link is invalid. Received: " + tag);
      case 142:
        if ("layout/view_message_middle_0".equals(tag)) {
          return new ViewMessageMiddleBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_message_middle is invalid. Received: " + tag);
      case 143:
        if ("layout/view_message_red_package_0".equals(tag)) {
          return new ViewMessageRedPackageBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_message_red_package is invalid. Received: " + tag);
      // view_message_text_left and view_message_text_right are separate layouts with separate
      // binding classes. The tag decides, so a left-hand view passed with the right-hand layout id
      // throws in the right-hand case.
      case 144:
        if ("layout/view_message_text_left_0".equals(tag)) {
          return new ViewMessageTextLeftBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_message_text_left is invalid. Received: " + tag);
      case 145:
        if ("layout/view_message_text_right_0".equals(tag)) {
          return new ViewMessageTextRightBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_message_text_right is invalid. Received: " + tag);
      case 146:
        if ("layout/view_message_video_left_0".equals(tag)) {
          return new ViewMessageVideoLeftBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_message_video_left is invalid. Received: " + tag);
      case 147:
        if ("layout/view_message_video_right_0".equals(tag)) {
          return new ViewMessageVideoRightBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_message_video_right is invalid. Received: " + tag);
      case 148:
        if ("layout/view_message_voice_left_0".equals(tag)) {
          return new ViewMessageVoiceLeftBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_message_voice_left is invalid. Received: " + tag);
      case 149:
        if ("layout/view_message_voice_right_0".equals(tag)) {
          return new ViewMessageVoiceRightBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_message_voice_right is invalid. Received: " + tag);
      // Case 150 is the last label in this method. Id 151 would match nothing here and return
      // null, which is why getDataBinder sends 151 and above to getDataBinderFourthGroup instead.
      case 150:
        if ("layout/view_notification_tim_header_0".equals(tag)) {
          return new ViewNotificationTimHeaderBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_notification_tim_header is invalid. Received: " + tag);
    }
    // Reached only when the id is outside 101 to 150. Through getDataBinder this cannot happen,
    // since groupIndex 2 holds only ids from 101 to 150.
    return null;
  }

  /**
   * Handles dense ids 151 to 180, the group getDataBinder selects with groupIndex 3. Like the
   * third-group helper, it is public and final, does not test the tag for null, and constructs a
   * new binding on every successful call.
   */
  public final ViewDataBinding getDataBinderFourthGroup(DataBindingComponent bindingComponent, View view,
      int localizedLayoutId, Object tag) {
    switch(localizedLayoutId) {
      // Case 151 is the lowest id for which (id - 1) / 50 is 3.
      case 151:
        if ("layout/view_publish_ocr_tips_footer_0".equals(tag)) {
          return new ViewPublishOcrTipsFooterBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_publish_ocr_tips_footer is invalid. Received: " + tag);
      case 152:
        if ("layout/view_publish_user_mark_tips_header_0".equals(tag)) {
          return new ViewPublishUserMarkTipsHeaderBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_publish_user_mark_tips_header is invalid. Received: " + tag);
      case 153:
        if ("layout/view_scan_first_tip_0".equals(tag)) {
          return new ViewScanFirstTipBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_scan_first_tip is invalid. Received: " + tag);
      case 154:
        if ("layout/view_scan_no_permission_0".equals(tag)) {
          return new ViewScanNoPermissionBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_scan_no_permission is invalid. Received: " + tag);
      case 155:
        if ("layout/view_scan_no_result_0".equals(tag)) {
          return new ViewScanNoResultBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_scan_no_result is invalid. Received: " + tag);
      case 156:
        if ("layout/view_search_history_header_0".equals(tag)) {
          return new ViewSearchHistoryHeaderBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_search_history_header is invalid. Received: " + tag);
      case 157:
        if ("layout/view_search_hot_header_0".equals(tag)) {
          return new ViewSearchHotHeaderBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_search_hot_header is invalid. Received: " + tag);
      case 158:
        if ("layout/view_search_result_no_result_0".equals(tag)) {
          return new ViewSearchResultNoResultBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_search_result_no_result is invalid. Received: " + tag);
      case 159:
        if ("layout/view_search_result_sort_indicator_0".equals(tag)) {
          return new ViewSearchResultSortIndicatorBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_search_result_sort_indicator is invalid. Received: " + tag);
      case 160:
        if ("layout/view_srp_feedback_item_0".equals(tag)) {
          return new ViewSrpFeedbackItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_srp_feedback_item is invalid. Received: " + tag);
      case 161:
        if ("layout/view_srp_item_0".equals(tag)) {
          return new ViewSrpItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_srp_item is invalid. Received: " + tag);
      case 162:
        if ("layout/view_summary_tag_0".equals(tag)) {
          return new ViewSummaryTagBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_summary_tag is invalid. Received: " + tag);
      case 163:
        if ("layout/view_top_action_bar_0".equals(tag)) {
          return new ViewTopActionBarBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_top_action_bar is invalid. Received: " + tag);
      case 164:
        if ("layout/view_transferee_bottom_0".equals(tag)) {
          return new ViewTransfereeBottomBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_transferee_bottom is invalid. Received: " + tag);
      case 165:
        if ("layout/view_transferee_bottom_add_background_0".equals(tag)) {
          return new ViewTransfereeBottomAddBackgroundBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_transferee_bottom_add_background is invalid. Received: " + tag);
      case 166:
        if ("layout/view_transferee_bottom_indicator_delete_0".equals(tag)) {
          return new ViewTransfereeBottomIndicatorDeleteBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_transferee_bottom_indicator_delete is invalid. Received: " + tag);
      case 167:
        if ("layout/view_user_profile_0".equals(tag)) {
          return new ViewUserProfileBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_user_profile is invalid. Received: " + tag);
      case 168:
        if ("layout/view_zitiao_detial_app_bar_layout_0".equals(tag)) {
          return new ViewZitiaoDetialAppBarLayoutBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_zitiao_detial_app_bar_layout is invalid. Received: " + tag);
      case 169:
        if ("layout/view_zitiao_detial_behavior_choiceness_0".equals(tag)) {
          return new ViewZitiaoDetialBehaviorChoicenessBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_zitiao_detial_behavior_choiceness is invalid. Received: " + tag);
      case 170:
        if ("layout/view_zitiao_detial_behavior_recommend_0".equals(tag)) {
          return new ViewZitiaoDetialBehaviorRecommendBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_zitiao_detial_behavior_recommend is invalid. Received: " + tag);
      case 171:
        if ("layout/view_zitiao_detial_behavior_snack_0".equals(tag)) {
          return new ViewZitiaoDetialBehaviorSnackBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_zitiao_detial_behavior_snack is invalid. Received: " + tag);
      case 172:
        if ("layout/view_zitiao_play_0".equals(tag)) {
          return new ViewZitiaoPlayBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_zitiao_play is invalid. Received: " + tag);
      case 173:
        if ("layout/view_zitiao_publish_succeed_footer_0".equals(tag)) {
          return new ViewZitiaoPublishSucceedFooterBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_zitiao_publish_succeed_footer is invalid. Received: " + tag);
      case 174:
        if ("layout/view_zitiao_publish_succeed_header_0".equals(tag)) {
          return new ViewZitiaoPublishSucceedHeaderBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_zitiao_publish_succeed_header is invalid. Received: " + tag);
      case 175:
        if ("layout/view_zitiao_scanning_footer_0".equals(tag)) {
          return new ViewZitiaoScanningFooterBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_zitiao_scanning_footer is invalid. Received: " + tag);
      // Cases 176 to 180 match the entries appended after the alphabetical run in
      // INTERNAL_LAYOUT_ID_LOOKUP. That is why an activity, a dialog and two fragment layouts
      // appear here among the view_ cases. Their position only has to match the numbers in that
      // table; the layout kind plays no part in routing.
      case 176:
        if ("layout/activity_zitiao_topic_select_0".equals(tag)) {
          return new ActivityZitiaoTopicSelectBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_zitiao_topic_select is invalid. Received: " + tag);
      case 177:
        if ("layout/view_item_ranking_user_0".equals(tag)) {
          return new ViewItemRankingUserBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_item_ranking_user is invalid. Received: " + tag);
      // dialog_basic_bottom_sheet is not dialog_base_bottom_sheet, which is case 62 in
      // getDataBinder; each string accepts only its own layout's tag.
      case 178:
        if ("layout/dialog_basic_bottom_sheet_0".equals(tag)) {
          return new DialogBasicBottomSheetBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_basic_bottom_sheet is invalid. Received: " + tag);
      case 179:
        if ("layout/fragment_ranking_user_pager_daily_0".equals(tag)) {
          return new FragmentRankingUserPagerDailyBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_ranking_user_pager_daily is invalid. Received: " + tag);
      // Case 180 is the highest label. A new layout numbered 181 to 200 would get its case after
      // this one, in this method.
      case 180:
        if ("layout/fragment_ranking_user_pager_total_0".equals(tag)) {
          return new FragmentRankingUserPagerTotalBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_ranking_user_pager_total is invalid. Received: " + tag);
    }
    // Returned for ids 181 to 200, which getDataBinder would send here, as well as for any id
    // below 151.
    return null;
  }

  /**
   * Handles several root views for one layout. It returns null for a null or empty array and for a
   * layout missing from INTERNAL_LAYOUT_ID_LOOKUP. For a known layout, only the first view's tag
   * is read, and RuntimeException is thrown when that tag is null. When the tag is present the
   * method returns null, because no case here builds a binding from an array of views.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // The null and length tests run before views[0] is read, so a null or empty array returns null
    // instead of throwing NullPointerException or ArrayIndexOutOfBoundsException.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same translation as in the single-view method: a result of 0 from the SparseIntArray means
    // the layout is not in this module's table, and the tag is then never read.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first element's tag is inspected; tags on views[1] onward are not read at all.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Turns a root view's tag string into the R.layout value for that layout, the first step on the
   * route that ends in getDataBinder. It returns 0 both for null and for any string not present in
   * InnerLayoutIdLookup, so callers see one not-found value regardless of which of the two cases
   * occurred.
   */
  @Override
  public int getLayoutId(String tag) {
    // HashMap accepts a null key, so without this test a null tag would be looked up like any
    // other key. Returning 0 here gives null and unknown tags the same answer.
    if (tag == null) {
      return 0;
    }
    // The key must match exactly, including the "layout/" prefix and the "_0" suffix.
    // "layout/activity_main_0" yields R.layout.activity_main, while "activity_main_0" gets null
    // from the map and therefore 0 from the method.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxing happens only after the null test, so a missing key yields 0 rather than a
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Maps a small integer id to a name through InnerBrLookup. 0 gives "_all" and 1 gives "vm". Any
   * other id, such as 2 or -1, gives null, because SparseArray.get returns null for a missing key;
   * the value is returned without a fallback.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds a new list and three new mapper instances on every call, sharing nothing with earlier
   * calls. The list holds, in this order, the mapper from the androidx base adapters package, then
   * those from the libcore and videoedit packages under com.renvozo.manhattan.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 3 equals the number of add calls below. Adding a dependency without raising
    // it only costs one list growth and does not change behaviour.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    // All three classes added here share the simple name DataBinderMapperImpl with this class, so
    // they cannot be imported and must be written with their full package names. Each name refers
    // to a different package.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.renvozo.manhattan.libcore.DataBinderMapperImpl());
    result.add(new com.renvozo.manhattan.videoedit.DataBinderMapperImpl());
    // The caller receives the ArrayList itself. Since every call builds a new one, changes a
    // caller makes to it do not carry over to later calls.
    return result;
  }

  /**
   * Holds the table that convertBrIdToString reads. The private constructor leaves the class as a
   * holder for static members. The map is filled in the static block when sKeys is first accessed,
   * so it is complete before any lookup reads it.
   */
  public static class InnerBrLookup {
    /**
     * Capacity 2 matches the two puts, so filling the table never grows its arrays. The field is
     * public and mutable; entries added elsewhere would also be returned by convertBrIdToString.
     */
    public static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      // Id 0 maps to "_all". The strings are returned exactly as stored here, with no further
      // mapping.
      sKeys.put(0, "_all");
      // Id 1 maps to "vm". These two entries are the only names this class puts into the table, so
      // every other id resolves to null.
      sKeys.put(1, "vm");
    }

    private InnerBrLookup() {}
  }

  /**
   * Holds the tag-to-layout table that getLayoutId reads. Every key has the form "layout/" +
   * layout name + "_0" and is the same string that the matching case in getDataBinder or its
   * helpers compares against. Each value is the R.layout value that INTERNAL_LAYOUT_ID_LOOKUP maps
   * to a dense id. The private constructor leaves the class as a holder for the static map, which
   * is filled when sKeys is first accessed.
   */
  public static class InnerLayoutIdLookup {
    /**
     * Keys are strings, which the int-keyed SparseArray types used by the other two tables cannot
     * hold. HashMap.put with an existing key replaces the earlier value, so a duplicated tag here
     * would leave only the later layout reachable through getLayoutId.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(178);

    static {
      // Entries follow the same order as INTERNAL_LAYOUT_ID_LOOKUP, so the nth put here names the
      // layout numbered n there. This first put pairs with dense id 1, and the eighth put, for
      // "layout/activity_main_0", pairs with 8. Order does not affect HashMap lookups, so the
      // matching order only makes the two tables easier to compare by eye.
      sKeys.put("layout/activity_billboard_history_0", com.renvozo.manhattan.R.layout.activity_billboard_history);
      sKeys.put("layout/activity_bonus_0", com.renvozo.manhattan.R.layout.activity_bonus);
      sKeys.put("layout/activity_channel_detail_0", com.renvozo.manhattan.R.layout.activity_channel_detail);
      sKeys.put("layout/activity_channel_list_0", com.renvozo.manhattan.R.layout.activity_channel_list);
      sKeys.put("layout/activity_chat_0", com.renvozo.manhattan.R.layout.activity_chat);
      sKeys.put("layout/activity_feedback_0", com.renvozo.manhattan.R.layout.activity_feedback);
      sKeys.put("layout/activity_invitation_user_0", com.renvozo.manhattan.R.layout.activity_invitation_user);
      sKeys.put("layout/activity_main_0", com.renvozo.manhattan.R.layout.activity_main);
      sKeys.put("layout/activity_music_list_0", com.renvozo.manhattan.R.layout.activity_music_list);
      sKeys.put("layout/activity_music_list_search_0", com.renvozo.manhattan.R.layout.activity_music_list_search);
      sKeys.put("layout/activity_notification_detail_0", com.renvozo.manhattan.R.layout.activity_notification_detail);
      sKeys.put("layout/activity_profile_choice_province_0", com.renvozo.manhattan.R.layout.activity_profile_choice_province);
      sKeys.put("layout/activity_profile_edit_0", com.renvozo.manhattan.R.layout.activity_profile_edit);
      sKeys.put("layout/activity_profile_edit_avatar_0", com.renvozo.manhattan.R.layout.activity_profile_edit_avatar);
      sKeys.put("layout/activity_profile_edit_des_0", com.renvozo.manhattan.R.layout.activity_profile_edit_des);
      sKeys.put("layout/activity_profile_edit_nick_0", com.renvozo.manhattan.R.layout.activity_profile_edit_nick);
      sKeys.put("layout/activity_profile_geo_0", com.renvozo.manhattan.R.layout.activity_profile_geo);
      sKeys.put("layout/activity_search_0", com.renvozo.manhattan.R.layout.activity_search);
      sKeys.put("layout/activity_setting_0", com.renvozo.manhattan.R.layout.activity_setting);
      sKeys.put("layout/activity_startup_0", com.renvozo.manhattan.R.layout.activity_startup);
      sKeys.put("layout/activity_startup_user_allow_law_0", com.renvozo.manhattan.R.layout.activity_startup_user_allow_law);
      sKeys.put("layout/activity_topic_sample_list_0", com.renvozo.manhattan.R.layout.activity_topic_sample_list);
      sKeys.put("layout/activity_user_champion_0", com.renvozo.manhattan.R.layout.activity_user_champion);
      sKeys.put("layout/activity_user_follow_fans_0", com.renvozo.manhattan.R.layout.activity_user_follow_fans);
      sKeys.put("layout/activity_user_home_pager_0", com.renvozo.manhattan.R.layout.activity_user_home_pager);
      sKeys.put("layout/activity_user_picker_search_0", com.renvozo.manhattan.R.layout.activity_user_picker_search);
      sKeys.put("layout/activity_web_view_0", com.renvozo.manhattan.R.layout.activity_web_view);
      sKeys.put("layout/activity_zitiao_detail_0", com.renvozo.manhattan.R.layout.activity_zitiao_detail);
      sKeys.put("layout/activity_zitiao_edit_0", com.renvozo.manhattan.R.layout.activity_zitiao_edit);
      sKeys.put("layout/activity_zitiao_edit_attribute_0", com.renvozo.manhattan.R.layout.activity_zitiao_edit_attribute);
      sKeys.put("layout/activity_zitiao_gallery_scan_0", com.renvozo.manhattan.R.layout.activity_zitiao_gallery_scan);
      sKeys.put("layout/activity_zitiao_gallery_select_sort_0", com.renvozo.manhattan.R.layout.activity_zitiao_gallery_select_sort);
      sKeys.put("layout/activity_zitiao_publish_0", com.renvozo.manhattan.R.layout.activity_zitiao_publish);
      sKeys.put("layout/activity_zitiao_publish_success_0", com.renvozo.manhattan.R.layout.activity_zitiao_publish_success);
      sKeys.put("layout/activity_zitiao_user_mark_0", com.renvozo.manhattan.R.layout.activity_zitiao_user_mark);
      sKeys.put("layout/adapter_bonus_row_0", com.renvozo.manhattan.R.layout.adapter_bonus_row);
      sKeys.put("layout/adapter_channel_row_0", com.renvozo.manhattan.R.layout.adapter_channel_row);
      sKeys.put("layout/adapter_edit_cover_0", com.renvozo.manhattan.R.layout.adapter_edit_cover);
      sKeys.put("layout/adapter_emoji_grid_0", com.renvozo.manhattan.R.layout.adapter_emoji_grid);
      sKeys.put("layout/adapter_flow_row_0", com.renvozo.manhattan.R.layout.adapter_flow_row);
      sKeys.put("layout/adapter_invite_user_info_0", com.renvozo.manhattan.R.layout.adapter_invite_user_info);
      sKeys.put("layout/adapter_message_create_speaker_selector_0", com.renvozo.manhattan.R.layout.adapter_message_create_speaker_selector);
      sKeys.put("layout/adapter_music_row_0", com.renvozo.manhattan.R.layout.adapter_music_row);
      sKeys.put("layout/adapter_notification_0", com.renvozo.manhattan.R.layout.adapter_notification);
      sKeys.put("layout/adapter_notification_comment_0", com.renvozo.manhattan.R.layout.adapter_notification_comment);
      sKeys.put("layout/adapter_notification_conversation_0", com.renvozo.manhattan.R.layout.adapter_notification_conversation);
      sKeys.put("layout/adapter_notification_like_0", com.renvozo.manhattan.R.layout.adapter_notification_like);
      sKeys.put("layout/adapter_notification_mark_0", com.renvozo.manhattan.R.layout.adapter_notification_mark);
      sKeys.put("layout/adapter_popup_base_option_0", com.renvozo.manhattan.R.layout.adapter_popup_base_option);
      sKeys.put("layout/adapter_recommend_banner_0", com.renvozo.manhattan.R.layout.adapter_recommend_banner);
      sKeys.put("layout/adapter_scanning_image_0", com.renvozo.manhattan.R.layout.adapter_scanning_image);
      sKeys.put("layout/adapter_scanning_images_0", com.renvozo.manhattan.R.layout.adapter_scanning_images);
      sKeys.put("layout/adapter_scanning_time_header_0", com.renvozo.manhattan.R.layout.adapter_scanning_time_header);
      sKeys.put("layout/adapter_search_associate_0", com.renvozo.manhattan.R.layout.adapter_search_associate);
      sKeys.put("layout/adapter_search_topic_0", com.renvozo.manhattan.R.layout.adapter_search_topic);
      sKeys.put("layout/adapter_topic_list_0", com.renvozo.manhattan.R.layout.adapter_topic_list);
      sKeys.put("layout/adapter_upload_photo_0", com.renvozo.manhattan.R.layout.adapter_upload_photo);
      sKeys.put("layout/adapter_user_mark_selector_0", com.renvozo.manhattan.R.layout.adapter_user_mark_selector);
      sKeys.put("layout/adapter_user_row_0", com.renvozo.manhattan.R.layout.adapter_user_row);
      sKeys.put("layout/adapter_vip_recommend_item_0", com.renvozo.manhattan.R.layout.adapter_vip_recommend_item);
      sKeys.put("layout/adapter_virtual_speaker_content_0", com.renvozo.manhattan.R.layout.adapter_virtual_speaker_content);
      sKeys.put("layout/dialog_base_bottom_sheet_0", com.renvozo.manhattan.R.layout.dialog_base_bottom_sheet);
      sKeys.put("layout/dialog_be_praised_0", com.renvozo.manhattan.R.layout.dialog_be_praised);
      sKeys.put("layout/dialog_channel_submit_apply_0", com.renvozo.manhattan.R.layout.dialog_channel_submit_apply);
      sKeys.put("layout/dialog_comment_input_0", com.renvozo.manhattan.R.layout.dialog_comment_input);
      sKeys.put("layout/dialog_common_progress_0", com.renvozo.manhattan.R.layout.dialog_common_progress);
      sKeys.put("layout/dialog_create_selector_0", com.renvozo.manhattan.R.layout.dialog_create_selector);
      sKeys.put("layout/dialog_detail_content_0", com.renvozo.manhattan.R.layout.dialog_detail_content);
      sKeys.put("layout/dialog_devops_0", com.renvozo.manhattan.R.layout.dialog_devops);
      sKeys.put("layout/dialog_download_progress_0", com.renvozo.manhattan.R.layout.dialog_download_progress);
      sKeys.put("layout/dialog_emoji_0", com.renvozo.manhattan.R.layout.dialog_emoji);
      sKeys.put("layout/dialog_general_option_bottom_sheet_0", com.renvozo.manhattan.R.layout.dialog_general_option_bottom_sheet);
      sKeys.put("layout/dialog_general_option_center_0", com.renvozo.manhattan.R.layout.dialog_general_option_center);
      sKeys.put("layout/dialog_message_single_show_0", com.renvozo.manhattan.R.layout.dialog_message_single_show);
      sKeys.put("layout/dialog_share_0", com.renvozo.manhattan.R.layout.dialog_share);
      sKeys.put("layout/dialog_wechat_share_0", com.renvozo.manhattan.R.layout.dialog_wechat_share);
      sKeys.put("layout/dialog_zitiao_edit_create_voice_0", com.renvozo.manhattan.R.layout.dialog_zitiao_edit_create_voice);
      sKeys.put("layout/dialog_zitiao_edit_message_maker_0", com.renvozo.manhattan.R.layout.dialog_zitiao_edit_message_maker);
      sKeys.put("layout/dialog_zitiao_edit_message_single_maker_0", com.renvozo.manhattan.R.layout.dialog_zitiao_edit_message_single_maker);
      sKeys.put("layout/dialog_zitiao_edit_speaker_maker_0", com.renvozo.manhattan.R.layout.dialog_zitiao_edit_speaker_maker);
      sKeys.put("layout/dialog_zitiao_play_0", com.renvozo.manhattan.R.layout.dialog_zitiao_play);
      sKeys.put("layout/dialog_zitiao_publish_visible_range_0", com.renvozo.manhattan.R.layout.dialog_zitiao_publish_visible_range);
      sKeys.put("layout/fragment_billboard_0", com.renvozo.manhattan.R.layout.fragment_billboard);
      sKeys.put("layout/fragment_billboard_history_0", com.renvozo.manhattan.R.layout.fragment_billboard_history);
      sKeys.put("layout/fragment_billboard_history_pager_0", com.renvozo.manhattan.R.layout.fragment_billboard_history_pager);
      sKeys.put("layout/fragment_billboard_today_0", com.renvozo.manhattan.R.layout.fragment_billboard_today);
      sKeys.put("layout/fragment_bonus_pager_rows_0", com.renvozo.manhattan.R.layout.fragment_bonus_pager_rows);
      sKeys.put("layout/fragment_bonus_pager_works_0", com.renvozo.manhattan.R.layout.fragment_bonus_pager_works);
      sKeys.put("layout/fragment_common_list_0", com.renvozo.manhattan.R.layout.fragment_common_list);
      sKeys.put("layout/fragment_community_0", com.renvozo.manhattan.R.layout.fragment_community);
      sKeys.put("layout/fragment_emoji_main_0", com.renvozo.manhattan.R.layout.fragment_emoji_main);
      sKeys.put("layout/fragment_emoji_pager_0", com.renvozo.manhattan.R.layout.fragment_emoji_pager);
      sKeys.put("layout/fragment_emoji_search_0", com.renvozo.manhattan.R.layout.fragment_emoji_search);
      sKeys.put("layout/fragment_music_list_0", com.renvozo.manhattan.R.layout.fragment_music_list);
      sKeys.put("layout/fragment_notification_0", com.renvozo.manhattan.R.layout.fragment_notification);
      sKeys.put("layout/fragment_profile_0", com.renvozo.manhattan.R.layout.fragment_profile);
      sKeys.put("layout/fragment_profile_list_0", com.renvozo.manhattan.R.layout.fragment_profile_list);
      sKeys.put("layout/fragment_search_associate_0", com.renvozo.manhattan.R.layout.fragment_search_associate);
      sKeys.put("layout/fragment_search_hots_0", com.renvozo.manhattan.R.layout.fragment_search_hots);
      // The hundredth put, and the last tag resolved by the first switch in getDataBinder. The
      // next tag, the hundred and first, is resolved by getDataBinderThirdGroup.
      sKeys.put("layout/fragment_search_result_0", com.renvozo.manhattan.R.layout.fragment_search_result);
      sKeys.put("layout/fragment_search_result_type_mixed_0", com.renvozo.manhattan.R.layout.fragment_search_result_type_mixed);
      sKeys.put("layout/fragment_search_result_type_topic_0", com.renvozo.manhattan.R.layout.fragment_search_result_type_topic);
      sKeys.put("layout/fragment_search_result_type_users_0", com.renvozo.manhattan.R.layout.fragment_search_result_type_users);
      sKeys.put("layout/fragment_user_follow_fans_list_pager_0", com.renvozo.manhattan.R.layout.fragment_user_follow_fans_list_pager);
      sKeys.put("layout/fragment_user_pick_main_0", com.renvozo.manhattan.R.layout.fragment_user_pick_main);
      sKeys.put("layout/fragment_user_pick_search_0", com.renvozo.manhattan.R.layout.fragment_user_pick_search);
      sKeys.put("layout/fragment_user_pick_search_result_0", com.renvozo.manhattan.R.layout.fragment_user_pick_search_result);
      sKeys.put("layout/fragment_user_picker_0", com.renvozo.manhattan.R.layout.fragment_user_picker);
      sKeys.put("layout/fragment_user_tim_conversation_list_0", com.renvozo.manhattan.R.layout.fragment_user_tim_conversation_list);
      sKeys.put("layout/fragment_web_view_0", com.renvozo.manhattan.R.layout.fragment_web_view);
      sKeys.put("layout/fragment_zitiao_comment_list_0", com.renvozo.manhattan.R.layout.fragment_zitiao_comment_list);
      sKeys.put("layout/pop_channel_selector_0", com.renvozo.manhattan.R.layout.pop_channel_selector);
      sKeys.put("layout/pop_comment_action_selector_0", com.renvozo.manhattan.R.layout.pop_comment_action_selector);
      sKeys.put("layout/pop_conversation_action_selector_0", com.renvozo.manhattan.R.layout.pop_conversation_action_selector);
      sKeys.put("layout/pop_message_edit_action_selector_0", com.renvozo.manhattan.R.layout.pop_message_edit_action_selector);
      sKeys.put("layout/pop_profile_more_selector_0", com.renvozo.manhattan.R.layout.pop_profile_more_selector);
      sKeys.put("layout/pop_share_content_to_user_0", com.renvozo.manhattan.R.layout.pop_share_content_to_user);
      sKeys.put("layout/pop_zitiao_details_options_0", com.renvozo.manhattan.R.layout.pop_zitiao_details_options);
      sKeys.put("layout/view_avatar_layout_0", com.renvozo.manhattan.R.layout.view_avatar_layout);
      sKeys.put("layout/view_base_message_content_0", com.renvozo.manhattan.R.layout.view_base_message_content);
      sKeys.put("layout/view_base_message_content_only_middle_0", com.renvozo.manhattan.R.layout.view_base_message_content_only_middle);
      sKeys.put("layout/view_basic_comment_0", com.renvozo.manhattan.R.layout.view_basic_comment);
      sKeys.put("layout/view_basic_comment_footer_0", com.renvozo.manhattan.R.layout.view_basic_comment_footer);
      sKeys.put("layout/view_basic_comment_sub_0", com.renvozo.manhattan.R.layout.view_basic_comment_sub);
      sKeys.put("layout/view_basic_list_empty_0", com.renvozo.manhattan.R.layout.view_basic_list_empty);
      sKeys.put("layout/view_basic_list_error_0", com.renvozo.manhattan.R.layout.view_basic_list_error);
      sKeys.put("layout/view_basic_list_load_more_0", com.renvozo.manhattan.R.layout.view_basic_list_load_more);
      sKeys.put("layout/view_basic_list_loading_0", com.renvozo.manhattan.R.layout.view_basic_list_loading);
      sKeys.put("layout/view_billboard_top_user_header_0", com.renvozo.manhattan.R.layout.view_billboard_top_user_header);
      sKeys.put("layout/view_calendar_expand_title_0", com.renvozo.manhattan.R.layout.view_calendar_expand_title);
      sKeys.put("layout/view_calendar_indicator_0", com.renvozo.manhattan.R.layout.view_calendar_indicator);
      sKeys.put("layout/view_calendar_shrink_title_0", com.renvozo.manhattan.R.layout.view_calendar_shrink_title);
      sKeys.put("layout/view_conversation_title_0", com.renvozo.manhattan.R.layout.view_conversation_title);
      sKeys.put("layout/view_count_down_0", com.renvozo.manhattan.R.layout.view_count_down);
      sKeys.put("layout/view_indexable_layout_country_0", com.renvozo.manhattan.R.layout.view_indexable_layout_country);
      sKeys.put("layout/view_message_ext_corner_bottom_0", com.renvozo.manhattan.R.layout.view_message_ext_corner_bottom);
      sKeys.put("layout/view_message_ext_corner_top_0", com.renvozo.manhattan.R.layout.view_message_ext_corner_top);
      sKeys.put("layout/view_message_ext_image_0", com.renvozo.manhattan.R.layout.view_message_ext_image);
      sKeys.put("layout/view_message_ext_title_0", com.renvozo.manhattan.R.layout.view_message_ext_title);
      sKeys.put("layout/view_message_half_0", com.renvozo.manhattan.R.layout.view_message_half);
      sKeys.put("layout/view_message_link_0", com.renvozo.manhattan.R.layout.view_message_link);
      sKeys.put("layout/view_message_middle_0", com.renvozo.manhattan.R.layout.view_message_middle);
      sKeys.put("layout/view_message_red_package_0", com.renvozo.manhattan.R.layout.view_message_red_package);
      sKeys.put("layout/view_message_text_left_0", com.renvozo.manhattan.R.layout.view_message_text_left);
      sKeys.put("layout/view_message_text_right_0", com.renvozo.manhattan.R.layout.view_message_text_right);
      sKeys.put("layout/view_message_video_left_0", com.renvozo.manhattan.R.layout.view_message_video_left);
      sKeys.put("layout/view_message_video_right_0", com.renvozo.manhattan.R.layout.view_message_video_right);
      sKeys.put("layout/view_message_voice_left_0", com.renvozo.manhattan.R.layout.view_message_voice_left);
      sKeys.put("layout/view_message_voice_right_0", com.renvozo.manhattan.R.layout.view_message_voice_right);
      // The hundred and fiftieth put, and the last tag handled by getDataBinderThirdGroup. The
      // next tag starts group 3.
      sKeys.put("layout/view_notification_tim_header_0", com.renvozo.manhattan.R.layout.view_notification_tim_header);
      sKeys.put("layout/view_publish_ocr_tips_footer_0", com.renvozo.manhattan.R.layout.view_publish_ocr_tips_footer);
      sKeys.put("layout/view_publish_user_mark_tips_header_0", com.renvozo.manhattan.R.layout.view_publish_user_mark_tips_header);
      sKeys.put("layout/view_scan_first_tip_0", com.renvozo.manhattan.R.layout.view_scan_first_tip);
      sKeys.put("layout/view_scan_no_permission_0", com.renvozo.manhattan.R.layout.view_scan_no_permission);
      sKeys.put("layout/view_scan_no_result_0", com.renvozo.manhattan.R.layout.view_scan_no_result);
      sKeys.put("layout/view_search_history_header_0", com.renvozo.manhattan.R.layout.view_search_history_header);
      sKeys.put("layout/view_search_hot_header_0", com.renvozo.manhattan.R.layout.view_search_hot_header);
      sKeys.put("layout/view_search_result_no_result_0", com.renvozo.manhattan.R.layout.view_search_result_no_result);
      sKeys.put("layout/view_search_result_sort_indicator_0", com.renvozo.manhattan.R.layout.view_search_result_sort_indicator);
      sKeys.put("layout/view_srp_feedback_item_0", com.renvozo.manhattan.R.layout.view_srp_feedback_item);
      sKeys.put("layout/view_srp_item_0", com.renvozo.manhattan.R.layout.view_srp_item);
      sKeys.put("layout/view_summary_tag_0", com.renvozo.manhattan.R.layout.view_summary_tag);
      sKeys.put("layout/view_top_action_bar_0", com.renvozo.manhattan.R.layout.view_top_action_bar);
      sKeys.put("layout/view_transferee_bottom_0", com.renvozo.manhattan.R.layout.view_transferee_bottom);
      sKeys.put("layout/view_transferee_bottom_add_background_0", com.renvozo.manhattan.R.layout.view_transferee_bottom_add_background);
      sKeys.put("layout/view_transferee_bottom_indicator_delete_0", com.renvozo.manhattan.R.layout.view_transferee_bottom_indicator_delete);
      sKeys.put("layout/view_user_profile_0", com.renvozo.manhattan.R.layout.view_user_profile);
      sKeys.put("layout/view_zitiao_detial_app_bar_layout_0", com.renvozo.manhattan.R.layout.view_zitiao_detial_app_bar_layout);
      sKeys.put("layout/view_zitiao_detial_behavior_choiceness_0", com.renvozo.manhattan.R.layout.view_zitiao_detial_behavior_choiceness);
      sKeys.put("layout/view_zitiao_detial_behavior_recommend_0", com.renvozo.manhattan.R.layout.view_zitiao_detial_behavior_recommend);
      sKeys.put("layout/view_zitiao_detial_behavior_snack_0", com.renvozo.manhattan.R.layout.view_zitiao_detial_behavior_snack);
      sKeys.put("layout/view_zitiao_play_0", com.renvozo.manhattan.R.layout.view_zitiao_play);
      sKeys.put("layout/view_zitiao_publish_succeed_footer_0", com.renvozo.manhattan.R.layout.view_zitiao_publish_succeed_footer);
      sKeys.put("layout/view_zitiao_publish_succeed_header_0", com.renvozo.manhattan.R.layout.view_zitiao_publish_succeed_header);
      sKeys.put("layout/view_zitiao_scanning_footer_0", com.renvozo.manhattan.R.layout.view_zitiao_scanning_footer);
      // These last five tags pair with dense ids 176 to 180. Like their entries in
      // INTERNAL_LAYOUT_ID_LOOKUP, they come after the alphabetical run, and all five are resolved
      // by cases in getDataBinderFourthGroup.
      sKeys.put("layout/activity_zitiao_topic_select_0", com.renvozo.manhattan.R.layout.activity_zitiao_topic_select);
      sKeys.put("layout/view_item_ranking_user_0", com.renvozo.manhattan.R.layout.view_item_ranking_user);
      sKeys.put("layout/dialog_basic_bottom_sheet_0", com.renvozo.manhattan.R.layout.dialog_basic_bottom_sheet);
      sKeys.put("layout/fragment_ranking_user_pager_daily_0", com.renvozo.manhattan.R.layout.fragment_ranking_user_pager_daily);
      // The last of 180 puts, one for each dense id, so every layout in INTERNAL_LAYOUT_ID_LOOKUP
      // has a tag that getLayoutId can resolve.
      sKeys.put("layout/fragment_ranking_user_pager_total_0", com.renvozo.manhattan.R.layout.fragment_ranking_user_pager_total);
    }

    private InnerLayoutIdLookup() {}
  }
}

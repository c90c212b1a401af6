/*
 * Turns a layout resource id and its inflated root view into the matching binding object for the
 * sixty-four layouts of this module, and answers the reverse and name lookups that a data binding
 * mapper must provide. getDataBinder first turns the resource id into a dense local number from 1
 * to 64 through INTERNAL_LAYOUT_ID_LOOKUP. A switch then checks the root view's tag against the
 * one accepted tag string and builds the binding. getLayoutId goes the other way, from a tag
 * string to a resource id through InnerLayoutIdLookup, and convertBrIdToString turns a small
 * integer into a property name through InnerBrLookup. All tables are static, filled once in static
 * initializers and only read afterwards; ids unknown here give null or 0, so that the mappers
 * listed by collectDependencies can be asked instead.
 */
package com.renvozo.groupdating;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.util.StringHelper;

import com.renvozo.groupdating.databinding.ActivityChatBindingImpl;
import com.renvozo.groupdating.databinding.ActivityConversationListBindingImpl;
import com.renvozo.groupdating.databinding.ActivityFeedbackBindingImpl;
import com.renvozo.groupdating.databinding.ActivityFillUserInfoBindingImpl;
import com.renvozo.groupdating.databinding.ActivityGeoBindingImpl;
import com.renvozo.groupdating.databinding.ActivityGroupInfoBindingImpl;
import com.renvozo.groupdating.databinding.ActivityHangoutConfirmBindingImpl;
import com.renvozo.groupdating.databinding.ActivityHangoutEditBindingImpl;
import com.renvozo.groupdating.databinding.ActivityHangoutEditPreviewBindingImpl;
import com.renvozo.groupdating.databinding.ActivityHangoutGuestPreviewBindingImpl;
import com.renvozo.groupdating.databinding.ActivityHangoutOwnerPreviewBindingImpl;
import com.renvozo.groupdating.databinding.ActivityHangoutTemplateBindingImpl;
import com.renvozo.groupdating.databinding.ActivityHangoutTemplatePreviewBindingImpl;
import com.renvozo.groupdating.databinding.ActivityLoginBindingImpl;
import com.renvozo.groupdating.databinding.ActivityMainBindingImpl;
import com.renvozo.groupdating.databinding.ActivityMatchBalanceBindingImpl;
import com.renvozo.groupdating.databinding.ActivityMineBindingImpl;
import com.renvozo.groupdating.databinding.ActivityPoiBindingImpl;
import com.renvozo.groupdating.databinding.ActivityProfileBindingImpl;
import com.renvozo.groupdating.databinding.ActivityProfileCropImageBindingImpl;
import com.renvozo.groupdating.databinding.ActivityProfileEditBindingImpl;
import com.renvozo.groupdating.databinding.ActivitySelectorBindingImpl;
import com.renvozo.groupdating.databinding.ActivitySettingBindingImpl;
import com.renvozo.groupdating.databinding.ActivitySplashBindingImpl;
import com.renvozo.groupdating.databinding.ActivityTeamInfoBindingImpl;
import com.renvozo.groupdating.databinding.ActivityUserAllowLawBindingImpl;
import com.renvozo.groupdating.databinding.ActivityWebViewBindingImpl;
import com.renvozo.groupdating.databinding.AdapterEditImageBindingImpl;
import com.renvozo.groupdating.databinding.AdapterEmojiGridBindingImpl;
import com.renvozo.groupdating.databinding.AdapterIndexableLayoutCountryBindingImpl;
import com.renvozo.groupdating.databinding.DialogCommonBottomBindingImpl;
import com.renvozo.groupdating.databinding.DialogCommonCenterBindingImpl;
import com.renvozo.groupdating.databinding.DialogCommonInputBindingImpl;
import com.renvozo.groupdating.databinding.DialogCommonProgressBindingImpl;
import com.renvozo.groupdating.databinding.DialogCommonTipBindingImpl;
import com.renvozo.groupdating.databinding.DialogDevOpsBindingImpl;
import com.renvozo.groupdating.databinding.DialogEmojiBindingImpl;
import com.renvozo.groupdating.databinding.DialogEmojiConfirmBindingImpl;
import com.renvozo.groupdating.databinding.DialogLoadingBindingImpl;
import com.renvozo.groupdating.databinding.DialogMatchSuccessBindingImpl;
import com.renvozo.groupdating.databinding.DialogTeamCodeInputBindingImpl;
import com.renvozo.groupdating.databinding.DialogUploadImageBindingImpl;
import com.renvozo.groupdating.databinding.DialogUserGuideBindingImpl;
import com.renvozo.groupdating.databinding.DialogVerifyImageBindingImpl;
import com.renvozo.groupdating.databinding.FragmentConversationListBindingImpl;
import com.renvozo.groupdating.databinding.FragmentEmojiMainBindingImpl;
import com.renvozo.groupdating.databinding.FragmentEmojiPagerBindingImpl;
import com.renvozo.groupdating.databinding.FragmentEmojiSearchBindingImpl;
import com.renvozo.groupdating.databinding.FragmentHangoutEditBindingImpl;
import com.renvozo.groupdating.databinding.FragmentHangoutPreviewBindingImpl;
import com.renvozo.groupdating.databinding.FragmentMatchBindingImpl;
import com.renvozo.groupdating.databinding.PopMatchBalanceBindingImpl;
import com.renvozo.groupdating.databinding.ViewAvatarIndicatorBindingImpl;
import com.renvozo.groupdating.databinding.ViewCommonTitleBarBindingImpl;
import com.renvozo.groupdating.databinding.ViewMessageMiddleBindingImpl;
import com.renvozo.groupdating.databinding.ViewMessageTextLeftBindingImpl;
import com.renvozo.groupdating.databinding.ViewMessageTextRightBindingImpl;
import com.renvozo.groupdating.databinding.ViewMessageVideoLeftBindingImpl;
import com.renvozo.groupdating.databinding.ViewMessageVideoRightBindingImpl;
import com.renvozo.groupdating.databinding.ViewMessageVoiceLeftBindingImpl;
import com.renvozo.groupdating.databinding.ViewMessageVoiceRightBindingImpl;
import com.renvozo.groupdating.databinding.ViewRvEmptyBindingImpl;
import com.renvozo.groupdating.databinding.ViewRvErrorBindingImpl;
import com.renvozo.groupdating.databinding.ViewRvLoadMoreBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Four pieces must agree for each layout: a local constant, an INTERNAL_LAYOUT_ID_LOOKUP entry, a
 * switch case with its tag literal, and an InnerLayoutIdLookup entry with the same tag string. A
 * layout added to only some of them is either never bound or rejected.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local numbering starts at 1, not 0, because SparseIntArray.get returns 0 for a missing key,
   * and getDataBinder treats 0 as "not a layout of this module". A constant of 0 would make its
   * layout indistinguishable from an unknown id.
   */
  private static final int LAYOUT_ACTIVITYCHAT = 1;

  private static final int LAYOUT_ACTIVITYCONVERSATIONLIST = 2;

  private static final int LAYOUT_ACTIVITYFEEDBACK = 3;

  private static final int LAYOUT_ACTIVITYFILLUSERINFO = 4;

  private static final int LAYOUT_ACTIVITYGEO = 5;

  private static final int LAYOUT_ACTIVITYGROUPINFO = 6;

  private static final int LAYOUT_ACTIVITYHANGOUTCONFIRM = 7;

  private static final int LAYOUT_ACTIVITYHANGOUTEDIT = 8;

  private static final int LAYOUT_ACTIVITYHANGOUTEDITPREVIEW = 9;

  private static final int LAYOUT_ACTIVITYHANGOUTGUESTPREVIEW = 10;

  private static final int LAYOUT_ACTIVITYHANGOUTOWNERPREVIEW = 11;

  private static final int LAYOUT_ACTIVITYHANGOUTTEMPLATE = 12;

  private static final int LAYOUT_ACTIVITYHANGOUTTEMPLATEPREVIEW = 13;

  private static final int LAYOUT_ACTIVITYLOGIN = 14;

  private static final int LAYOUT_ACTIVITYMAIN = 15;

  private static final int LAYOUT_ACTIVITYMATCHBALANCE = 16;

  private static final int LAYOUT_ACTIVITYMINE = 17;

  private static final int LAYOUT_ACTIVITYPOI = 18;

  private static final int LAYOUT_ACTIVITYPROFILE = 19;

  private static final int LAYOUT_ACTIVITYPROFILECROPIMAGE = 20;

  private static final int LAYOUT_ACTIVITYPROFILEEDIT = 21;

  private static final int LAYOUT_ACTIVITYSELECTOR = 22;

  private static final int LAYOUT_ACTIVITYSETTING = 23;

  private static final int LAYOUT_ACTIVITYSPLASH = 24;

  private static final int LAYOUT_ACTIVITYTEAMINFO = 25;

  private static final int LAYOUT_ACTIVITYUSERALLOWLAW = 26;

  private static final int LAYOUT_ACTIVITYWEBVIEW = 27;

  /**
   * The numbers run without gaps across the activity, adapter, dialog, fragment, pop and view
   * groups, in alphabetical order of the layout names. A new layout can take the next free value,
   * 65. No two constants may share a value, because the switch in getDataBinder does not compile
   * with duplicate case labels.
   */
  private static final int LAYOUT_ADAPTEREDITIMAGE = 28;

  private static final int LAYOUT_ADAPTEREMOJIGRID = 29;

  private static final int LAYOUT_ADAPTERINDEXABLELAYOUTCOUNTRY = 30;

  /**
   * Dialog layouts occupy 31 to 44. For example, R.layout.dialog_common_bottom is translated to 31
   * and reaches the case guarded by "layout/dialog_common_bottom_0".
   */
  private static final int LAYOUT_DIALOGCOMMONBOTTOM = 31;

  private static final int LAYOUT_DIALOGCOMMONCENTER = 32;

  private static final int LAYOUT_DIALOGCOMMONINPUT = 33;

  private static final int LAYOUT_DIALOGCOMMONPROGRESS = 34;

  private static final int LAYOUT_DIALOGCOMMONTIP = 35;

  private static final int LAYOUT_DIALOGDEVOPS = 36;

  private static final int LAYOUT_DIALOGEMOJI = 37;

  private static final int LAYOUT_DIALOGEMOJICONFIRM = 38;

  private static final int LAYOUT_DIALOGLOADING = 39;

  private static final int LAYOUT_DIALOGMATCHSUCCESS = 40;

  private static final int LAYOUT_DIALOGTEAMCODEINPUT = 41;

  private static final int LAYOUT_DIALOGUPLOADIMAGE = 42;

  private static final int LAYOUT_DIALOGUSERGUIDE = 43;

  private static final int LAYOUT_DIALOGVERIFYIMAGE = 44;

  /**
   * Fragment layouts take 45 to 51, right after the dialogs. Their position in the numbering has
   * no meaning beyond selecting a switch case.
   */
  private static final int LAYOUT_FRAGMENTCONVERSATIONLIST = 45;

  private static final int LAYOUT_FRAGMENTEMOJIMAIN = 46;

  private static final int LAYOUT_FRAGMENTEMOJIPAGER = 47;

  private static final int LAYOUT_FRAGMENTEMOJISEARCH = 48;

  private static final int LAYOUT_FRAGMENTHANGOUTEDIT = 49;

  private static final int LAYOUT_FRAGMENTHANGOUTPREVIEW = 50;

  private static final int LAYOUT_FRAGMENTMATCH = 51;

  private static final int LAYOUT_POPMATCHBALANCE = 52;

  /**
   * View layouts fill the last block, 53 to 64. It includes the message rows 55 to 61, whose left
   * and right forms are separate layouts with separate binding classes.
   */
  private static final int LAYOUT_VIEWAVATARINDICATOR = 53;

  private static final int LAYOUT_VIEWCOMMONTITLEBAR = 54;

  private static final int LAYOUT_VIEWMESSAGEMIDDLE = 55;

  private static final int LAYOUT_VIEWMESSAGETEXTLEFT = 56;

  private static final int LAYOUT_VIEWMESSAGETEXTRIGHT = 57;

  private static final int LAYOUT_VIEWMESSAGEVIDEOLEFT = 58;

  private static final int LAYOUT_VIEWMESSAGEVIDEORIGHT = 59;

  private static final int LAYOUT_VIEWMESSAGEVOICELEFT = 60;

  private static final int LAYOUT_VIEWMESSAGEVOICERIGHT = 61;

  private static final int LAYOUT_VIEWRVEMPTY = 62;

  private static final int LAYOUT_VIEWRVERROR = 63;

  /**
   * 64 is also the number of layouts, matching the capacity of 64 given to both
   * INTERNAL_LAYOUT_ID_LOOKUP and InnerLayoutIdLookup.sKeys.
   */
  private static final int LAYOUT_VIEWRVLOADMORE = 64;

  // Maps R.layout ids to the local indices used in getDataBinder.
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(64);

  static {
    // Runs once when the class is initialized, before any getDataBinder call can read the table.
    // Keys are resource ids, which are arbitrary large integers; values are the dense constants
    // the switch branches on. For example, the entry for R.layout.activity_chat stores 1.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.groupdating.R.layout.activity_chat, LAYOUT_ACTIVITYCHAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.groupdating.R.layout.activity_conversation_list, LAYOUT_ACTIVITYCONVERSATIONLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.groupdating.R.layout.activity_feedback, LAYOUT_ACTIVITYFEEDBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.groupdating.R.layout.activity_fill_user_info, LAYOUT_ACTIVITYFILLUSERINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.groupdating.R.layout.activity_geo, LAYOUT_ACTIVITYGEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.groupdating.R.layout.activity_group_info, LAYOUT_ACTIVITYGROUPINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.groupdating.R.layout.activity_hangout_confirm, LAYOUT_ACTIVITYHANGOUTCONFIRM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.groupdating.R.layout.activity_hangout_edit, LAYOUT_ACTIVITYHANGOUTEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.groupdating.R.layout.activity_hangout_edit_preview, LAYOUT_ACTIVITYHANGOUTEDITPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.groupdating.R.layout.activity_hangout_guest_preview, LAYOUT_ACTIVITYHANGOUTGUESTPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.groupdating.R.layout.activity_hangout_owner_preview, LAYOUT_ACTIVITYHANGOUTOWNERPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.groupdating.R.layout.activity_hangout_template, LAYOUT_ACTIVITYHANGOUTTEMPLATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.groupdating.R.layout.activity_hangout_template_preview, LAYOUT_ACTIVITYHANGOUTTEMPLATEPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.groupdating.R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.groupdating.R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.groupdating.R.layout.activity_match_balance, LAYOUT_ACTIVITYMATCHBALANCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.groupdating.R.layout.activity_mine, LAYOUT_ACTIVITYMINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.groupdating.R.layout.activity_poi, LAYOUT_ACTIVITYPOI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.groupdating.R.layout.activity_profile, LAYOUT_ACTIVITYPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.groupdating.R.layout.activity_profile_crop_image, LAYOUT_ACTIVITYPROFILECROPIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.groupdating.R.layout.activity_profile_edit, LAYOUT_ACTIVITYPROFILEEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.groupdating.R.layout.activity_selector, LAYOUT_ACTIVITYSELECTOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.groupdating.R.layout.activity_setting, LAYOUT_ACTIVITYSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.groupdating.R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.groupdating.R.layout.activity_team_info, LAYOUT_ACTIVITYTEAMINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.groupdating.R.layout.activity_user_allow_law, LAYOUT_ACTIVITYUSERALLOWLAW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.groupdating.R.layout.activity_web_view, LAYOUT_ACTIVITYWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.groupdating.R.layout.adapter_edit_image, LAYOUT_ADAPTEREDITIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.groupdating.R.layout.adapter_emoji_grid, LAYOUT_ADAPTEREMOJIGRID);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.groupdating.R.layout.adapter_indexable_layout_country, LAYOUT_ADAPTERINDEXABLELAYOUTCOUNTRY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.groupdating.R.layout.dialog_common_bottom, LAYOUT_DIALOGCOMMONBOTTOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.groupdating.R.layout.dialog_common_center, LAYOUT_DIALOGCOMMONCENTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.groupdating.R.layout.dialog_common_input, LAYOUT_DIALOGCOMMONINPUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.groupdating.R.layout.dialog_common_progress, LAYOUT_DIALOGCOMMONPROGRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.groupdating.R.layout.dialog_common_tip, LAYOUT_DIALOGCOMMONTIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.groupdating.R.layout.dialog_dev_ops, LAYOUT_DIALOGDEVOPS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.groupdating.R.layout.dialog_emoji, LAYOUT_DIALOGEMOJI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.groupdating.R.layout.dialog_emoji_confirm, LAYOUT_DIALOGEMOJICONFIRM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.groupdating.R.layout.dialog_loading, LAYOUT_DIALOGLOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.groupdating.R.layout.dialog_match_success, LAYOUT_DIALOGMATCHSUCCESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.groupdating.R.layout.dialog_team_code_input, LAYOUT_DIALOGTEAMCODEINPUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.groupdating.R.layout.dialog_upload_image, LAYOUT_DIALOGUPLOADIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.groupdating.R.layout.dialog_user_guide, LAYOUT_DIALOGUSERGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.groupdating.R.layout.dialog_verify_image, LAYOUT_DIALOGVERIFYIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.groupdating.R.layout.fragment_conversation_list, LAYOUT_FRAGMENTCONVERSATIONLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.groupdating.R.layout.fragment_emoji_main, LAYOUT_FRAGMENTEMOJIMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.groupdating.R.layout.fragment_emoji_pager, LAYOUT_FRAGMENTEMOJIPAGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.groupdating.R.layout.fragment_emoji_search, LAYOUT_FRAGMENTEMOJISEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.groupdating.R.layout.fragment_hangout_edit, LAYOUT_FRAGMENTHANGOUTEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.groupdating.R.layout.fragment_hangout_preview, LAYOUT_FRAGMENTHANGOUTPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.groupdating.R.layout.fragment_match, LAYOUT_FRAGMENTMATCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.groupdating.R.layout.pop_match_balance, LAYOUT_POPMATCHBALANCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.groupdating.R.layout.view_avatar_indicator, LAYOUT_VIEWAVATARINDICATOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.groupdating.R.layout.view_common_title_bar, LAYOUT_VIEWCOMMONTITLEBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.groupdating.R.layout.view_message_middle, LAYOUT_VIEWMESSAGEMIDDLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.groupdating.R.layout.view_message_text_left, LAYOUT_VIEWMESSAGETEXTLEFT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.groupdating.R.layout.view_message_text_right, LAYOUT_VIEWMESSAGETEXTRIGHT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.groupdating.R.layout.view_message_video_left, LAYOUT_VIEWMESSAGEVIDEOLEFT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.groupdating.R.layout.view_message_video_right, LAYOUT_VIEWMESSAGEVIDEORIGHT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.groupdating.R.layout.view_message_voice_left, LAYOUT_VIEWMESSAGEVOICELEFT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.groupdating.R.layout.view_message_voice_right, LAYOUT_VIEWMESSAGEVOICERIGHT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.groupdating.R.layout.view_rv_empty, LAYOUT_VIEWRVEMPTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.groupdating.R.layout.view_rv_error, LAYOUT_VIEWRVERROR);
    // Sixty-four put calls in total, and each value from 1 to 64 is stored exactly once, so every
    // switch case can be reached from one resource id.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renvozo.groupdating.R.layout.view_rv_load_more, LAYOUT_VIEWRVLOADMORE);
  }

  /**
   * Builds a fresh binding for a single root view inflated from one of this module's layouts. It
   * returns null for resource ids not in INTERNAL_LAYOUT_ID_LOOKUP and throws RuntimeException
   * when the view has no tag. It throws IllegalArgumentException when the tag is not the one
   * string accepted for that layout.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layoutId missing from the table, such as one from another module, comes back as 0;
    // R.layout.activity_geo comes back as 5.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only positive values are this module's layouts. With 0 the whole block is skipped and the
    // method falls through to return null without reading the view.
    if(localizedLayoutId > 0) {
      // The tag is read once and reused by the chosen case. The null check runs before the switch,
      // so a tagless view fails the same way for all 64 layouts, and with a different exception
      // type than a view whose tag is present but wrong.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // There is no default branch. Every value from 1 to 64 has its own case, and each case
      // either returns or throws, so for a positive id control never leaves the switch normally.
      switch(localizedLayoutId) {
        // Every case has the same shape. It compares the tag with "layout/<name>_0", constructs
        // the binding with the component and view passed straight through, and otherwise throws. A
        // new binding object is created on every call; nothing is cached here.
        case  LAYOUT_ACTIVITYCHAT: {
          // equals is called on the string literal, not on the tag, so a tag of any type is a
          // valid argument. An Integer tag simply compares unequal and leads to the throw below
          // rather than a ClassCastException.
          if ("layout/activity_chat_0".equals(tag)) {
            return new ActivityChatBindingImpl(component, view);
          }
          // The message names the layout and quotes the received tag. A tag such as
          // "layout/activity_chat_1" or one belonging to another layout fails equals and appears
          // in the exception text.
          throw new IllegalArgumentException(StringHelper.concatStrObject("The tag for activity_chat is invalid. Received: ", tag));
        }
        case  LAYOUT_ACTIVITYCONVERSATIONLIST: {
          if ("layout/activity_conversation_list_0".equals(tag)) {
            return new ActivityConversationListBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelper.concatStrObject("The tag for activity_conversation_list is invalid. Received: ", tag));
        }
        case  LAYOUT_ACTIVITYFEEDBACK: {
          if ("layout/activity_feedback_0".equals(tag)) {
            return new ActivityFeedbackBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelper.concatStrObject("The tag for activity_feedback is invalid. Received: ", tag));
        }
        case  LAYOUT_ACTIVITYFILLUSERINFO: {
          if ("layout/activity_fill_user_info_0".equals(tag)) {
            return new ActivityFillUserInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelper.concatStrObject("The tag for activity_fill_user_info is invalid. Received: ", tag));
        }
        case  LAYOUT_ACTIVITYGEO: {
          if ("layout/activity_geo_0".equals(tag)) {
            return new ActivityGeoBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelper.concatStrObject("The tag for activity_geo is invalid. Received: ", tag));
        }
        case  LAYOUT_ACTIVITYGROUPINFO: {
          if ("layout/activity_group_info_0".equals(tag)) {
            return new ActivityGroupInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelper.concatStrObject("The tag for activity_group_info is invalid. Received: ", tag));
        }
        case  LAYOUT_ACTIVITYHANGOUTCONFIRM: {
          if ("layout/activity_hangout_confirm_0".equals(tag)) {
            return new ActivityHangoutConfirmBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelper.concatStrObject("The tag for activity_hangout_confirm is invalid. Received: ", tag));
        }
        // The tags for activity_hangout_edit and activity_hangout_edit_preview begin alike, but
        // equals compares whole strings. So "layout/activity_hangout_edit_preview_0" never passes
        // this check, and a view carrying it, passed with local id 8, throws here.
        case  LAYOUT_ACTIVITYHANGOUTEDIT: {
          if ("layout/activity_hangout_edit_0".equals(tag)) {
            return new ActivityHangoutEditBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelper.concatStrObject("The tag for activity_hangout_edit is invalid. Received: ", tag));
        }
        case  LAYOUT_ACTIVITYHANGOUTEDITPREVIEW: {
          if ("layout/activity_hangout_edit_preview_0".equals(tag)) {
            return new ActivityHangoutEditPreviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelper.concatStrObject("The tag for activity_hangout_edit_preview is invalid. Received: ", tag));
        }
        // The guest and owner previews, 10 and 11, are separate layouts with separate bindings. A
        // guest preview root passed with the owner layout id fails the tag check in case 11 and
        // throws; it is not bound as the other kind.
        case  LAYOUT_ACTIVITYHANGOUTGUESTPREVIEW: {
          if ("layout/activity_hangout_guest_preview_0".equals(tag)) {
            return new ActivityHangoutGuestPreviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelper.concatStrObject("The tag for activity_hangout_guest_preview is invalid. Received: ", tag));
        }
        case  LAYOUT_ACTIVITYHANGOUTOWNERPREVIEW: {
          if ("layout/activity_hangout_owner_preview_0".equals(tag)) {
            return new ActivityHangoutOwnerPreviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelper.concatStrObject("The tag for activity_hangout_owner_preview is invalid. Received: ", tag));
        }
        case  LAYOUT_ACTIVITYHANGOUTTEMPLATE: {
          if ("layout/activity_hangout_template_0".equals(tag)) {
            return new ActivityHangoutTemplateBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelper.concatStrObject("The tag for activity_hangout_template is invalid. Received: ", tag));
        }
        case  LAYOUT_ACTIVITYHANGOUTTEMPLATEPREVIEW: {
          if ("layout/activity_hangout_template_preview_0".equals(tag)) {
            return new ActivityHangoutTemplatePreviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelper.concatStrObject("The tag for activity_hangout_template_preview is invalid. Received: ", tag));
        }
        case  LAYOUT_ACTIVITYLOGIN: {
          if ("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelper.concatStrObject("The tag for activity_login is invalid. Received: ", tag));
        }
        // Local id 15. The caller's layoutId picks the case and the tag only confirms it, so a
        // mismatched tag can never redirect the call to a different layout's binding.
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelper.concatStrObject("The tag for activity_main is invalid. Received: ", tag));
        }
        case  LAYOUT_ACTIVITYMATCHBALANCE: {
          if ("layout/activity_match_balance_0".equals(tag)) {
            return new ActivityMatchBalanceBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelper.concatStrObject("The tag for activity_match_balance is invalid. Received: ", tag));
        }
        case  LAYOUT_ACTIVITYMINE: {
          if ("layout/activity_mine_0".equals(tag)) {
            return new ActivityMineBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelper.concatStrObject("The tag for activity_mine is invalid. Received: ", tag));
        }
        case  LAYOUT_ACTIVITYPOI: {
          if ("layout/activity_poi_0".equals(tag)) {
            return new ActivityPoiBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelper.concatStrObject("The tag for activity_poi is invalid. Received: ", tag));
        }
        case  LAYOUT_ACTIVITYPROFILE: {
          if ("layout/activity_profile_0".equals(tag)) {
            return new ActivityProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelper.concatStrObject("The tag for activity_profile is invalid. Received: ", tag));
        }
        // activity_profile (19), activity_profile_crop_image (20) and activity_profile_edit (21)
        // are told apart by layoutId alone and confirmed by tag. A plain profile root passed with
        // id 20 throws here, with its own tag quoted.
        case  LAYOUT_ACTIVITYPROFILECROPIMAGE: {
          if ("layout/activity_profile_crop_image_0".equals(tag)) {
            return new ActivityProfileCropImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelper.concatStrObject("The tag for activity_profile_crop_image is invalid. Received: ", tag));
        }
        case  LAYOUT_ACTIVITYPROFILEEDIT: {
          if ("layout/activity_profile_edit_0".equals(tag)) {
            return new ActivityProfileEditBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelper.concatStrObject("The tag for activity_profile_edit is invalid. Received: ", tag));
        }
        case  LAYOUT_ACTIVITYSELECTOR: {
          if ("layout/activity_selector_0".equals(tag)) {
            return new ActivitySelectorBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelper.concatStrObject("The tag for activity_selector is invalid. Received: ", tag));
        }
        case  LAYOUT_ACTIVITYSETTING: {
          if ("layout/activity_setting_0".equals(tag)) {
            return new ActivitySettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelper.concatStrObject("The tag for activity_setting is invalid. Received: ", tag));
        }
        case  LAYOUT_ACTIVITYSPLASH: {
          if ("layout/activity_splash_0".equals(tag)) {
            return new ActivitySplashBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelper.concatStrObject("The tag for activity_splash is invalid. Received: ", tag));
        }
        case  LAYOUT_ACTIVITYTEAMINFO: {
          if ("layout/activity_team_info_0".equals(tag)) {
            return new ActivityTeamInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelper.concatStrObject("The tag for activity_team_info is invalid. Received: ", tag));
        }
        case  LAYOUT_ACTIVITYUSERALLOWLAW: {
          if ("layout/activity_user_allow_law_0".equals(tag)) {
            return new ActivityUserAllowLawBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelper.concatStrObject("The tag for activity_user_allow_law is invalid. Received: ", tag));
        }
        case  LAYOUT_ACTIVITYWEBVIEW: {
          if ("layout/activity_web_view_0".equals(tag)) {
            return new ActivityWebViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelper.concatStrObject("The tag for activity_web_view is invalid. Received: ", tag));
        }
        // Adapter item layouts, 28 to 30, go through the same single-view path as activities;
        // nothing here treats a list item root differently from a screen root.
        case  LAYOUT_ADAPTEREDITIMAGE: {
          if ("layout/adapter_edit_image_0".equals(tag)) {
            return new AdapterEditImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelper.concatStrObject("The tag for adapter_edit_image is invalid. Received: ", tag));
        }
        case  LAYOUT_ADAPTEREMOJIGRID: {
          if ("layout/adapter_emoji_grid_0".equals(tag)) {
            return new AdapterEmojiGridBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelper.concatStrObject("The tag for adapter_emoji_grid is invalid. Received: ", tag));
        }
        case  LAYOUT_ADAPTERINDEXABLELAYOUTCOUNTRY: {
          if ("layout/adapter_indexable_layout_country_0".equals(tag)) {
            return new AdapterIndexableLayoutCountryBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelper.concatStrObject("The tag for adapter_indexable_layout_country is invalid. Received: ", tag));
        }
        // The five common dialogs, dialog_common_bottom through dialog_common_tip (31 to 35), each
        // get their own binding class; no two of these cases build the same type.
        case  LAYOUT_DIALOGCOMMONBOTTOM: {
          if ("layout/dialog_common_bottom_0".equals(tag)) {
            return new DialogCommonBottomBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelper.concatStrObject("The tag for dialog_common_bottom is invalid. Received: ", tag));
        }
        case  LAYOUT_DIALOGCOMMONCENTER: {
          if ("layout/dialog_common_center_0".equals(tag)) {
            return new DialogCommonCenterBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelper.concatStrObject("The tag for dialog_common_center is invalid. Received: ", tag));
        }
        case  LAYOUT_DIALOGCOMMONINPUT: {
          if ("layout/dialog_common_input_0".equals(tag)) {
            return new DialogCommonInputBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelper.concatStrObject("The tag for dialog_common_input is invalid. Received: ", tag));
        }
        case  LAYOUT_DIALOGCOMMONPROGRESS: {
          if ("layout/dialog_common_progress_0".equals(tag)) {
            return new DialogCommonProgressBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelper.concatStrObject("The tag for dialog_common_progress is invalid. Received: ", tag));
        }
        case  LAYOUT_DIALOGCOMMONTIP: {
          if ("layout/dialog_common_tip_0".equals(tag)) {
            return new DialogCommonTipBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelper.concatStrObject("The tag for dialog_common_tip is invalid. Received: ", tag));
        }
        case  LAYOUT_DIALOGDEVOPS: {
          if ("layout/dialog_dev_ops_0".equals(tag)) {
            return new DialogDevOpsBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelper.concatStrObject("The tag for dialog_dev_ops is invalid. Received: ", tag));
        }
        case  LAYOUT_DIALOGEMOJI: {
          if ("layout/dialog_emoji_0".equals(tag)) {
            return new DialogEmojiBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelper.concatStrObject("The tag for dialog_emoji is invalid. Received: ", tag));
        }
        case  LAYOUT_DIALOGEMOJICONFIRM: {
          if ("layout/dialog_emoji_confirm_0".equals(tag)) {
            return new DialogEmojiConfirmBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelper.concatStrObject("The tag for dialog_emoji_confirm is invalid. Received: ", tag));
        }
        case  LAYOUT_DIALOGLOADING: {
          if ("layout/dialog_loading_0".equals(tag)) {
            return new DialogLoadingBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelper.concatStrObject("The tag for dialog_loading is invalid. Received: ", tag));
        }
        case  LAYOUT_DIALOGMATCHSUCCESS: {
          if ("layout/dialog_match_success_0".equals(tag)) {
            return new DialogMatchSuccessBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelper.concatStrObject("The tag for dialog_match_success is invalid. Received: ", tag));
        }
        case  LAYOUT_DIALOGTEAMCODEINPUT: {
          if ("layout/dialog_team_code_input_0".equals(tag)) {
            return new DialogTeamCodeInputBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelper.concatStrObject("The tag for dialog_team_code_input is invalid. Received: ", tag));
        }
        case  LAYOUT_DIALOGUPLOADIMAGE: {
          if ("layout/dialog_upload_image_0".equals(tag)) {
            return new DialogUploadImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelper.concatStrObject("The tag for dialog_upload_image is invalid. Received: ", tag));
        }
        case  LAYOUT_DIALOGUSERGUIDE: {
          if ("layout/dialog_user_guide_0".equals(tag)) {
            return new DialogUserGuideBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelper.concatStrObject("The tag for dialog_user_guide is invalid. Received: ", tag));
        }
        case  LAYOUT_DIALOGVERIFYIMAGE: {
          if ("layout/dialog_verify_image_0".equals(tag)) {
            return new DialogVerifyImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelper.concatStrObject("The tag for dialog_verify_image is invalid. Received: ", tag));
        }
        // fragment_conversation_list (45) and activity_conversation_list (2) are distinct layouts
        // with distinct tags and binding classes, so no single view can pass both checks.
        case  LAYOUT_FRAGMENTCONVERSATIONLIST: {
          if ("layout/fragment_conversation_list_0".equals(tag)) {
            return new FragmentConversationListBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelper.concatStrObject("The tag for fragment_conversation_list is invalid. Received: ", tag));
        }
        case  LAYOUT_FRAGMENTEMOJIMAIN: {
          if ("layout/fragment_emoji_main_0".equals(tag)) {
            return new FragmentEmojiMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelper.concatStrObject("The tag for fragment_emoji_main is invalid. Received: ", tag));
        }
        case  LAYOUT_FRAGMENTEMOJIPAGER: {
          if ("layout/fragment_emoji_pager_0".equals(tag)) {
            return new FragmentEmojiPagerBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelper.concatStrObject("The tag for fragment_emoji_pager is invalid. Received: ", tag));
        }
        case  LAYOUT_FRAGMENTEMOJISEARCH: {
          if ("layout/fragment_emoji_search_0".equals(tag)) {
            return new FragmentEmojiSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelper.concatStrObject("The tag for fragment_emoji_search is invalid. Received: ", tag));
        }
        case  LAYOUT_FRAGMENTHANGOUTEDIT: {
          if ("layout/fragment_hangout_edit_0".equals(tag)) {
            return new FragmentHangoutEditBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelper.concatStrObject("The tag for fragment_hangout_edit is invalid. Received: ", tag));
        }
        case  LAYOUT_FRAGMENTHANGOUTPREVIEW: {
          if ("layout/fragment_hangout_preview_0".equals(tag)) {
            return new FragmentHangoutPreviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelper.concatStrObject("The tag for fragment_hangout_preview is invalid. Received: ", tag));
        }
        case  LAYOUT_FRAGMENTMATCH: {
          if ("layout/fragment_match_0".equals(tag)) {
            return new FragmentMatchBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelper.concatStrObject("The tag for fragment_match is invalid. Received: ", tag));
        }
        // pop_match_balance (52) and activity_match_balance (16) also map to different bindings;
        // 52 is the only constant in the pop group.
        case  LAYOUT_POPMATCHBALANCE: {
          if ("layout/pop_match_balance_0".equals(tag)) {
            return new PopMatchBalanceBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelper.concatStrObject("The tag for pop_match_balance is invalid. Received: ", tag));
        }
        case  LAYOUT_VIEWAVATARINDICATOR: {
          if ("layout/view_avatar_indicator_0".equals(tag)) {
            return new ViewAvatarIndicatorBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelper.concatStrObject("The tag for view_avatar_indicator is invalid. Received: ", tag));
        }
        case  LAYOUT_VIEWCOMMONTITLEBAR: {
          if ("layout/view_common_title_bar_0".equals(tag)) {
            return new ViewCommonTitleBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelper.concatStrObject("The tag for view_common_title_bar is invalid. Received: ", tag));
        }
        // view_message_middle (55) has no left and right pair, so its case stands alone before the
        // six sided message rows, 56 to 61.
        case  LAYOUT_VIEWMESSAGEMIDDLE: {
          if ("layout/view_message_middle_0".equals(tag)) {
            return new ViewMessageMiddleBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelper.concatStrObject("The tag for view_message_middle is invalid. Received: ", tag));
        }
        // The left and right text message rows, 56 and 57, each admit only their own tag. Passing
        // the other side's layout id for a given root view always throws.
        case  LAYOUT_VIEWMESSAGETEXTLEFT: {
          if ("layout/view_message_text_left_0".equals(tag)) {
            return new ViewMessageTextLeftBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelper.concatStrObject("The tag for view_message_text_left is invalid. Received: ", tag));
        }
        case  LAYOUT_VIEWMESSAGETEXTRIGHT: {
          if ("layout/view_message_text_right_0".equals(tag)) {
            return new ViewMessageTextRightBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelper.concatStrObject("The tag for view_message_text_right is invalid. Received: ", tag));
        }
        case  LAYOUT_VIEWMESSAGEVIDEOLEFT: {
          if ("layout/view_message_video_left_0".equals(tag)) {
            return new ViewMessageVideoLeftBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelper.concatStrObject("The tag for view_message_video_left is invalid. Received: ", tag));
        }
        case  LAYOUT_VIEWMESSAGEVIDEORIGHT: {
          if ("layout/view_message_video_right_0".equals(tag)) {
            return new ViewMessageVideoRightBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelper.concatStrObject("The tag for view_message_video_right is invalid. Received: ", tag));
        }
        case  LAYOUT_VIEWMESSAGEVOICELEFT: {
          if ("layout/view_message_voice_left_0".equals(tag)) {
            return new ViewMessageVoiceLeftBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelper.concatStrObject("The tag for view_message_voice_left is invalid. Received: ", tag));
        }
        case  LAYOUT_VIEWMESSAGEVOICERIGHT: {
          if ("layout/view_message_voice_right_0".equals(tag)) {
            return new ViewMessageVoiceRightBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelper.concatStrObject("The tag for view_message_voice_right is invalid. Received: ", tag));
        }
        // The three list-state views, view_rv_empty, view_rv_error and view_rv_load_more (62 to
        // 64), follow the same rule. Their cases come last, matching the ascending order of the
        // constants.
        case  LAYOUT_VIEWRVEMPTY: {
          if ("layout/view_rv_empty_0".equals(tag)) {
            return new ViewRvEmptyBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelper.concatStrObject("The tag for view_rv_empty is invalid. Received: ", tag));
        }
        case  LAYOUT_VIEWRVERROR: {
          if ("layout/view_rv_error_0".equals(tag)) {
            return new ViewRvErrorBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelper.concatStrObject("The tag for view_rv_error is invalid. Received: ", tag));
        }
        // Case 64 is the highest local id. A layout added after it needs a case here too;
        // otherwise its positive id passes the tag null check, matches no case, leaves the switch
        // and returns null.
        case  LAYOUT_VIEWRVLOADMORE: {
          if ("layout/view_rv_load_more_0".equals(tag)) {
            return new ViewRvLoadMoreBindingImpl(component, view);
          }
          // Reaching this throw means the layout id named view_rv_load_more but the tag did not
          // match. With a missing tag, the earlier RuntimeException fires instead.
          throw new IllegalArgumentException(StringHelper.concatStrObject("The tag for view_rv_load_more is invalid. Received: ", tag));
        }
      }
    }
    // Reached only when layoutId is unknown to this module, since every known id returns or throws
    // inside the switch. The null lets the caller turn to the mappers returned by
    // collectDependencies.
    return null;
  }

  /**
   * Multi-root form, given the root views of one inflated layout. It never builds a binding: it
   * returns null for a null or empty array, throws when a known layout's first view has no tag,
   * and otherwise returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // Checked first, so views[0] below cannot fail with an index error. An empty array gives null
    // even for a known layout id.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same translation as the single-view form: a local id from 1 to 64 for this module's layouts,
    // 0 for any other id.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is examined; the tags of views[1] and later are never read.
      final Object tag = views[0].getTag();
      // Same exception type and message as the single-view form, so a tagless root fails alike in
      // both.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Reached for unknown ids and also for every known id whose first view has a tag, since this
    // form has no per-layout cases.
    return null;
  }

  /**
   * Maps a root tag such as "layout/activity_login_0" back to R.layout.activity_login. It returns
   * 0 for a null tag or for any string not in InnerLayoutIdLookup.
   */
  @Override
  public int getLayoutId(String tag) {
    // The early return gives the same result, 0, as an unknown string, without consulting the map
    // at all.
    if (tag == null) {
      return 0;
    }
    // The lookup is exact, so "layout/activity_login_1" or a tag that differs only in letter case
    // is not found and gives 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null test must come before unboxing; returning tmpVal directly when it is null would
    // throw NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a local id into the property name it stands for: 9 gives "viewModel" and 0 gives "_all".
   * Ids outside 0 to 9 are absent from InnerBrLookup and give null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for a missing key, and that null is passed back unchanged, so
    // callers must handle it.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists the mappers of the libraries whose layouts this module uses, so their bindings can be
   * found when this mapper returns null. A new list and new mapper instances are built on every
   * call. The capacity of 2 matches the two entries (the served adapter and dimension libraries
   * carry no mapper; the shared libcore's is com.renvozo.manhattan.libcore's).
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    // First entry: the mapper from the androidx data binding baseAdapters library, created anew
    // for this list.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    // Second and last entry, also a new instance. The list therefore always holds exactly these
    // two mappers, in this order.
    result.add(new com.renvozo.manhattan.libcore.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the table behind convertBrIdToString, local ids 0 to 9 mapped to property names. It has
   * only static members and a private constructor, so it cannot be instantiated from outside this
   * class.
   */
  public static class InnerBrLookup {
    /**
     * The capacity of 10 equals the ten entries put below, and keys are inserted in ascending
     * order.
     */
    public static final SparseArray<String> sKeys = new SparseArray<String>(10);

    static {
      // Id 0 stands for "_all". The named properties start at 1 and follow alphabetical order,
      // from address to viewModel.
      sKeys.put(0, "_all");
      sKeys.put(1, "address");
      sKeys.put(2, "buyer");
      sKeys.put(3, "buyerString");
      sKeys.put(4, "dateTime");
      sKeys.put(5, "dateTimeString");
      sKeys.put(6, "explain");
      sKeys.put(7, "name");
      sKeys.put(8, "startTime");
      // 9 is the highest id, so convertBrIdToString(10) returns null.
      sKeys.put(9, "viewModel");
    }

    /**
     * Private constructor; callers read only sKeys.
     */
    private InnerBrLookup() {}
  }

  /**
   * Reverse of the layout mapping, keyed by the root tag strings that getDataBinder compares
   * against and read by getLayoutId. Each key must equal, character for character, the literal in
   * the matching switch case, or the two directions disagree.
   */
  public static class InnerLayoutIdLookup {
    /**
     * A HashMap with 64 as its initial capacity, one entry per layout. It is written only in the
     * static block below and read afterwards.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(64);

    static {
      // Keys have the form "layout/" plus the layout name plus "_0". Values are the same R.layout
      // ids that INTERNAL_LAYOUT_ID_LOOKUP uses as keys: "layout/activity_chat_0" maps to
      // R.layout.activity_chat, which the other table maps to 1.
      sKeys.put("layout/activity_chat_0", com.renvozo.groupdating.R.layout.activity_chat);
      sKeys.put("layout/activity_conversation_list_0", com.renvozo.groupdating.R.layout.activity_conversation_list);
      sKeys.put("layout/activity_feedback_0", com.renvozo.groupdating.R.layout.activity_feedback);
      sKeys.put("layout/activity_fill_user_info_0", com.renvozo.groupdating.R.layout.activity_fill_user_info);
      sKeys.put("layout/activity_geo_0", com.renvozo.groupdating.R.layout.activity_geo);
      sKeys.put("layout/activity_group_info_0", com.renvozo.groupdating.R.layout.activity_group_info);
      sKeys.put("layout/activity_hangout_confirm_0", com.renvozo.groupdating.R.layout.activity_hangout_confirm);
      sKeys.put("layout/activity_hangout_edit_0", com.renvozo.groupdating.R.layout.activity_hangout_edit);
      sKeys.put("layout/activity_hangout_edit_preview_0", com.renvozo.groupdating.R.layout.activity_hangout_edit_preview);
      sKeys.put("layout/activity_hangout_guest_preview_0", com.renvozo.groupdating.R.layout.activity_hangout_guest_preview);
      sKeys.put("layout/activity_hangout_owner_preview_0", com.renvozo.groupdating.R.layout.activity_hangout_owner_preview);
      sKeys.put("layout/activity_hangout_template_0", com.renvozo.groupdating.R.layout.activity_hangout_template);
      sKeys.put("layout/activity_hangout_template_preview_0", com.renvozo.groupdating.R.layout.activity_hangout_template_preview);
      sKeys.put("layout/activity_login_0", com.renvozo.groupdating.R.layout.activity_login);
      sKeys.put("layout/activity_main_0", com.renvozo.groupdating.R.layout.activity_main);
      sKeys.put("layout/activity_match_balance_0", com.renvozo.groupdating.R.layout.activity_match_balance);
      sKeys.put("layout/activity_mine_0", com.renvozo.groupdating.R.layout.activity_mine);
      sKeys.put("layout/activity_poi_0", com.renvozo.groupdating.R.layout.activity_poi);
      sKeys.put("layout/activity_profile_0", com.renvozo.groupdating.R.layout.activity_profile);
      sKeys.put("layout/activity_profile_crop_image_0", com.renvozo.groupdating.R.layout.activity_profile_crop_image);
      sKeys.put("layout/activity_profile_edit_0", com.renvozo.groupdating.R.layout.activity_profile_edit);
      sKeys.put("layout/activity_selector_0", com.renvozo.groupdating.R.layout.activity_selector);
      sKeys.put("layout/activity_setting_0", com.renvozo.groupdating.R.layout.activity_setting);
      sKeys.put("layout/activity_splash_0", com.renvozo.groupdating.R.layout.activity_splash);
      sKeys.put("layout/activity_team_info_0", com.renvozo.groupdating.R.layout.activity_team_info);
      sKeys.put("layout/activity_user_allow_law_0", com.renvozo.groupdating.R.layout.activity_user_allow_law);
      sKeys.put("layout/activity_web_view_0", com.renvozo.groupdating.R.layout.activity_web_view);
      sKeys.put("layout/adapter_edit_image_0", com.renvozo.groupdating.R.layout.adapter_edit_image);
      sKeys.put("layout/adapter_emoji_grid_0", com.renvozo.groupdating.R.layout.adapter_emoji_grid);
      sKeys.put("layout/adapter_indexable_layout_country_0", com.renvozo.groupdating.R.layout.adapter_indexable_layout_country);
      sKeys.put("layout/dialog_common_bottom_0", com.renvozo.groupdating.R.layout.dialog_common_bottom);
      sKeys.put("layout/dialog_common_center_0", com.renvozo.groupdating.R.layout.dialog_common_center);
      sKeys.put("layout/dialog_common_input_0", com.renvozo.groupdating.R.layout.dialog_common_input);
      sKeys.put("layout/dialog_common_progress_0", com.renvozo.groupdating.R.layout.dialog_common_progress);
      sKeys.put("layout/dialog_common_tip_0", com.renvozo.groupdating.R.layout.dialog_common_tip);
      sKeys.put("layout/dialog_dev_ops_0", com.renvozo.groupdating.R.layout.dialog_dev_ops);
      sKeys.put("layout/dialog_emoji_0", com.renvozo.groupdating.R.layout.dialog_emoji);
      sKeys.put("layout/dialog_emoji_confirm_0", com.renvozo.groupdating.R.layout.dialog_emoji_confirm);
      sKeys.put("layout/dialog_loading_0", com.renvozo.groupdating.R.layout.dialog_loading);
      sKeys.put("layout/dialog_match_success_0", com.renvozo.groupdating.R.layout.dialog_match_success);
      sKeys.put("layout/dialog_team_code_input_0", com.renvozo.groupdating.R.layout.dialog_team_code_input);
      sKeys.put("layout/dialog_upload_image_0", com.renvozo.groupdating.R.layout.dialog_upload_image);
      sKeys.put("layout/dialog_user_guide_0", com.renvozo.groupdating.R.layout.dialog_user_guide);
      sKeys.put("layout/dialog_verify_image_0", com.renvozo.groupdating.R.layout.dialog_verify_image);
      sKeys.put("layout/fragment_conversation_list_0", com.renvozo.groupdating.R.layout.fragment_conversation_list);
      sKeys.put("layout/fragment_emoji_main_0", com.renvozo.groupdating.R.layout.fragment_emoji_main);
      sKeys.put("layout/fragment_emoji_pager_0", com.renvozo.groupdating.R.layout.fragment_emoji_pager);
      sKeys.put("layout/fragment_emoji_search_0", com.renvozo.groupdating.R.layout.fragment_emoji_search);
      sKeys.put("layout/fragment_hangout_edit_0", com.renvozo.groupdating.R.layout.fragment_hangout_edit);
      sKeys.put("layout/fragment_hangout_preview_0", com.renvozo.groupdating.R.layout.fragment_hangout_preview);
      sKeys.put("layout/fragment_match_0", com.renvozo.groupdating.R.layout.fragment_match);
      sKeys.put("layout/pop_match_balance_0", com.renvozo.groupdating.R.layout.pop_match_balance);
      sKeys.put("layout/view_avatar_indicator_0", com.renvozo.groupdating.R.layout.view_avatar_indicator);
      sKeys.put("layout/view_common_title_bar_0", com.renvozo.groupdating.R.layout.view_common_title_bar);
      sKeys.put("layout/view_message_middle_0", com.renvozo.groupdating.R.layout.view_message_middle);
      sKeys.put("layout/view_message_text_left_0", com.renvozo.groupdating.R.layout.view_message_text_left);
      sKeys.put("layout/view_message_text_right_0", com.renvozo.groupdating.R.layout.view_message_text_right);
      sKeys.put("layout/view_message_video_left_0", com.renvozo.groupdating.R.layout.view_message_video_left);
      sKeys.put("layout/view_message_video_right_0", com.renvozo.groupdating.R.layout.view_message_video_right);
      sKeys.put("layout/view_message_voice_left_0", com.renvozo.groupdating.R.layout.view_message_voice_left);
      sKeys.put("layout/view_message_voice_right_0", com.renvozo.groupdating.R.layout.view_message_voice_right);
      sKeys.put("layout/view_rv_empty_0", com.renvozo.groupdating.R.layout.view_rv_empty);
      sKeys.put("layout/view_rv_error_0", com.renvozo.groupdating.R.layout.view_rv_error);
      // Sixty-four entries, one per local constant. HashMap.put replaces an existing value, so a
      // repeated key would silently overwrite the earlier layout id.
      sKeys.put("layout/view_rv_load_more_0", com.renvozo.groupdating.R.layout.view_rv_load_more);
    }

    /**
     * Private constructor, as in InnerBrLookup; only the static table is used.
     */
    private InnerLayoutIdLookup() {}
  }
}

/*
 * Builds agreement sentences with clickable links. buildAgreementText joins the configured policy
 * names into one localized sentence and links each name to its own page; when an operator name is
 * given, it passes the last entry to applyClickSpan instead. setOperatorRuleText picks the rule
 * sentence for one of three operators and links the agreement name through the same
 * applyClickSpan, which opens a fixed page per operator. Link color comes from the agreement
 * config in OperatorAgreement when it is set, and otherwise from the color resource.
 */
package app.account.flow;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.renvozo.library.account.R;
import com.renvozo.library.account.activity.AccountSdkWebViewActivity;
import com.renvozo.library.account.bean.AccountPolicyBean;
import com.renvozo.library.account.bean.AccountSdkAgreementBean;
import com.renvozo.library.account.open.MobileOperator;
import com.renvozo.library.account.util.AccountSdkLog;

import java.util.ArrayList;
import java.util.List;

import account.agreement.OperatorAgreement;
import app.account.span.ClickableLinkSpan;
import app.util.StringHelper;
import net.ixrino.NetworkUtils;

public class PolicyTextUtil {

    /**
     * 生成用户协议文字
     *
     * @param activity     Activity 上下文
     * @param policyBeans  协议配置
     * @param operatorName 运营商明文名称
     */
    public static SpannableString buildAgreementText(Activity activity, AccountPolicyBean[] policyBeans,
                                                     String operatorName) {
        // Returns null, not an empty text, when there are no policies, so callers must handle a
        // null result.
        if (policyBeans == null || policyBeans.length == 0) {
            return null;
        }

        final List<String> policyList = new ArrayList<>(policyBeans.length);
        StringBuilder policyStr = new StringBuilder();
        // An operator name switches to label text, the _zh resources, and an operator link for the
        // last entry.
        boolean hasOperator = !TextUtils.isEmpty(operatorName);

        final String separator;
        if (hasOperator) {
            separator = activity.getString(R.string.accountsdk_login_rule_agree_new_separator_zh);
        } else {
            separator = activity.getString(R.string.accountsdk_login_rule_agree_new_separator);
        }

        String lastPolicy = null;
        for (int i = 0; i < policyBeans.length; i++) {
            String policyItem;
            if (hasOperator) {
                policyItem = policyBeans[i].getLabel();
            } else {
                policyItem = policyBeans[i].getName(activity);
            }
            // The separator goes after every item except the last two, because the format string
            // supplies the joiner between those two. For beans A, B and C the items are A+sep, B
            // and C, so policyStr is A+sep+B and lastPolicy is C. With one bean, policyStr stays
            // empty.
            if (i < policyBeans.length - 2) {
                policyItem = StringHelper.concatTwo(policyItem, separator);
            }

            // policyList keeps each item exactly as it was inserted, separator included, so the
            // search below matches the inserted text.
            policyList.add(policyItem);
            if (i < policyBeans.length - 1) {
                policyStr.append(policyItem);
            } else {
                lastPolicy = policyItem;
            }
        }

        String textAgreement;
        if (hasOperator) {
            textAgreement = activity.getResources()
                    .getString(R.string.accountsdk_login_rule_agree_new_zh, policyStr, lastPolicy);
        } else {
            textAgreement = activity.getResources()
                    .getString(R.string.accountsdk_login_rule_agree_new, policyStr, lastPolicy);
        }

        SpannableString spannableString = new SpannableString(textAgreement);
        // Read once from the static OperatorAgreement field; when it is null, links use the
        // default color and the web view gets no title.
        AccountSdkAgreementBean agreementConfig = OperatorAgreement.agreementBean;
        for (int i = 0; i < policyBeans.length; i++) {
            // With an operator, the last link is found by the bean's name rather than the label
            // used in the sentence, and it opens the operator page; if that name is not in the
            // text, applyClickSpan adds nothing.
            if (hasOperator && i == policyBeans.length - 1) {
                applyClickSpan(agreementConfig, activity, spannableString, textAgreement,
                        policyBeans[i].getName(activity), operatorName, 0);

            } else {
                String policyItem = policyList.get(i);
                String agreementUrl = policyBeans[i].getUrl();

                // indexOf takes the first occurrence, so an item that also appears earlier in the
                // sentence is linked at that earlier spot; the span also covers the separator that
                // is part of policyItem.
                int start = textAgreement.indexOf(policyItem);
                int end = start + policyItem.length();
                // end can only be negative if start is, since a length is never negative; a miss
                // is logged with the text and the key instead of throwing.
                if (start > -1 && end > -1) {
                    // Every link built here is type 1 with withParams true, so it opens the bean's
                    // own url.
                    int agreementType = 1;
                    try {
                        int textColor = activity.getResources().getColor(R.color.color3F66FF);
                        String agreementName = null;
                        if (agreementConfig != null) {
                            int actColor = agreementConfig.getDefaultAgreementColor();
                            if (actColor != 0) {
                                textColor = actColor;
                            }
                            agreementName = agreementConfig.getUserAgent();
                        }
                        ClickableLinkSpan spanProtocol = new ClickableLinkSpan(textColor,
                                new AgreementLinkSpan(activity, agreementUrl, agreementName, agreementType, true));

                        spannableString.setSpan(spanProtocol, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    } catch (Throwable e) {
                        // A failure while building one span is printed and skipped, leaving that
                        // item as plain text while the other items still get links.
                        e.printStackTrace();
                    }
                } else {
                    StringBuilder errorInfo = StringHelper.buildTwoIntsAndStrings("setSpanString failed ! start=",
                            start, ",end=", end, ",rule=");
                    StringHelper.appendFourStrings(errorInfo, textAgreement, ",key=", policyItem, ",type=");
                    // The logged type is the literal 1, the same as agreementType above.
                    errorInfo.append(1);

                    AccountSdkLog.error(errorInfo.toString());
                }
            }
        }
        return spannableString;
    }

    /**
     * 设置页面协议文字
     *
     * @param activity     Activity
     * @param tvRule       文件展示用的文本控件
     * @param operatorName 运营商明文名称：中国移动、中国电信、中国联通等
     */
    public static void setOperatorRuleText(Activity activity, TextView tvRule, String operatorName) {
        String ruleString = "";//协议串
        String operatorString;//协议名

        // An operator name matching none of the three leaves ruleString empty and gives no page to
        // open.
        if (MobileOperator.CMCC.getOperatorName().equals(operatorName)) {
            ruleString = activity.getResources().getString(R.string.accountsdk_bind_cmcc_rule_without_meitu);
        } else if (MobileOperator.CTCC.getOperatorName().equals(operatorName)) {
            ruleString = activity.getResources().getString(R.string.accountsdk_bind_ctcc_rule_without_meitu);
        } else if (MobileOperator.CUCC.getOperatorName().equals(operatorName)) {
            ruleString = activity.getResources().getString(R.string.accountsdk_bind_cucc_rule_without_meitu);
        }
        operatorString = OperatorAgreement.getAgreementText(activity, operatorName);

        SpannableString spannableString = new SpannableString(ruleString);

        // A null config and color 0 mean the default color resource and no web view title.
        applyClickSpan(null, activity, spannableString, ruleString, operatorString, operatorName, 0);

        tvRule.setText(spannableString);
        // LinkMovementMethod lets the TextView pass taps to the ClickableSpan; the transparent
        // highlight hides the background shown on press.
        tvRule.setMovementMethod(LinkMovementMethod.getInstance());
        tvRule.setHighlightColor(activity.getResources().getColor(android.R.color.transparent));
    }

    public static void applyClickSpan(@Nullable AccountSdkAgreementBean agreementConfig, final Activity activity, SpannableString spannableString,
                                      String ruleString, final String agreementTxt, final String operatorName, int color) {

        // lastIndexOf links the final occurrence. Example: agreement text of length 6 found at
        // index 20 gives start 20 and end 26, and a miss returns without adding a span.
        final int start = ruleString.lastIndexOf(agreementTxt);
        final int end = ruleString.lastIndexOf(agreementTxt) + agreementTxt.length();
        if (start < 0 || end < 0) {
            return;
        }

        // Written at error level, but only when debug logging is on.
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.error("setCMCCSpanString:" + start + " | " + end);
        }

        int textColor = activity.getResources().getColor(R.color.color3F66FF);
        String agreementName = null;
        if (agreementConfig != null) {
            int actColor = agreementConfig.getDefaultAgreementColor();
            if (actColor != 0) {
                textColor = actColor;
            }
            agreementName = agreementConfig.getUserAgent();
        }

        // Color precedence is a non-zero color argument first, then a non-zero config color, then
        // the default resource.
        if (color != 0) {
            textColor = color;
        }
        // Copied to a final local so the anonymous listener can capture it.
        final String finalAgreementName = agreementName;
        spannableString.setSpan(new ClickableLinkSpan(textColor, new ClickableLinkSpan.ActivityClickListener<ClickableLinkSpan>(activity) {
            @Override
            public void onSpanClick(View widget, ClickableLinkSpan span) {
                Activity activity = getActivity();
                // The activity is read back on every tap, and taps are ignored once it is gone or
                // finishing.
                if (activity == null || activity.isFinishing()) {
                    return;
                }

                if (NetworkUtils.isNetworkAvailable(activity)) {
                    KeyboardUtils.hideSoftInput(activity);
                    String policyUrl = "";
                    // The page is chosen by operator at tap time, and an operator outside the
                    // three opens nothing.
                    if (MobileOperator.CMCC.getOperatorName().equals(operatorName)) {
                        policyUrl = "http://wap.cmpassport.com/resources/html/contract.html";
                    } else if (MobileOperator.CTCC.getOperatorName().equals(operatorName)) {
                        policyUrl = "https://e.189.cn/sdk/agreement/detail.do?hidetop=true";
                    } else if (MobileOperator.CUCC.getOperatorName().equals(operatorName)) {
                        policyUrl = "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true";
                    }

                    if (!TextUtils.isEmpty(policyUrl)) {
                        AccountSdkWebViewActivity.startWebView(activity, policyUrl, finalAgreementName, -1);
                    }
                } else {
                    // Offline taps post the network error message to the UI thread.
                    activity.runOnUiThread(new NetworkErrorResourceRunnable(activity, activity));
                }
            }
        }), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * resId is passed straight to AbsoluteSizeSpan as a size in dp, because the dip flag is true,
     * and the span covers the whole hint.
     */
    public static void setHintWithSize(EditText et, String hint, int resId) {
        SpannableString ss = new SpannableString(hint);
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(resId, true);
        ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        et.setHint(new SpannableString(ss));
    }
}

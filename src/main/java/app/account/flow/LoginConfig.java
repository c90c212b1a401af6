package app.account.flow;

import android.graphics.drawable.Drawable;

/**
 * Look and behaviour options the host hands in through AccountConfig.options; read by the account
 * widgets, pickers, top bars and web pages. Colour fields hold colour resource ids (0 = default),
 * background/icon fields drawable resource ids.
 */
public class LoginConfig {
    public int themeColorId;
    public int primaryTextColor;
    public int secondaryTextColor;
    public int titleTextColor;
    /** String resource of the bind dialogs' subtitle (0 = default). */
    public int subTitleRes;
    public int subTitleTextColor;
    public int noticeTitleTextColor;
    public int noticeContentTextColor;
    public int highLightTextColor;
    public int highlightColor;
    public int hintTextColor;
    public int cursorColor;
    public int dividerLineColor;
    public int buttonTextColor;
    public Drawable buttonBackground;
    public int cancelButtonTextColor;
    public Drawable cancelButtonBackground;

    public int backgroundColor;
    public int rootBackgroundColor;
    public int groupBackgroundColor;
    public int groupTextColor;
    public int nameTextColor;
    public int codeTextColor;
    public int hintColor;
    public int dividerColor;
    public int itemBackgroundRes;
    public Drawable searchBackground;

    public boolean showTopBar = true;
    public boolean lineVisible = true;
    public int lineColor;
    public int leftMenuIcon;
    public int leftMenuMarginLeft;
    public boolean hideLeftMenu;
    public boolean hardwareLayer;

    public boolean featureEnabled = true;
    public boolean collectAllowed;
    public int intervalSeconds;
    public int retryCount;
    public int timeoutSeconds;
    public int maxLength;
    public int minLength;
}

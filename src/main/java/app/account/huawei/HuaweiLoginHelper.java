package app.account.huawei;

/** Huawei sign-in as the web page starts it through the host's platform listener. */
public final class HuaweiLoginHelper {

    /** Request code the Huawei sign-in page answers with. */
    public static final int requestCode = 10021;

    private HuaweiLoginHelper() {
    }
}

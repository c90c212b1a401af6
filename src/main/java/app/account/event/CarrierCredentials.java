/*
 * Groups the app credentials for three carriers, one per field; each is an immutable appId and
 * appSecret pair built on a shared base class.
 */
package app.account.event;

public class CarrierCredentials {
    public final MobileCredentials mobile;
    public final TelecomCredentials telecom;
    public final UnicomCredentials unicom;

    /**
     * The parameter order is telecom, mobile, unicom, which differs from the field order.
     */
    public CarrierCredentials(TelecomCredentials telecom, MobileCredentials mobile, UnicomCredentials unicom) {
        this.telecom = telecom;
        this.mobile = mobile;
        this.unicom = unicom;
    }

    /**
     * Produces {ctcc:…,cmcc:…,cucc:…}, with each entry in the {appId:…,appSecret:…} form below, or
     * null for a missing carrier.
     */
    @Override
    public String toString() {
        return new StringBuilder().append("{ctcc:").append(telecom).append(",cmcc:").append(mobile).append(",cucc:")
            .append(unicom).append("}").toString();
    }

    /**
     * Abstract so that each carrier gets its own type; the three subclasses add nothing but a
     * constructor.
     */
    public abstract static class AppCredentials {
        public final String appId;
        public final String appSecret;

        public AppCredentials(final String appId, final String appSecret) {
            this.appId = appId;
            this.appSecret = appSecret;
        }

        @Override
        public String toString() {
            return new StringBuilder().append("{appId:").append(appId).append(",appSecret:").append(appSecret).append("}")
                .toString();
        }
    }

    public static class TelecomCredentials extends AppCredentials {
        public TelecomCredentials(final String appId, final String appSecret) {
            super(appId, appSecret);
        }
    }

    public static class MobileCredentials extends AppCredentials {
        public MobileCredentials(final String appId, final String appSecret) {
            super(appId, appSecret);
        }
    }

    public static class UnicomCredentials extends AppCredentials {
        public UnicomCredentials(final String appId, final String appSecret) {
            super(appId, appSecret);
        }
    }

}

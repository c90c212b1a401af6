package com.renvozo.library.analytics.sdk;

public final class R {
    private R() {
    }

    public static final class integer {
        public static final int teemo_ab_aes_version;
        public static final int teemo_et_version;

        static {
            teemo_ab_aes_version = 2131361815;
            teemo_et_version = 2131361816;
        }

        private integer() {
        }
    }

    public static final class string {
        public static final int app_name = 2131755396;
        public static final int teemo_ab_aes_key;
        public static final int teemo_app_key;
        public static final int teemo_app_password;
        public static final int teemo_rsa_key;

        static {
            teemo_ab_aes_key = 2131756014;
            teemo_app_key = 2131756015;
            teemo_app_password = 2131756016;
            teemo_rsa_key = 2131756017;
        }

        private string() {
        }
    }
}

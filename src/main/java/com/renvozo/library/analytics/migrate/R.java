package com.renvozo.library.analytics.migrate;

public final class R {
    private R() {
    }

    public static final class integer {
        public static final int teemo_ab_aes_version = 2131361815;
        public static final int teemo_et_version = 2131361816;

        private integer() {
        }
    }

    public static final class string {
        public static final int app_name = 2131755396;
        public static final int teemo_ab_aes_key = 2131756014;
        public static final int teemo_app_key = 2131756015;
        public static final int teemo_app_password = 2131756016;
        public static final int teemo_rsa_key = 2131756017;

        private string() {
        }
    }
}

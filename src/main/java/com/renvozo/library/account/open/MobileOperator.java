/*
 * Names three mobile operators, each with a lowercase code returned by getOperatorName.
 */
package com.renvozo.library.account.open;

import org.jetbrains.annotations.Nullable;

/**
 * 运营商
 */
public enum  MobileOperator {

    CTCC("ctcc"),
    CUCC("cucc"),
    CMCC("cmcc");

    private String operatorName;

    MobileOperator(String operatorName) {
        this.operatorName = operatorName;
    }

    /**
     * Returns null for null and "official_cucc" for CUCC; any other operator gives its plain code,
     * so CMCC gives "cmcc".
     */
    @Nullable
    public static String getStaticsOperatorName(MobileOperator operator) {
        if (operator == null) return null;
        if (CUCC == operator) {
            return "official_cucc";
        }
        return operator.operatorName;
    }

    public String getOperatorName() {
        return operatorName;
    }
}

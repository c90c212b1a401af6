/*
 * Maps an operator name to the matching login agreement or service text from the app's string
 * resources, covering the CMCC, CTCC and CUCC operators. Both lookups compare the given name with
 * each operator's getOperatorName(), so matching is exact and case-sensitive. A null or
 * unrecognised name yields an empty string rather than an exception.
 */
package account.agreement;

import android.content.Context;

import androidx.annotation.Nullable;

import com.renvozo.library.account.R;
import com.renvozo.library.account.bean.AccountSdkAgreementBean;
import com.renvozo.library.account.open.MobileOperator;

public class OperatorAgreement {
	@Nullable
	public static AccountSdkAgreementBean agreementBean;

	/**
	 * Calling equals on the constant's name means a null operator does not throw; it falls through
	 * to the empty result.
	 */
	public static String getAgreementText(Context context, String operator) {
		if (MobileOperator.CMCC.getOperatorName().equals(operator)) {
			return context.getResources().getString(R.string.accountsdk_login_cmcc_agreement);
		} else if (MobileOperator.CTCC.getOperatorName().equals(operator)) {
			return context.getResources().getString(R.string.accountsdk_login_ctcc_agreement);
		} else if (MobileOperator.CUCC.getOperatorName().equals(operator)) {
			return context.getResources().getString(R.string.accountsdk_login_cucc_agreement);
		} else {
			return "";
		}
	}

	public static String getServiceText(Context context, String operator) {
		if (MobileOperator.CMCC.getOperatorName().equals(operator)) {
			return context.getResources().getString(R.string.accountsdk_login_cmcc_service);
		} else if (MobileOperator.CTCC.getOperatorName().equals(operator)) {
			return context.getResources().getString(R.string.accountsdk_login_ctcc_service);
		} else if (MobileOperator.CUCC.getOperatorName().equals(operator)) {
			return context.getResources().getString(R.string.accountsdk_login_cucc_service);
		} else {
			return "";
		}
	}
}

/*
 * Reports a carrier pre-login outcome: the operator and its typed parameters on success, or only
 * the operator on failure.
 */
package app.account.quicklogin;

import androidx.annotation.NonNull;

import com.renvozo.library.account.open.MobileOperator;

/**
 * 运营商登录结果回调接口
 *
 */
public interface OperatorCallback<T extends OperatorParams> {

    void onSuccess(@NonNull MobileOperator operator, @NonNull T params);

    void onError(MobileOperator operator);
}

package com.renvozo.library.account.activity.screen.verify;

/** The bind answer on the UI thread: a refused code clears the input (a bound phone closes the page itself). */
public final class BindResultTask implements Runnable {
    public final VerifyPhoneDialogHelper presenter;
    public final int errorCode;

    public BindResultTask(VerifyPhoneDialogHelper presenter, int errorCode) {
        this.presenter = presenter;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        presenter.setErrorState(errorCode != 0);
    }
}

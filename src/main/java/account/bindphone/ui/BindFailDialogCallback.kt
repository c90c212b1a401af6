/*
 * Handles the buttons of the repeated-bind-failure dialog: confirm restarts phone binding with the
 * task's bindData and dismisses the dialog, while other only dismisses it.
 */
package account.bindphone.ui

import app.account.span.ActionDialog

class BindFailDialogCallback(private val task: ShowBindFailDialogTask) :
    ActionDialog.DialogActionListener {

    /**
     * Left empty, so cancel neither restarts binding nor dismisses the dialog here.
     */
    override fun onCancel() {

    }

    override fun onConfirm() {
        //重新绑定
        val presenter = task.presenter
        PhoneBindChecker.start(
            presenter.activity,
            presenter.sceneType,
            presenter.bindUIMode,
            task.bindData
        )

        presenter.dialog?.dismiss()
    }

    override fun onOther() {
        task.presenter.dialog?.dismiss()
    }

}

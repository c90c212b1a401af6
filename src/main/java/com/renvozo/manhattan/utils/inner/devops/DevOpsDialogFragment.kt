/*
 * Builds a full-screen developer settings dialog whose controls mirror values kept in SPUtils and
 * ServerEnv. onCreateView inflates the binding, and onViewCreated restores each control from
 * storage before attaching the listener objects, which store every change at once. The fragment
 * keeps only originalEnv and selectedEnv, which DialogActionListener compares on confirm.
 */
package com.renvozo.manhattan.utils.inner.devops

import android.app.Dialog
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.renvozo.manhattan.R
import com.renvozo.manhattan.databinding.DialogDevopsBinding
import com.renvozo.manhattan.utils.UserManager
import app.core.main.utils.devops.BuildInfo
import app.core.main.utils.devops.DevOpsConfig
import app.transfer.config.ServerEnv
import com.blankj.utilcode.util.VibrateUtils
import com.blankj.utilcode.util.SPUtils

class DevOpsDialogFragment : DialogFragment() {
    /**
     * Assigned in onCreateView; onViewCreated depends on that having run first, since reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: DialogDevopsBinding
    var originalEnv: String? = null
    /**
     * Set only when the environment radio group reports a change, so it stays null if the user
     * never touches those radios, and confirm then skips the logout.
     */
    var selectedEnv: String? = null
    companion object {
        val TAG = DevOpsDialogFragment::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Log.d(TAG, "onCreate")
        super.onCreate(savedInstanceState)
        // Vibrates for 100 ms on every creation, including recreation after a configuration
        // change.
        VibrateUtils.vibrate(100)
    }
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        binding = DialogDevopsBinding.inflate(inflater)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        Log.d(TAG, "onStart")
        // Both are forced non-null; assigning the attributes back to the window applies
        // MATCH_PARENT on both axes, so the dialog fills the screen.
        val dialog: Dialog = dialog!!
        val window: Window = dialog.window!!
        val params = window.attributes
        params.gravity = Gravity.CENTER
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = params
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tvVersionInfo.text = "release - 2.0.0 - 20000000 - ${BuildInfo.getDetail()}"
        binding.tvUid.text = "美图ID:${UserManager.getAccountId()}    设备GID:${UserManager.getGid()}"
        // Captured before the radio listener is attached, so restoring the checked radio cannot
        // set selectedEnv.
        originalEnv = ServerEnv.getServerEnv()
        // Only the two known values check a radio; any other value leaves the group with nothing
        // checked.
        when (ServerEnv.getServerEnv()) {
            "server_env_param_pre" -> {
                binding.rbEnvPre.isSelected = true
                binding.rbEnvPre.isChecked = true
            }
            "server_env_param_release" -> {
                binding.rbEnvRelease.isSelected = true
                binding.rbEnvRelease.isChecked = true
            }
        }
        // Each choice is committed at once and then read back. For example, switching from release
        // to pre sets selectedEnv to the pre value while originalEnv keeps the release one.
        binding.rgEnv.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_env_pre -> SPUtils.getInstance().put("server_env_type_key", "server_env_param_pre", true)
                R.id.rb_env_release -> SPUtils.getInstance().put("server_env_type_key", "server_env_param_release", true)
                else -> { }
            }
            // Read back through ServerEnv, keeping it in the same form as originalEnv.
            selectedEnv = ServerEnv.getServerEnv()
        }

        // A missing key defaults to the release value, so with nothing stored the H5 release radio
        // shows as checked.
        when (SPUtils.getInstance().getString("server_env_h5_type_key", "server_env_h5_param_release")) {
            "server_env_h5_param_test" -> {
                binding.rbEnvH5Test.isSelected = true
                binding.rbEnvH5Test.isChecked = true
            }
            "server_env_h5_param_release" -> {
                binding.rbEnvH5Release.isSelected = true
                binding.rbEnvH5Release.isChecked = true
            }
        }
        binding.rgEnvH5.setOnCheckedChangeListener(H5EnvListener)

        binding.btnClearDetectCache.setOnClickListener(ChatDetectClickListener)
        binding.btnClearDraftCache.setOnClickListener(DraftClickListener)
        binding.btnClearUploadCache.setOnClickListener(UploadClickListener)
        // Each checkbox gets its stored value before its listener is attached, so restoring the
        // state writes nothing back.
        binding.cbFps.isChecked = SPUtils.getInstance().getBoolean("devops_enable_fps", false)
        binding.cbFps.setOnCheckedChangeListener(FpsListener)
        // Read through DevOpsConfig instead of SPUtils, while OkHttpLogListener writes
        // log_enable_okhttp_trace directly.
        binding.cbOkhttpLog.isChecked = DevOpsConfig.isOkhttpLogEnabled()
        binding.cbOkhttpLog.setOnCheckedChangeListener(OkHttpLogListener)
        binding.cbTimLog.isChecked = SPUtils.getInstance().getBoolean("log_enable_tim_trace", false)
        binding.cbTimLog.setOnCheckedChangeListener(TimLogListener)
        binding.cbAccountsLog.isChecked = SPUtils.getInstance().getBoolean("log_enable_meitu_account", false)
        binding.cbAccountsLog.setOnCheckedChangeListener(AccountsLogListener)
        binding.cbPushLog.isChecked = SPUtils.getInstance().getBoolean("LOG_ENABLE_MEITU_PUSH", false)
        binding.cbPushLog.setOnCheckedChangeListener(PushLogListener)

        binding.cbHubbleLog.isChecked = SPUtils.getInstance().getBoolean("log_enable_meitu_hubble", false)
        binding.cbHubbleLog.setOnCheckedChangeListener(HubbleLogListener)
        binding.cbTeemoLog.isChecked = SPUtils.getInstance().getBoolean("log_enable_meitu_teemo", false)
        binding.cbTeemoLog.setOnCheckedChangeListener(TeemoLogListener)
        binding.cbBugglyLog.isChecked = SPUtils.getInstance().getBoolean("log_enable_buglly", false)
        binding.cbBugglyLog.setOnCheckedChangeListener(BugllyLogListener)

        // Both buttons share one listener class, told apart by the action constant, and get this
        // fragment so they can read the two environment fields.
        binding.btnCancel.setOnClickListener(DialogActionListener(DialogActionListener.DIALOG_ACTION_CANCEL, this))
        binding.btnConfirm.setOnClickListener(DialogActionListener(DialogActionListener.DIALOG_ACTION_CONFIRM, this))
    }
}

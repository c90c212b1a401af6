/*
 * Shows a full-screen debug dialog that reports build, channel, user and device details and lets
 * the tester pick server and H5 environments and toggle log flags. onCreateView inflates the
 * binding, onStart stretches the dialog window, and onViewCreated fills labels, preselects radio
 * buttons and checkboxes from ServerEnv and SPUtils, then attaches listeners. Toggle and H5
 * listeners are shared singletons, while the env-radio and button listeners are built with this
 * fragment.
 */
package com.renvozo.groupdating.utils.inner.devops

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.download.permission.UserInfo
import app.transfer.config.ChannelConfig
import app.transfer.config.ServerEnv
import app.devops.settings.ui.AccountLogToggleListener
import app.devops.settings.ui.BugllyToggleListener
import app.devops.settings.ui.DevOpsApplyClickListener
import app.devops.settings.ui.DevOpsEnvRadioListener
import app.devops.settings.ui.DialogDismissClickListener
import app.devops.settings.ui.H5EnvRadioListener
import app.devops.settings.ui.HubbleToggleListener
import app.devops.settings.ui.OkHttpTraceToggleListener
import app.devops.settings.ui.PushLogToggleListener
import app.devops.settings.ui.TeemoToggleListener
import app.devops.settings.ui.TimTraceToggleListener
import com.renvozo.groupdating.databinding.DialogDevOpsBinding
import com.renvozo.groupdating.ui.profile.UserViewModel
import com.blankj.utilcode.util.VibrateUtils
import com.blankj.utilcode.util.SPUtils
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Debug 调试菜单：
 */
@SuppressLint("SetTextI18n")
class DevOpsDialogFragment : DialogFragment() {
    /**
     * Assigned in onCreateView; reading it before the view exists throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: DialogDevOpsBinding

    @JvmField
    var serverEnvParam: String? = null
    /**
     * Not assigned in this class, so it stays null unless another class sets it.
     */
    @JvmField
    var serverEnvTag: String? = null

    /**
     * Resolved lazily by Koin from the host activity's scope, so fragments of that activity get
     * the same instance.
     */
    val userViewModel: UserViewModel by sharedViewModel()

    companion object {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // VibrateUtils looks the vibrator up once and keeps it, so later opens reuse it.
        VibrateUtils.vibrate(100)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with no parent, so the root's XML layout params are not applied; the size comes
        // from the window settings in onStart.
        binding = DialogDevOpsBinding.inflate(inflater)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Runs in onStart because the dialog window exists by then; the !! calls throw if no
        // dialog is shown. The changed attributes go back through setAttributes so the window
        // applies the centered, full-screen size.
        dialog!!.window!!.let {
            with(it.attributes) {
                gravity = Gravity.CENTER
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.MATCH_PARENT
                this
            }.let(it::setAttributes)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // General
        binding.buildTypeText.text = "构建类型：release"
        binding.versionNameText.text = "版本名称：2.5.0"


        // Splits the code string by character, so "20500011" becomes 2_05_00_011; String plus Char
        // works because each chain starts from a String.
        binding.versionCodeText.text = "版本号码：" + "20500011"[0] + "_" + "20500011"[1] +
                "20500011"[2] + "_" + "20500011"[3] +
                "20500011"[4] + "_" + "20500011"[5] +
                "20500011"[6] + "20500011"[7]
        binding.channelText.text = "渠道信息：" + ChannelConfig.getChannel()
        binding.userIdText.text = "Acme ID：${UserInfo.getUserIdStr()}"
        binding.deviceIdText.text = "设备 GID：${UserInfo.getChannelId()}"

        // Server Env
        serverEnvParam = ServerEnv.getServerEnv()
        // An env string matching none of the three branches leaves every radio button unchecked.
        when (ServerEnv.getServerEnv()) {
            "server_env_param_release" -> {
                binding.rbEnvRelease.apply {
                    isSelected = true;isChecked = true
                }
            }
            "server_env_param_pre_http" -> {
                binding.rbEnvPreHttp.apply {
                    isSelected = true;isChecked = true
                }
            }

            "server_env_param_pre_https",
                -> {
                binding.rbEnvPreHttps.apply {
                    isSelected = true;isChecked = true
                }
            }
        }

        // Attached after the preselection so restoring the saved env does not fire the listener.
        binding.rgEnv.setOnCheckedChangeListener(DevOpsEnvRadioListener(this))

        // H5 Env
        when (SPUtils.getInstance().getString("server_env_h5_type_key", "server_env_h5_param_release")) {

            "server_env_h5_param_test" -> {
                binding.rbEnvH5Test.apply {
                    isSelected = true;isChecked = true
                }
            }

            "server_env_h5_param_release" -> {
                binding.rbEnvH5Release.apply {
                    isSelected = true;isChecked = true
                }
            }
        }

        // A missing H5 key falls back to release, so the release button is checked on first
        // launch.
        binding.rgEnvH5.setOnCheckedChangeListener(H5EnvRadioListener.INSTANCE)

        // Log
        binding.cbOkhttpLog.isChecked = SPUtils.getInstance().getBoolean("log_enable_okhttp_trace", true)
        // Each checkbox gets its stored flag before its listener, so restoring state fires no
        // toggle; only the OkHttp trace defaults to on when unset.
        binding.cbOkhttpLog.setOnCheckedChangeListener(OkHttpTraceToggleListener.INSTANCE)
        binding.cbTimLog.isChecked = SPUtils.getInstance().getBoolean("log_enable_tim_trace", false)
        binding.cbTimLog.setOnCheckedChangeListener(TimTraceToggleListener.INSTANCE)
        binding.cbAccountsLog.isChecked = SPUtils.getInstance().getBoolean("log_enable_meitu_account", false)
        binding.cbAccountsLog.setOnCheckedChangeListener(AccountLogToggleListener.INSTANCE)
        binding.cbPushLog.isChecked = SPUtils.getInstance().getBoolean("LOG_ENABLE_MEITU_PUSH", false)
        binding.cbPushLog.setOnCheckedChangeListener(PushLogToggleListener.INSTANCE)
        binding.cbHubbleLog.isChecked = SPUtils.getInstance().getBoolean("log_enable_meitu_hubble", false)
        binding.cbHubbleLog.setOnCheckedChangeListener(HubbleToggleListener.INSTANCE)
        binding.cbTeemoLog.isChecked = SPUtils.getInstance().getBoolean("log_enable_meitu_teemo", false)
        binding.cbTeemoLog.setOnCheckedChangeListener(TeemoToggleListener.INSTANCE)
        binding.cbBuglyLog.isChecked = SPUtils.getInstance().getBoolean("log_enable_buglly", false)
        binding.cbBuglyLog.setOnCheckedChangeListener(BugllyToggleListener.INSTANCE)

        // Btn
        binding.btnCancel.setOnClickListener(DialogDismissClickListener(this))
        // Both button listeners receive this fragment, unlike the shared toggle listeners.
        binding.btnConfirm.setOnClickListener(DevOpsApplyClickListener(this))
    }

}

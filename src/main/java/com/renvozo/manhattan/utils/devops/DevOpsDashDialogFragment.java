/*
 * Full-screen debug dialog that shows version and user/device identifiers and offers an
 * environment switch, three module buttons, a close button and a restart button. onCreateView
 * inflates the binding, onViewCreated fills and wires it, and onStart stretches the dialog window
 * to fill the screen once the dialog exists. The environment radio group starts from the value
 * t_2.a returns for the key server_env_type, with the release value as the default. Each check
 * change passes the matching value to t_2.b under the same key. Restart builds a launcher intent
 * for this package's launcher activity name, starts it in a fresh task and then ends the current
 * process.
 */
package com.renvozo.manhattan.utils.devops;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.renvozo.manhattan.R;
import com.renvozo.manhattan.databinding.DialogDevopsDashBinding;

import core.base.app.account.UserDeviceInfo;
import core.base.app.config.build.VersionInfo;
import core.base.lib.common.util.RuntimeHelper;
import d.j.a.a.e;
import d.j.a.a.g0;
import d.j.a.a.j0;
import d.j.a.a.t_2;

public class DevOpsDashDialogFragment extends DialogFragment
{
    public static final String TAG = DevOpsDashDialogFragment.class.getSimpleName();

    /**
     * Assigned in onCreateView, which the fragment lifecycle runs before onViewCreated uses it.
     */
    public DialogDevopsDashBinding binding;

    @Override
    public void onCreate( @Nullable Bundle savedInstanceState )
    {
        Log.d(TAG , "onCreate");
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView( @NonNull LayoutInflater inflater , @Nullable ViewGroup container , @Nullable Bundle savedInstanceState )
    {
        binding = DialogDevopsDashBinding.inflate(inflater);
        return binding.getRoot();
    }

    /**
     * The dialog window only exists once the dialog has been created, so its layout params are
     * changed here. MATCH_PARENT on both axes replaces the width and height the dialog theme would
     * give, so the dashboard covers the screen.
     */
    @Override
    public void onStart()
    {
        super.onStart();
        Log.d(TAG , "onStart");

        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;

        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);

    }

    @Override
    public void onViewCreated( @NonNull View view , @Nullable Bundle savedInstanceState )
    {
        super.onViewCreated(view , savedInstanceState);


        // A fixed text prefix followed by the build code from VersionInfo.
        binding.tvVersion.setText("release - 1.0.0 - 100000 - " + VersionInfo.INSTANCE.getBuildCode());
        binding.tvUserInfo.setText("星河ID:" + UserDeviceInfo.getUserId() + "    " + "设备GID:" + UserDeviceInfo.getDeviceGid());

        // 设置之前储存的环境类型
        String currentEnvType = t_2.a("server_env_type" , "server_env_param_release");
        Log.d(TAG , "Current Env : " + currentEnvType);
        // Only the three known values check a radio button; any other returned value leaves every
        // button unchecked. setSelected is applied along with setChecked so the selected drawable
        // state matches.
        switch( currentEnvType )
        {
            case "server_env_param_dev":
                binding.rbEnvDev.setSelected(true);
                binding.rbEnvDev.setChecked(true);
                break;
            case "server_env_param_pre":
                binding.rbEnvPre.setSelected(true);
                binding.rbEnvPre.setChecked(true);
                break;
            case "server_env_param_release":
                binding.rbEnvRelease.setSelected(true);
                binding.rbEnvRelease.setChecked(true);
                break;
            default:
                break;
        }

        // The stored value is checked above before this listener is attached, so restoring it does
        // not trigger a write. Only ids of the three environment buttons pass a value to t_2.b.
        binding.rgEnv.setOnCheckedChangeListener((group , checkedId ) -> {
            Log.d(TAG , "onCheckedChanged : " + checkedId);
            switch( checkedId )
            {
                case R.id.rb_env_dev:
                    t_2.b("server_env_type" , "server_env_param_dev");
                    break;
                case R.id.rb_env_pre:
                    t_2.b("server_env_type" , "server_env_param_pre");
                    break;
                case R.id.rb_env_release:
                    t_2.b("server_env_type" , "server_env_param_release");
                    break;
                default:
                    break;
            }
        });

        binding.btnDetect.setOnClickListener(v -> e.c("module_detect").a());
        binding.btnDraft.setOnClickListener(v -> e.c("module_draft").a());
        binding.btnUpload.setOnClickListener(v -> e.c("module_upload").a());

        // CLOSE
        binding.btnClose.setOnClickListener(v -> dismissAllowingStateLoss());

        // 重启APP
        binding.btnRestart.setOnClickListener(v -> {
            // Runs before the relaunch and the process kill, so it is the last work done in this
            // process.
            RuntimeHelper.release();

            Context context = g0.a();
            String pkname = context.getPackageName();
            String launcherActivityName = d.j.a.a.a.a(pkname);
            Intent intent = null;
            // If j0.a returns true for the launcher name, no intent is built; that case is only
            // logged and the app keeps running.
            if( !j0.a(launcherActivityName) )
            {
                intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setClassName(pkname , launcherActivityName);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            if( intent == null )
            {
                Log.e("AppUtils" , "Didn't exist launcher activity.");
            }
            else
            {
                // CLEAR_TASK with NEW_TASK drops the existing activity stack, so the launcher
                // activity starts in a fresh task.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);


                g0.a().startActivity(intent);

                // The process is ended right after startActivity, so the relaunched activity comes
                // up in a new process rather than in this one.
                Process.killProcess(Process.myPid());
                System.exit(0);
            }

        });
    }
}

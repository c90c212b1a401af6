package com.renvozo.groupdating.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.renvozo.groupdating.ManhattanApp;
import com.renvozo.groupdating.R;
import com.renvozo.groupdating.databinding.ActivityProfileBindingImpl;
import com.renvozo.groupdating.model.bean.UserBean;
import com.renvozo.groupdating.ui.profile.ProfileActivity;
import com.renvozo.groupdating.utils.inner.devops.DevOpsDialogFragment;
import com.renvozo.testing.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

import app.devops.settings.ui.DevOpsEnvRadioListener;
import app.devops.settings.ui.H5EnvRadioListener;
import app.devops.settings.ui.OkHttpTraceToggleListener;
import app.transfer.config.ServerEnv;
import app.ui.profile.dialog.ProfileCopyIdClickListener;

/**
 * A profile page (G-j14) and the dev-ops panel (G-j43). Both are data-binding screens and groupdating's binder
 * mapper is not built yet (G5): the profile is rendered into its layout through the binding Impl, and the panel's
 * switches are driven through the listeners the panel hands them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ManhattanApp.class)
public class ProfileDevOpsTest extends AppTestBase {

    @Test
    public void aProfileShowsTheUsersDetailsAndCopiesTheirId() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class).putExtra("intent_profile_uid", 4321L);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, intent).get();
        View root = LayoutInflater.from(profile).inflate(R.layout.activity_profile, null);
        ActivityProfileBindingImpl binding = new ActivityProfileBindingImpl(null, root);
        profile.binding = binding;

        UserBean user = new UserBean();
        user.setUid(4321L);
        user.setNickname("阿青");
        user.setGender(1);
        user.setSchool("浙江大学");
        user.setPlace("杭州");
        user.setPic(new ArrayList<>(Arrays.asList("http://127.0.0.1/a.jpg")));
        profile.bindUser(user);

        assertEquals("阿青", binding.nicknameText.getText().toString());
        assertEquals("这个人什么也没说", binding.descText.getText().toString());
        assertEquals("ID：4321", binding.idText.getText().toString());
        assertEquals("浙江大学", binding.schoolText.getText().toString());
        assertEquals(View.GONE, binding.companyText.getVisibility());
        assertEquals(View.VISIBLE, binding.placeText.getVisibility());
        // no birthday: age 0, shown as an age next to the female icon
        assertEquals("0岁", binding.ageText.getText().toString());
        assertEquals(View.VISIBLE, binding.genderIcon.getVisibility());

        new ProfileCopyIdClickListener(profile).onClick(binding.idText);
        ClipboardManager clipboard = (ClipboardManager) profile.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("4321", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void theDevOpsSwitchesStoreTheEnvironmentsAndLogFlags() {
        DevOpsDialogFragment panel = new DevOpsDialogFragment();
        new DevOpsEnvRadioListener(panel).onCheckedChanged(null, R.id.rb_env_pre_https);
        assertEquals("server_env_param_pre_https", ServerEnv.INSTANCE.getServerEnv());
        assertEquals("server_env_param_pre_https", panel.serverEnvTag);
        assertFalse(ServerEnv.INSTANCE.isReleaseEnv());
        new DevOpsEnvRadioListener(panel).onCheckedChanged(null, R.id.rb_env_release);
        assertTrue(ServerEnv.INSTANCE.isReleaseEnv());

        H5EnvRadioListener.INSTANCE.onCheckedChanged(null, R.id.rb_env_h5_test);
        assertEquals("server_env_h5_param_test", SPUtils.getInstance().getString("server_env_h5_type_key"));

        OkHttpTraceToggleListener.INSTANCE.onCheckedChanged(null, false);
        assertFalse(SPUtils.getInstance().getBoolean("log_enable_okhttp_trace", true));
    }
}

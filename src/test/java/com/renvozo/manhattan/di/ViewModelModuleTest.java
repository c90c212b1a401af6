/*
 * Fetches view models from the Koin context that the application start sets up, checking that each
 * resolves, including the create flow's two view models, and that a second lookup of the chat view
 * model builds a separate instance.
 */
package com.renvozo.manhattan.di;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;

import com.renvozo.manhattan.ui.im.ChatViewModel;
import com.renvozo.manhattan.ui.music.MusicViewModel;
import com.renvozo.manhattan.ui.xtool.vm.ZitiaoEditViewModel;
import com.renvozo.manhattan.ui.xtool.vm.ZitiaoSelectViewModel;
import com.renvozo.testing.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewModelModuleTest extends AppTestBase {
    @Test
    public void applicationStartRegistersViewModelsBuiltWithTheirRepositories() {
        // KoinJavaComponent resolves from the global context, so this works only once the
        // application has started Koin.
        ChatViewModel first = KoinJavaComponent.get(ChatViewModel.class);
        assertNotNull(first);
        // a view-model definition builds a new instance on each lookup
        assertNotSame(first, KoinJavaComponent.get(ChatViewModel.class));
        assertNotNull(KoinJavaComponent.get(MusicViewModel.class));
        // the create flow's view models, built with the upload repository
        assertNotNull(KoinJavaComponent.get(ZitiaoEditViewModel.class));
        assertNotNull(KoinJavaComponent.get(ZitiaoSelectViewModel.class));
    }
}

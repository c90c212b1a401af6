/* Stand-in for the Matisse picker library (com.zhihu.matisse), which no registry serves. Written from the app's call sites. */
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import com.zhihu.matisse.Matisse;
import java.util.ArrayList;

/**
 * The picker screen: the selection is made in the system's content picker it opens, and it answers with the picked
 * URIs under the extra Matisse's callers read.
 */
public class MatisseActivity extends Activity {
    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(getIntent().getParcelableExtra(Intent.EXTRA_INTENT), 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ArrayList<Uri> selection = new ArrayList<>(Matisse.obtainResult(data));
        setResult(resultCode, new Intent().putParcelableArrayListExtra(EXTRA_RESULT_SELECTION, selection));
        finish();
    }
}

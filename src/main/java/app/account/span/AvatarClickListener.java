/*
 * On a click, builds a CaptchaHelper.CaptchaFetchTask from the LoginActionHolder stored as the
 * TipDialog builder's listener plus the given ImageView, and hands it to the shared
 * TaskExecutor.executor instead of running it on the click call.
 */
package app.account.span;

import android.view.View;
import android.widget.ImageView;

import app.account.flow.CaptchaHelper;
import app.account.flow.LoginActionHolder;
import app.account.flow.TaskExecutor;

public final class AvatarClickListener implements View.OnClickListener {
    public final TipDialog.Builder builder;
    public final ImageView avatarView;

    @Override
    public final void onClick(View view) {
        TipDialog.Builder builder = this.builder;
        ImageView imageView = this.avatarView;
        // The builder's listener must be a LoginActionHolder; any other DialogListener, or null,
        // fails here before any task is created.
        LoginActionHolder holder = (LoginActionHolder) builder.listener;
        CaptchaHelper.CaptchaFetchTask task = new CaptchaHelper.CaptchaFetchTask(
                holder.handler,
                holder.captchaRequest,
                imageView,
                holder.callback
        );
        TaskExecutor.executor.execute(task);
    }

    public AvatarClickListener(TipDialog.Builder builder, ImageView avatarView) {
        this.builder = builder;
        this.avatarView = avatarView;
    }

}

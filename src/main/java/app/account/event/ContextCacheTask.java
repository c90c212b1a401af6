/*
 * Runnable that stores the given context's application context in ToastUtil's shared weak
 * reference, only when none is held or its referent has been cleared.
 */
package app.account.event;

import android.content.Context;

import java.lang.ref.WeakReference;

import app.toast.ToastUtil;

public final class ContextCacheTask implements Runnable {

  public final Context context;

  public ContextCacheTask(Context context) {
    this.context = context;
  }

  @Override public void run() {
    Context cxt = context.getApplicationContext();
    WeakReference<Context> contextRef = ToastUtil.contextRef;
    if (contextRef == null || contextRef.get() == null) {
      ToastUtil.contextRef = new WeakReference<>(cxt);
    }
  }
}

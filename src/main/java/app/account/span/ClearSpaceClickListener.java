/*
 * On click, strips spaces and line feeds from the edit text. When anything remains, it hands that
 * text, with clearButton, to the captcha callback of the TipDialog builder's listener.
 */
package app.account.span;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import app.account.flow.CaptchaHelper;
import app.account.flow.LoginActionHolder;

public final class ClearSpaceClickListener implements View.OnClickListener {
  public final TipDialog.Builder state;
  public final EditText editText;
  public final ImageView clearButton;

  public ClearSpaceClickListener(TipDialog.Builder state, EditText editText, ImageView clearButton) {
    this.state = state;
    this.editText = editText;
    this.clearButton = clearButton;
  }

  @Override
  public final void onClick(View v) {
    final TipDialog.Builder state = this.state;
    final TipDialog.DialogListener listener = state.listener;
    String text = editText.getText().toString();
    // 去掉输入中的空格和换行
    if (!TextUtils.isEmpty(text)) {
      StringBuilder builder = new StringBuilder();
      for (int i = 0; i < text.length(); i++) {
        char ch = text.charAt(i);
        if (ch != ' ' && ch != '\n') {
          builder.append(ch);
        }
      }
      text = builder.toString();
    }
    // The builder's listener must be a LoginActionHolder, or this cast throws ClassCastException.
    LoginActionHolder helper = (LoginActionHolder) listener;
    // trim also drops tabs and other control characters, so input made only of tabs sends nothing.
    // The text passed on is untrimmed, so " a\tb " is sent as "a\tb".
    if (!TextUtils.isEmpty(text.trim())) {
      CaptchaHelper.CaptchaCallback captchaListener = helper.callback;
      // A null callback makes the click do nothing.
      if (captchaListener != null) {
        captchaListener.onCaptchaResult(text, clearButton);
      }
    }
  }
}

/*
 * Opens a popup below the anchor view listing the login methods of the history user, sized to fill
 * the gap between the anchor and the title text. Opening rebuilds the hint text with false and
 * closing rebuilds it with true. The dismiss time, shared through state.delay, keeps a click right
 * after closing from reopening the popup.
 */
package app.account.span;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.account.model.LoginMethodConfig;
import app.locale.DensityUtils;

import com.renvozo.library.account.R;
import com.renvozo.library.account.activity.viewmodel.LoginMethodAdapter;
import com.renvozo.library.account.widget.AccountMaxHeightRecyclerView;

import java.util.List;

public final class LoginMethodClickListener implements View.OnClickListener {

  public final BindPhoneDialog.Builder state;
  public final TextView titleText;
  public final View anchorView;
  public final TextView hintText;

  public LoginMethodClickListener(BindPhoneDialog.Builder state,
      TextView titleText,
      View anchorView,
      TextView hintText) {
    this.state = state;
    this.titleText = titleText;
    this.anchorView = anchorView;
    this.hintText = hintText;
  }

  @Override
  public final void onClick(View v) {
    // Clicks do nothing while showHistory is false.
    final BindPhoneDialog.Builder state = this.state;
    // 弹窗刚关闭后的 500ms 内忽略点击
    if (state.showHistory && System.currentTimeMillis() - state.delay > 500L) {
      // For example, a title top of 900 px, an anchor bottom of 300 px and 37dp converting to 111
      // px give a height of 489 px.
      int height = titleText.getTop() - anchorView.getBottom() - DensityUtils.dpToPx(37.0F);
      int width = anchorView.getWidth();
      List<LoginMethodConfig> loginMethod = state.historyUser.getLoginMethod();
      PopupWindow window = new PopupWindow(state.activity);
      View contentView = LayoutInflater.from(state.activity).inflate(R.layout.account_login_method_dialog, null);
      window.setContentView(contentView);
      window.setBackgroundDrawable(new ColorDrawable(0));
      window.setWidth(width);
      window.setHeight(height);
      // Touches outside close the popup, which runs DropdownDismissListener.
      window.setOutsideTouchable(true);
      window.setOnDismissListener(new DropdownDismissListener(state, hintText));
      ((AccountMaxHeightRecyclerView) contentView.findViewById(R.id.recycler_view))
          .setAdapter(new LoginMethodAdapter(loginMethod));
      // Placed 13dp below the anchor, with left edges aligned.
      window.showAsDropDown(anchorView, 0, DensityUtils.dpToPx(13.0F));
      hintText.setText(state.buildLoginHistoryText(state.historyUser, false));
    }
  }
}

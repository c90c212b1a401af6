/* Stand-in for TUIKit (com.tencent.qcloud.tim.uikit), the IM UI kit that no registry serves. Written from the app's call sites, on top of the in-memory IM stand-in. */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvozo.manhattan.model.bean.MessageLinkerBean;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ILinkerMessageClickListener;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat's message list: one row per message (avatar, name, content; a check box in select mode), own
 * messages on the right. Positions given to the item listener count one header row, as the kit's list has.
 */
public class MessageLayout extends RecyclerView {
    private final List<MessageInfo> dataSource = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private ILinkerMessageClickListener linkerListener;
    private boolean uiSelectMode;
    private int avatarResId;
    private int[] avatarSize;
    private int nameFontSize;
    private int nameFontColor = Color.GRAY;
    private int leftNameVisibility = View.VISIBLE;
    private int rightNameVisibility = View.GONE;
    private Drawable leftBubble = new ColorDrawable(Color.WHITE);
    private Drawable rightBubble = new ColorDrawable(0xFF3D7EFF);
    private int leftFontColor = Color.BLACK;
    private int rightFontColor = Color.BLACK;

    public MessageLayout(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new MessageAdapter());
    }

    public List<MessageInfo> getDataSource() {
        return dataSource;
    }

    /** Shows a message at the end of the list. */
    public void addMessage(MessageInfo info) {
        dataSource.add(info);
        getAdapter().notifyItemInserted(dataSource.size() - 1);
        scrollToPosition(dataSource.size() - 1);
    }

    public void clearMessages() {
        dataSource.clear();
        getAdapter().notifyDataSetChanged();
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setILinkerMessageClickListener(ILinkerMessageClickListener listener) {
        this.linkerListener = listener;
    }

    public boolean getUiSelectMode() {
        return uiSelectMode;
    }

    public void setUiSelectMode(boolean uiSelectMode) {
        this.uiSelectMode = uiSelectMode;
        getAdapter().notifyDataSetChanged();
    }

    public void setAvatar(int resId) {
        this.avatarResId = resId;
    }

    /** Width and height in dp. */
    public void setAvatarSize(int[] size) {
        this.avatarSize = size;
    }

    /** The stand-in draws avatars square. */
    public void setAvatarRadius(int radius) {
    }

    /** In sp. */
    public void setNameFontSize(int size) {
        this.nameFontSize = size;
    }

    public void setNameFontColor(int color) {
        this.nameFontColor = color;
    }

    public void setLeftNameVisibility(int visibility) {
        this.leftNameVisibility = visibility;
    }

    public void setRightNameVisibility(int visibility) {
        this.rightNameVisibility = visibility;
    }

    public void setLeftBubble(Drawable bubble) {
        this.leftBubble = bubble;
    }

    public void setRightBubble(Drawable bubble) {
        this.rightBubble = bubble;
    }

    public void setLeftChatContentFontColor(int color) {
        this.leftFontColor = color;
    }

    public void setRightChatContentFontColor(int color) {
        this.rightFontColor = color;
    }

    /** Offers to copy a text message and to remove the message from this list. */
    public void showItemPopMenu(int index, MessageInfo info, View view) {
        if (info == null || view == null) {
            return;
        }
        PopupMenu menu = new PopupMenu(getContext(), view);
        if (info.getMsgType() == MessageInfo.MSG_TYPE_TEXT) {
            menu.getMenu().add(0, 1, 0, "Copy");
        }
        menu.getMenu().add(0, 2, 0, "Delete");
        menu.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == 1) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("message", String.valueOf(info.getExtra())));
            } else if (dataSource.remove(info)) {
                getAdapter().notifyDataSetChanged();
            }
            return true;
        });
        menu.show();
    }

    /** The link card of a custom message, or null when it holds none. */
    private static MessageLinkerBean linker(MessageInfo info) {
        if (info.getMsgType() != MessageInfo.MSG_TYPE_CUSTOM) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(String.valueOf(info.getExtra()));
            MessageLinkerBean linker = new MessageLinkerBean();
            linker.setTitle(json.optString("title", null));
            linker.setContent(json.optString("content", null));
            linker.setUrl(json.optString("url", null));
            linker.setCover(json.optString("cover", null));
            linker.setLogo(json.optString("logo", null));
            linker.setSource(json.optString("source", null));
            return linker;
        } catch (JSONException e) {
            return null;
        }
    }

    public interface OnItemClickListener {
        void onMessageLongClick(View view, int position, MessageInfo messageInfo);

        void onUserIconClick(View view, int position, MessageInfo messageInfo);

        void onItemClick(View view, int position, MessageInfo messageInfo);
    }

    private static final class MessageHolder extends ViewHolder {
        final LinearLayout row;
        final ImageView avatar;
        final TextView name;
        final TextView content;
        final CheckBox check;

        MessageHolder(LinearLayout row, ImageView avatar, TextView name, TextView content, CheckBox check) {
            super(row);
            this.row = row;
            this.avatar = avatar;
            this.name = name;
            this.content = content;
            this.check = check;
        }
    }

    private final class MessageAdapter extends Adapter<MessageHolder> {
        @Override
        public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            LinearLayout row = new LinearLayout(context);
            row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            CheckBox check = new CheckBox(context);
            check.setClickable(false);
            ImageView avatar = new ImageView(context);
            LinearLayout body = new LinearLayout(context);
            body.setOrientation(LinearLayout.VERTICAL);
            TextView name = new TextView(context);
            TextView content = new TextView(context);
            body.addView(name);
            body.addView(content);
            row.addView(check);
            row.addView(avatar);
            row.addView(body);
            return new MessageHolder(row, avatar, name, content, check);
        }

        @Override
        public void onBindViewHolder(MessageHolder holder, int position) {
            MessageInfo info = dataSource.get(position);
            boolean self = info.isSelf();
            holder.row.setLayoutDirection(self ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
            holder.check.setVisibility(uiSelectMode ? View.VISIBLE : View.GONE);
            holder.check.setChecked(info.isSelected());
            // Every row shows this one resource, unlike TUIKit, which uses it only as the fallback
            // when the sender has no avatar URL.
            holder.avatar.setImageResource(avatarResId);
            if (avatarSize != null) {
                float density = getResources().getDisplayMetrics().density;
                holder.avatar.setLayoutParams(new LinearLayout.LayoutParams(
                        (int) (avatarSize[0] * density), (int) (avatarSize[1] * density)));
            }
            holder.name.setText(info.getFromUser());
            holder.name.setTextColor(nameFontColor);
            if (nameFontSize > 0) {
                holder.name.setTextSize(TypedValue.COMPLEX_UNIT_SP, nameFontSize);
            }
            holder.name.setVisibility(self ? rightNameVisibility : leftNameVisibility);
            MessageLinkerBean linker = linker(info);
            holder.content.setText(linker != null ? linker.getTitle() : String.valueOf(info.getExtra()));
            holder.content.setTextColor(self ? rightFontColor : leftFontColor);
            Drawable bubble = self ? rightBubble : leftBubble;
            Drawable.ConstantState state = bubble == null ? null : bubble.getConstantState();
            holder.content.setBackground(state == null ? bubble : state.newDrawable());
            int listPosition = position + 1;
            holder.avatar.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onUserIconClick(v, listPosition, info);
                }
            });
            holder.content.setOnClickListener(v -> {
                if (!uiSelectMode && linker != null && linkerListener != null) {
                    linkerListener.handleLinkerMessage(linker);
                } else if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, listPosition, info);
                }
            });
            holder.content.setOnLongClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onMessageLongClick(v, listPosition, info);
                }
                return true;
            });
        }

        @Override
        public int getItemCount() {
            return dataSource.size();
        }
    }
}

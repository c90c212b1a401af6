/*
 * Forwards a click on a help-center row to the view model's item-click listener with the stored
 * position, casting holder to AccountSdkHelpCenterViewModel.ViewHolder. Kinds 0, 1 and 2 all do
 * the same thing, and any other kind throws a NullPointerException through throw null.
 */
package com.renvozo.library.account.activity.help.viewmodel;

import android.view.View;


public final class HelpCenterClickListener implements View.OnClickListener {
    public final int kind;
    public final Object holder;
    public final int position;

    /**
     * Argument order is kind, position, holder, which differs from the order the fields are
     * declared in.
     */
    public HelpCenterClickListener(int kind, int position, Object holder) {
        this.kind = kind;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        int position = this.position;
        Object holder = this.holder;
        switch (kind) {
            case 0:
                ((AccountSdkHelpCenterViewModel.ViewHolder) holder).getViewModel().getOnItemCLickListener().onItemClick(position);
                return;
            case 1:
                ((AccountSdkHelpCenterViewModel.ViewHolder) holder).getViewModel().getOnItemCLickListener().onItemClick(position);
                return;
            case 2:
                ((AccountSdkHelpCenterViewModel.ViewHolder) holder).getViewModel().getOnItemCLickListener().onItemClick(position);
                return;
            default:
                throw null;
        }
    }
}

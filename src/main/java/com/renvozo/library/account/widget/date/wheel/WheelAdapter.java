/*
 * Supplies the text of a wheel's items by index, along with the item count.
 */
package com.renvozo.library.account.widget.date.wheel;

public interface WheelAdapter {
    String getItem(int index);

    int getItemsCount();
}

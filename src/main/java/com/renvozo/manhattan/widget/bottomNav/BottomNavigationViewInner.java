/*
 * Extends the Material bottom navigation view with control over internals that it does not expose,
 * by reading and writing private fields through reflection in getFieldValue and setFieldValue. The
 * menu view and the item view array are looked up once and cached in public fields, and the other
 * helpers go through these caches. setShiftingMode disables label shifting and scaling by
 * overwriting per-item fields. The first disable records the original values, and a later enable
 * restores them. Every setter returns this so calls can be chained.
 */
package com.renvozo.manhattan.widget.bottomNav;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.TintTypedArray;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.internal.ThemeEnforcement;
import com.renvozo.manhattan.R;

import java.lang.reflect.Field;

/**
 * BottomNavigationView 扩展
 */
@SuppressLint("RestrictedApi")
public class BottomNavigationViewInner extends BottomNavigationView {

  /**
   * Filled from the menu view's "buttons" field on the first getBottomNavigationItemViews call and
   * never re-read after that.
   */
  public BottomNavigationItemView[] itemViews;
  public BottomNavigationMenuView menuView;

  /**
   * Set during the first disabling call, and checked before saving again or restoring.
   */
  public boolean stateSaved;

  /**
   * These three values are captured from the first item only, then written back to every item on
   * restore.
   */
  public float savedShiftAmount;
  public float savedScaleUpFactor;
  public float savedScaleDownFactor;

  /**
   * Pixel sizes from getTextSize, which is why they are reapplied with COMPLEX_UNIT_PX.
   */
  public float largeLabelSize;
  public float smallLabelSize;

  public BottomNavigationViewInner(Context context) {
    this(context, null);
  }

  public BottomNavigationViewInner(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public BottomNavigationViewInner(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    TintTypedArray a =
        ThemeEnforcement.obtainTintedStyledAttributes(
            context,
            attrs,
            R.styleable.BottomNavigationView,
            defStyleAttr,
            R.style.Widget_Design_BottomNavigationView,
            8,
            7);
    // If styleable index 5 was not supplied, the icons are drawn without any tint list.
    if (!a.hasValue(5)) {
      clearIconTint();
    }
    a.recycle();
  }

  /**
   * 去除 icon tint
   */
  public BottomNavigationViewInner clearIconTint() {
    BottomNavigationMenuView menuView = getBottomNavigationMenuView();
    menuView.setIconTintList(null);
    return this;
  }

  /**
   * 设置 ICON 大小
   */
  public BottomNavigationViewInner setItemIconSize(int index, float width, float height) {
    ImageView icon = getItemIcon(index);
    ViewGroup.LayoutParams layoutParams = icon.getLayoutParams();
    // Converts dp to px with rounding. For example, 24 dp at density 3 gives (int) 72.5, which is
    // 72.
    layoutParams.width = (int) (width * getContext().getResources().getDisplayMetrics().density + 0.5f);
    layoutParams.height = (int) (height * getContext().getResources().getDisplayMetrics().density + 0.5f);
    icon.setLayoutParams(layoutParams);
    menuView.updateMenuView();
    return this;
  }

  /**
   * 设置模式
   *
   * @param enable enable
   */
  public BottomNavigationViewInner setShiftingMode(boolean enable) {
    BottomNavigationMenuView menuView = getBottomNavigationMenuView();
    BottomNavigationItemView[] items = getBottomNavigationItemViews();
    for (BottomNavigationItemView item : items) {
      // Fields are looked up on the item's runtime class. A field that is not declared there comes
      // back as null.
      TextView largeLabel = (TextView) getFieldValue(item.getClass(), item, "largeLabel");
      TextView smallLabel = (TextView) getFieldValue(item.getClass(), item, "smallLabel");

      if (!enable) {
        if (!stateSaved) {
          stateSaved = true;
          // If the field lookup fails, null is unboxed here and throws NullPointerException.
          savedShiftAmount = (float) getFieldValue(item.getClass(), item, "shiftAmount");
          savedScaleUpFactor = (float) getFieldValue(item.getClass(), item, "scaleUpFactor");
          savedScaleDownFactor = (float) getFieldValue(item.getClass(), item, "scaleDownFactor");
          largeLabelSize = largeLabel.getTextSize();
          smallLabelSize = smallLabel.getTextSize();
        }

        // The int literals are boxed to Integer, and Field.set widens them for float fields.
        setFieldValue(item.getClass(), item, "shiftAmount", 0);
        setFieldValue(item.getClass(), item, "scaleUpFactor", 1);
        setFieldValue(item.getClass(), item, "scaleDownFactor", 1);
        // Gives the selected label the unselected size, so selecting an item no longer enlarges
        // its text.
        largeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallLabelSize);
      } else {
        if (!stateSaved) {
          // Enabling before any disable changes nothing and skips updateMenuView.
          return this;
        }
        setFieldValue(item.getClass(), item, "shiftAmount", savedShiftAmount);
        setFieldValue(item.getClass(), item, "scaleUpFactor", savedScaleUpFactor);
        setFieldValue(item.getClass(), item, "scaleDownFactor", savedScaleDownFactor);
        largeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, largeLabelSize);
      }
    }
    menuView.updateMenuView();
    return this;
  }

  /**
   * 设置 OnNavigationItemSelectedListener
   *
   * @param listener listener
   */
  @Override
  public void setOnNavigationItemSelectedListener(@Nullable OnNavigationItemSelectedListener listener) {
    super.setOnNavigationItemSelectedListener(listener);
  }

  /**
   * 获取 OnNavigationItemSelectedListener
   */
  public OnNavigationItemSelectedListener getOnNavigationItemSelectedListener() {
    // The lookup uses BottomNavigationView.class because getDeclaredField does not search
    // superclasses.
    return (OnNavigationItemSelectedListener) getFieldValue(BottomNavigationView.class, this, "selectedListener");
  }

  /**
   * 获取 BottomNavigationMenuView
   */
  public BottomNavigationMenuView getBottomNavigationMenuView() {
    if (menuView == null) {
      menuView = (BottomNavigationMenuView) getFieldValue(BottomNavigationView.class, this, "menuView");
      return menuView;
    }
    return menuView;
  }

  /**
   * 获取 BottomNavigationItemViews
   */
  public BottomNavigationItemView[] getBottomNavigationItemViews() {
    if (itemViews != null) {
      return itemViews;
    }
    BottomNavigationMenuView menuView = getBottomNavigationMenuView();
    itemViews = (BottomNavigationItemView[])
        getFieldValue(menuView.getClass(), menuView, "buttons");
    return itemViews;
  }

  /**
   * 根据 position 获取 BottomNavigationItemView
   *
   * @param position position
   */
  public BottomNavigationItemView getItemView(int position) {
    BottomNavigationItemView[] items = getBottomNavigationItemViews();
    // A position outside the cached array throws ArrayIndexOutOfBoundsException.
    return items[position];
  }

  /**
   * 根据 position 获取 ImageView
   *
   * @param position position
   */
  public ImageView getItemIcon(int position) {
    BottomNavigationItemView bottomNavigationItemView = getItemView(position);
    return (ImageView) getFieldValue(BottomNavigationItemView.class, bottomNavigationItemView, "icon");
  }

  /**
   * 获取选定的 position
   */
  public int getCurrentItem() {
    BottomNavigationItemView[] items = getBottomNavigationItemViews();
    Menu menu = this.getMenu();
    // Returns the first index whose menu item is checked, or 0 when none is checked.
    for (int index = 0; index < items.length; index++) {
      if (menu.getItem(index).isChecked())
        return index;
    }
    return 0;
  }

  /**
   * 获取 Item 个数
   */
  public int getItemCount() {
    BottomNavigationItemView[] items = getBottomNavigationItemViews();
    return items == null ? 0 : items.length;
  }

  /**
   * 获取 Item 高度
   */
  public int getItemHeight() {
    BottomNavigationMenuView menuView = getBottomNavigationMenuView();
    // Unboxes the reflected int, and throws if the lookup returned null.
    return (int) getFieldValue(menuView.getClass(), menuView, "itemHeight");
  }

  /**
   * Searches only the fields declared on clazz itself. A missing field or access failure prints
   * the stack trace and returns null, and the generic cast is unchecked.
   */
  public final <T> T getFieldValue(Class clazz, Object obj, String name) {
    try {
      Field field = clazz.getDeclaredField(name);
      T value;
      field.setAccessible(true);
      value = (T) field.get(obj);
      return value;
    } catch (NoSuchFieldException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Errors are printed and the field is left unchanged, so the caller cannot tell that the write
   * failed.
   */
  public final void setFieldValue(Class clazz, Object obj, String name, Object value) {
    try {
      Field field = clazz.getDeclaredField(name);
      field.setAccessible(true);
      field.set(obj, value);
    } catch (NoSuchFieldException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    }
  }

}

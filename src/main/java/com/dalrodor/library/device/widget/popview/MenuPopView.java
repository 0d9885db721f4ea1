/*
 * Shows a list-backed menu at the top-right of a parent view. Tapping an item passes the adapter's
 * item to the listener and closes the menu. The popup's size, touch rules and animation are set
 * anew on each showRightTop call. One overload also dims the host Activity window and restores its
 * earlier alpha on dismiss.
 */
package com.dalrodor.library.device.widget.popview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dalrodor.library.device.widget.R;

@Deprecated
public class MenuPopView<T> {
  private Context context;
  private PopupWindow popupWindow;
  private ListView listView;
  private OnMenuListClickItemListener itemListener;

  @SuppressWarnings({"unchecked", "rawtypes"})
  public MenuPopView(Context context, final BaseAdapter adapter) {
    this.context = context;

    View contentView = LayoutInflater.from(context).inflate(R.layout.lib_widget_view_pop_menu, null);
    popupWindow = new PopupWindow(context);
    listView = contentView.findViewById(R.id.view_pop_menu_list_view);
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (itemListener != null) {
          // The listener is a raw type, so whatever adapter.getItem returns is passed on without a
          // type check.
          itemListener.clickItem(adapter.getItem(position));
        }

        // The menu closes on every item tap, whether or not a listener is set.
        popupWindow.dismiss();
      }
    });
    popupWindow.setContentView(contentView);
  }

  /**
   * The context must be an Activity, or the cast throws ClassCastException. The alpha applies to
   * the whole host window, and FLAG_DIM_BEHIND is turned on alongside it.
   */
  public void backgroundAlpha(float bgAlpha) {
    WindowManager.LayoutParams lp = ((Activity)context).getWindow().getAttributes();
    lp.alpha = bgAlpha;
    ((Activity)context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    ((Activity)context).getWindow().setAttributes(lp);
  }

  public void setItemListener(OnMenuListClickItemListener itemListener) {
    this.itemListener = itemListener;
  }

  public void showRightTop(View parent, int xOffset, int yOffset) {
    // The list's current size is used. Before the list has been laid out it has none, so the
    // menu then wraps its content.
    int width = listView.getWidth() > 0 ? listView.getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT;
    int height = listView.getHeight() > 0 ? listView.getHeight() : ViewGroup.LayoutParams.WRAP_CONTENT;
    showRightTop(parent, width, height, xOffset, yOffset);
  }

  /**
   * Focusable plus a non-null background lets outside taps and back dismiss the menu. END|TOP
   * gravity measures xOffset from the window's right edge and yOffset from its top.
   */
  public void showRightTop(View parent, int width, int height, int xOffset, int yOffset) {
    popupWindow.setWidth(width);
    popupWindow.setHeight(height);
    popupWindow.setOutsideTouchable(true);
    popupWindow.setFocusable(true);
    popupWindow.setBackgroundDrawable(new BitmapDrawable());
    popupWindow.setAnimationStyle(R.style.menu_pop_style);
    popupWindow.showAtLocation(parent, Gravity.END | Gravity.TOP, xOffset, yOffset);
  }

  /**
   * Same as the five-argument form, but it also dims the host window to alpha 0.7 before showing.
   * The previous alpha is restored when the menu is dismissed.
   */
  public void showRightTop(View parent, int width, int height, int xOffset, int yOffset, boolean isBatu) {
    popupWindow.setWidth(width);
    popupWindow.setHeight(height);
    popupWindow.setOutsideTouchable(true);
    popupWindow.setFocusable(true);
    popupWindow.setBackgroundDrawable(new BitmapDrawable());
    popupWindow.setAnimationStyle(R.style.menu_pop_style);
    // The old alpha is read before dimming so the dismiss listener can restore it: 1.0 becomes 0.7
    // while shown, then back to 1.0. Each call replaces any earlier dismiss listener.
    final float previousAlpha = ((Activity)context).getWindow().getAttributes().alpha;
    backgroundAlpha(0.7f);
    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override
      public void onDismiss() {
        WindowManager.LayoutParams lp = ((Activity)context).getWindow().getAttributes();
        lp.alpha = previousAlpha;
        ((Activity)context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((Activity)context).getWindow().setAttributes(lp);
      }
    });
    popupWindow.showAtLocation(parent, Gravity.END | Gravity.TOP, xOffset, yOffset);
  }

  /**
   * The type parameter is separate from the class's T, and the field holding the listener is raw.
   */
  public interface OnMenuListClickItemListener<T> {
    void clickItem(T t);
  }
}

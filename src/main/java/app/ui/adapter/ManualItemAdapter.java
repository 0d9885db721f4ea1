/*
 * Feeds manual cook items to a gallery widget through the platform's BaseAdapter, reusing rows
 * with the view-holder-in-tag pattern. getView inflates a row only when no recycled view is
 * offered, then sets a pressable icon and an upper-cased label for the position.
 * getChangeAlphaViewId gives the gallery the id of the shadow view inside each row.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.velronex.device.entity.ListManualItem;
import com.velronex.device.mc30.R;
import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.device.widget.gallery.IWGalleryAdapter;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 *
 * An adapter class that provides manual cook items to the gallery.
 */
public class ManualItemAdapter extends BaseAdapter implements IWGalleryAdapter {
    private Context context;
    private List<ListManualItem> items;

    public ManualItemAdapter(Context context, List<ListManualItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Caches a row's child views; it is stored as the row view's tag, so recycled rows skip
     * findViewById.
     */
    public static class ManualItemViewHolder {
        ImageView imageView;
        CommonTextView textView;
    }

    @Override
    public int getChangeAlphaViewId() {
        return R.id.item_manual_cook_home_list_shadow;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the list element.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ManualItemViewHolder holder;

        // A null convertView means there is no row to recycle, so a new row is inflated and its
        // holder is attached as the tag. Otherwise the holder is read back from the tag.
        if(convertView == null) {
            holder = new ManualItemViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_manual_cook_home_list,
                    parent, false);

            holder.imageView = convertView.findViewById(R.id.item_manual_home_list_img);
            holder.textView = convertView.findViewById(R.id.item_manual_cook_home_list_tv_item);
            convertView.findViewById(R.id.item_manual_cook_home_list_guideline);

            convertView.setTag(holder);
        }else{
            holder = (ManualItemViewHolder) convertView.getTag();
        }

        holder.imageView.setImageDrawable(createStateDrawable(convertView, items.get(position).getImgRes()));
        holder.textView.setText(context.getString(items.get(position).getTextRes()).toUpperCase());

        return convertView;
    }

    @NotNull
    private StateListDrawable createStateDrawable(View convertView, int imgRes) {
        Context context = convertView.getContext();
        StateListDrawable stateListDrawable = new StateListDrawable();
        Drawable defaultImg = ContextCompat.getDrawable(context, imgRes);
        Drawable pressImg = ContextCompat.getDrawable(context, imgRes);

        if (pressImg != null) {
            pressImg.mutate().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressImg);
        }

        stateListDrawable.addState(new int[]{}, defaultImg);

        return stateListDrawable;
    }
}

/*
 * Lists tutorials as title-and-thumbnail rows and reports a tap to an OnTutorialClickListener with
 * the row's index and entity. setTutorials swaps in the whole list and redraws. One shared click
 * listener serves every row: binding stores the row's position as the root view's tag, and the
 * listener reads that tag back to find the tutorial.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrodor.library.auth.R;
import com.dalrodor.library.net.entity.TutorialEntity;
import com.dalrodor.library.util.glide.GlideUtils;
import com.dalrodor.library.util.rx.RxHelper;

import java.util.ArrayList;
import java.util.List;

public class TutorialsAdapter extends RecyclerView.Adapter<TutorialsAdapter.TutorialViewHolder> {

    /**
     * Starts empty so the adapter can be attached before setTutorials; a later null is also
     * treated as zero rows by getItemCount.
     */
    private List<TutorialEntity> tutorials = new ArrayList<>();
    private final Context context;

    private OnTutorialClickListener listener;

    public TutorialsAdapter(Context context) {
        this.context = context;
    }

    public void setOnTutorialClickListener(OnTutorialClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(TutorialViewHolder holder, int position) {
        // The shared itemClickListener has no other way to know which row was tapped, so the tag
        // must be refreshed on every bind.
        holder.rootLayout.setTag(position);
        // The listener is attached through RxHelper.preventRepeatedClick instead of a direct
        // setOnClickListener.
        RxHelper.preventRepeatedClick(holder.rootLayout, itemClickListener);
        holder.titleView.setText(tutorials.get(position).getTitle());
        GlideUtils.getInstance(context).loadImg(tutorials.get(position).getThumbnailImage(), holder.thumbnailView);
    }

    private final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the position from the last bind, and the tutorial is looked up in
            // whatever list is current at click time.
            int index = (int) v.getTag();
            if (listener != null) {
                listener.onTutorialClick(index, tutorials.get(index));
            }
        }
    };

    /**
     * Keeps the passed list itself, not a copy, and redraws every row.
     */
    public void setTutorials(List<TutorialEntity> tutorials) {
        this.tutorials = tutorials;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return tutorials == null ? 0 : tutorials.size();
    }

    @Override
    public TutorialViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(com.velronex.device.mc30.R.layout.item_tutorials_list, parent, false);
        return new TutorialViewHolder(view);
    }

    protected static class TutorialViewHolder extends RecyclerView.ViewHolder {
        LinearLayout rootLayout;
        TextView titleView;
        ImageView thumbnailView;

        public TutorialViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(com.velronex.device.mc30.R.id.item_tutorials_list_ll_root);
            titleView = itemView.findViewById(com.velronex.device.mc30.R.id.item_tutorials_list_tv_content);
            thumbnailView = itemView.findViewById(com.velronex.device.mc30.R.id.item_tutorials_list_img);
        }
    }

    public interface OnTutorialClickListener {
        void onTutorialClick(int position, TutorialEntity tutorial);
    }
}

/*
 * Lists past search keywords, each with a delete control, and highlights the current query inside
 * each keyword. The row and its delete view both use this adapter as click listener and carry
 * their position in the tag, which onClick reads to find the entity. Item clicks and deletions go
 * to SearchHistoryCallback; deleting also removes the entry from the shared list, notifies
 * RecyclerView, and reports an empty history once the last entry is gone. setQuery only stores the
 * text, so the list must be refreshed for a new highlight to show.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.audio.CookingSoundPlayer;

import com.velronex.device.entity.SearchEntity;
import com.dalrodor.library.auth.R;
import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.common.widget.text.FontUtils;
import com.dalrodor.library.device.widget.textview.CustomTypefaceSpan;

import java.util.List;

public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryAdapter.SearchHistoryViewHolder> implements View.OnClickListener{
    private Context context;
    private List<SearchEntity> items;
    private String query;

    public SearchHistoryAdapter(Context context, List<SearchEntity> items) {
        this.context = context;
        this.items = items;
    }

    public String getQuery() {
        return query;
    }

    /**
     * Optional; without a listener, item clicks do nothing while delete still removes the row.
     */
    private SearchHistoryCallback listener;
    public void setListener(SearchHistoryCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(SearchHistoryViewHolder holder, int position) {
        holder.itemView.setOnClickListener(this);
        holder.itemView.setTag(position);
        holder.deleteView.setOnClickListener(this);
        holder.deleteView.setTag(position);
        String word = items.get(position).getKeyword();
        // With a null or empty query every keyword is shown plain.
        if (!TextUtils.isEmpty(query)) {

            if (TextUtils.isEmpty(word)) {
                holder.wordView.setText("");
            } else {
                // The lowercased keyword is searched for the query as given, and the index is used
                // on the original keyword; for keyword "Apple Pie" and query "pie", start is 6 and
                // characters 6 to 9 get both the typeface and the color span.
                int start = word.toLowerCase().indexOf(query);
                if (start >= 0) {
                    SpannableString sp = new SpannableString(word);
                    sp.setSpan(new CustomTypefaceSpan(FontUtils.getFontTypeface(context, 13)), start, start + query.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    sp.setSpan(new ForegroundColorSpan(context.getColor(R.color.lib_res_color_red_b61e39)), start, start + query.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.wordView.setText(sp);
                    // The return skips the plain setText below; every other path ends in it.
                    return;
                }
                holder.wordView.setText(word);
            }
        }else{
            holder.wordView.setText(word);
        }
    }

    public void setQuery(String query) {
        this.query = query;
    }
    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The tag holds the position set at bind time.
        int position = (int)v.getTag();
        if(id == com.velronex.device.mc30.R.id.item_recipe_search_history_list_item){
            if(listener != null){
                CookingSoundPlayer.create(context).reset();
                listener.onHistoryItemClick(items.get(position));
            }
        }else if(id == com.velronex.device.mc30.R.id.item_recipe_search_history_list_fl_delete){
            if(listener != null){
                // The keyword is read before the entry is removed, since the entity is found by
                // position in the list.
                listener.onKeywordDeleted(items.get(position).getKeyword());
            }
            items.remove(position);
            notifyItemRemoved(position);
            // Rebinds from the removed position to the end so each later row gets its new index as
            // tag; e.g. deleting position 2 of 5 leaves 4 items and rebinds positions 2 and 3.
            notifyItemRangeChanged(position, items.size() - position);
            if(listener != null && items.isEmpty()){
                listener.onHistoryEmpty();
            }
        }

    }

    @Override
    public SearchHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchHistoryViewHolder(LayoutInflater.from(context).inflate(com.velronex.device.mc30.R.layout.item_recipe_search_history_list, parent, false));
    }

    public interface SearchHistoryCallback{
        void onHistoryItemClick(SearchEntity entity);
        void onKeywordDeleted(String keyword);
        void onHistoryEmpty();
    }
    class SearchHistoryViewHolder extends RecyclerView.ViewHolder {
        private CommonTextView wordView;
        /**
         * Hides the base itemView with the inner clickable item; holder.itemView in
         * onBindViewHolder means this field, and its id is the one onClick checks.
         */
        private View itemView;
        private View deleteView;

        public SearchHistoryViewHolder(View itemView) {
            super(itemView);
            wordView = itemView.findViewById(com.velronex.device.mc30.R.id.item_recipe_search_history_list_tv_word);
            this.itemView = itemView.findViewById(com.velronex.device.mc30.R.id.item_recipe_search_history_list_item);
            this.deleteView = itemView.findViewById(com.velronex.device.mc30.R.id.item_recipe_search_history_list_fl_delete);

        }
    }
}

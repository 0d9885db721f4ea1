/*
 * Lists stored notifications in a RecyclerView, picking each row's icon, title and body from the
 * notification's action code and styling each row by its read flag. The click and long-click
 * handlers are single shared instances, attached once per holder in onCreateViewHolder. They find
 * the tapped row through the Integer position that bindTags stores on each view at every bind.
 * Binding also marks an unseen notification as viewed, both on the entity and through
 * LocalDataManager, and reports it to an optional viewed listener.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.audio.CookingSoundPlayer;
import app.download.LocalDataManager;

import com.velronex.device.interfaces.OnItemClickListener;
import com.dalrodor.library.auth.R;
import com.dalrodor.library.device.database.entity.NotificationEntity;
import com.dalrodor.library.util.DeviceConfigUtils;
import com.dalrodor.library.util.LanguageUtils;
import com.dalrodor.library.util.TimeUtils;

import java.util.List;
import java.util.Locale;

/**
 * Notification adapter.
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {
    private Context context;
    private List<NotificationEntity> notifications;
    private OnItemClickListener<NotificationEntity> clickListener;
    private OnItemClickListener<NotificationEntity> longClickListener;
    private OnItemClickListener<NotificationEntity> viewedListener;
    /**
     * One handler serves every row. It relies on bindTags having set the view's tag to an Integer
     * position, which the cast unboxes. With no click listener set, a tap does nothing, not even
     * the sound reset.
     */
    private final View.OnClickListener clickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int position = (int) view.getTag();
            if (clickListener != null) {
                CookingSoundPlayer.create(context).reset();
                clickListener.onClick(position, notifications.get(position));
            }
        }
    };
    /**
     * Returns true whether or not a listener is set, so every long press is consumed and no
     * ordinary click follows it.
     */
    private final View.OnLongClickListener longClickHandler = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            int position = (int) view.getTag();
            if (longClickListener != null) {
                longClickListener.onClick(position, notifications.get(position));
            }
            return true;
        }
    };

    public NotificationAdapter(Context context, List<NotificationEntity> notifications) {
        this.context = context;
        this.notifications = notifications;
    }

    /**
     * Attaches the shared handler to the root and both text views, so a tap on any of them reaches
     * the same listener. It runs once per holder, not once per bind.
     */
    private void bindClickListeners(NotificationViewHolder holder) {
        holder.rootLayout.setOnClickListener(clickHandler);
        holder.messageText.setOnClickListener(clickHandler);
        holder.contentText.setOnClickListener(clickHandler);
    }

    private void bindLongClickListeners(NotificationViewHolder holder) {
        holder.rootLayout.setOnLongClickListener(longClickHandler);
        holder.messageText.setOnLongClickListener(longClickHandler);
        holder.contentText.setOnLongClickListener(longClickHandler);
    }

    /**
     * Read rows hide the read icon with INVISIBLE, which keeps its space so the layout does not
     * shift, and use a white background with the black text selector. Unread rows show the icon on
     * a red-tinted background with the red selector. Both branches set all three properties, so a
     * recycled holder never keeps the other state.
     */
    protected void bindReadState(NotificationViewHolder holder, NotificationEntity notification) {
        if (notification.isReaded()) {
            holder.readIcon.setVisibility(View.INVISIBLE);
            holder.rootLayout.setBackgroundResource(R.color.lib_res_color_white);
            ColorStateList textOldColor = context.getResources().getColorStateList(
                    R.color.lib_res_selector_common_text_normal_black_4b4b4b_press_alpha_60_unable_alpha_30,
                    context.getTheme()
            );
            holder.messageText.setTextColor(textOldColor);
        } else {
            holder.readIcon.setVisibility(View.VISIBLE);
            holder.rootLayout.setBackgroundResource(R.color.lib_res_color_red_0cb61e39);
            ColorStateList textNewColor = context.getResources().getColorStateList(
                    R.color.lib_res_selector_common_text_normal_red_press_alpha_60_unable_alpha_30,
                    context.getTheme()
            );
            holder.messageText.setTextColor(textNewColor);
        }
    }

    /**
     * Rewritten on every bind because holders are recycled; the shared handlers read these tags to
     * learn which position was tapped.
     */
    protected void bindTags(NotificationViewHolder holder, int position) {
        holder.rootLayout.setTag(position);
        holder.messageText.setTag(position);
        holder.contentText.setTag(position);
    }

    protected void bindTime(NotificationViewHolder holder, NotificationEntity notification) {
        // The date pattern is formatted with the locale derived from the device's system language,
        // so month names follow that setting.
        Locale localeFormat = LanguageUtils.getLocaleFormat(DeviceConfigUtils.getInstance().getSystemLanguage());
        long time = notification.getEventTimestamp();
        holder.dateText.setText(TimeUtils.clientUTCLongToGMTString(
                time,
                "dd MMM yyyy, HH:mm",
                localeFormat));
    }

    /**
     * Action codes map to icons as follows: -1 gives the update icon, 0 the promoted-food icon,
     * and -2 and 7 the new-recipe icon. Code 2 and any other code fall back to the favourite icon.
     */
    private int getActionIcon(int action) {
        int icon = R.drawable.lib_res_svg_notification_favourite;

        switch (action) {
            case -1:
                icon = R.drawable.lib_res_svg_notification_updated;
                break;
            case 2:
                icon = R.drawable.lib_res_svg_notification_favourite;
                break;
            case 0:
                icon = R.drawable.lib_res_svg_notification_promoted_food;
                break;
            case -2:
            case 7:
                icon = R.drawable.lib_res_svg_notification_new_recipe;
                break;
            default:
                break;
        }

        return icon;
    }

    /**
     * Only -1, -2 and 7 have a title; any other action yields an empty string, leaving the message
     * line blank.
     */
    private String getActionTitle(int action) {
        String title = "";

        switch (action) {
            case -1:
                title = this.context.getString(R.string.notification_new_update_is_available);
                break;

            case -2:
                title = this.context.getString(R.string.notification_new_recipes_are_ready_for_you);
                break;

            case 7:
                title = this.context.getString(R.string.notification_new_recipes_are_ready_for_you);
                break;

            default:
                break;
        }

        return title;
    }

    /**
     * Actions -2 and 7 replace the stored content with a fixed localized prompt; every other
     * action shows the notification's own content.
     */
    private String getActionContent(int action, String defaultContent) {
        String content = defaultContent;

        switch (action) {
            case -2:
                content = this.context.getString(R.string.notification_check_out_the_latest_recipes_now);
                break;

            case 7:
                content = this.context.getString(R.string.notification_check_out_the_latest_recipes_now);
                break;

            default:
                break;
        }

        return content;
    }


    @Override
    public void onBindViewHolder(NotificationViewHolder holder, int position) {
        // Tags are refreshed first because this holder may last have shown a different position.
        bindTags(holder, position);

        NotificationEntity notification = notifications.get(position);
        int resId = getActionIcon(notification.getAction());

        holder.icon.setImageResource(resId);
        // ScrollingMovementMethod lets long text scroll inside its text view.
        holder.messageText.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Html.fromHtml parses the title and content as HTML, so markup in the text is rendered
        // rather than shown literally.
        holder.messageText.setText(Html.fromHtml(this.getActionTitle(notification.getAction())));

        holder.contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
        holder.contentText.setText(Html.fromHtml(this.getActionContent(notification.getAction(), notification.getContent())));

        bindReadState(holder, notification);
        bindTime(holder, notification);

        // The in-memory flag is set first, so later binds of the same entity skip this block. The
        // change is also stored by message id and reported to the viewed listener.
        if (!notification.isViewed()) {
            notification.setView(true);
            LocalDataManager.getInstance().markNotificationViewed(notification.getMessageId());
            if (viewedListener != null) {
                viewedListener.onClick(position, notifications.get(position));
            }
        }
    }

    public void setClickListener(OnItemClickListener<NotificationEntity> clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Replaces the list reference and rebinds every row, which also rewrites the position tags to
     * match the new list.
     */
    public void setNotifications(List<NotificationEntity> notifications) {
        this.notifications = notifications;
        notifyDataSetChanged();
    }

    public void setLongClickListener(OnItemClickListener<NotificationEntity> longClickListener) {
        this.longClickListener = longClickListener;
    }

    public void setViewedListener(OnItemClickListener<NotificationEntity> viewedListener) {
        this.viewedListener = viewedListener;
    }

    @Override
    public int getItemCount() {
        return notifications == null ? 0 : notifications.size();
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(com.velronex.device.mc30.R.layout.item_notification_list, parent, false);
        NotificationViewHolder holder = new NotificationViewHolder(view);

        bindClickListeners(holder);
        bindLongClickListeners(holder);

        return holder;
    }

    /**
     * Protected so subclasses can pass it to the protected bind methods.
     */
    protected static class NotificationViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout rootLayout;
        private ImageView readIcon;
        private ImageView icon;
        private TextView messageText;
        private TextView contentText;
        private TextView dateText;

        public NotificationViewHolder(View itemView) {
            super(itemView);
            this.rootLayout = itemView.findViewById(com.velronex.device.mc30.R.id.item_notification_list_ll_root);
            this.readIcon = itemView.findViewById(com.velronex.device.mc30.R.id.item_notification_list_img_read);
            this.icon = itemView.findViewById(com.velronex.device.mc30.R.id.item_notification_list_img_icon);
            this.messageText = itemView.findViewById(com.velronex.device.mc30.R.id.item_notification_list_tv_message);
            this.contentText = itemView.findViewById(com.velronex.device.mc30.R.id.item_notification_list_tv_content);
            this.dateText = itemView.findViewById(com.velronex.device.mc30.R.id.item_notification_list_tv_date);
        }
    }
}

package com.dalvonex.lib_nativeemail.utils.gmail;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvonex.lib_nativeemail.R;
import com.dalvonex.lib_nativeemail.models.Message;
import com.dalvonex.lib_nativeemail.utils.BaseMsgAdapter;
import com.dalvonex.lib_nativeemail.utils.Utils;
import com.todkars.shimmer.ShimmerRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The Gmail inbox rows. messageListWithAds follows the messages list position for position;
 * a message of type 1 stands for an ad row. Rows can be selected for the action mode.
 */
public class MessagesAdapterGmail extends BaseMsgAdapter {

    public interface MessageAdapterListener {
        void onIconClicked(int position);

        void onIconImportantClicked(int position);

        void onMessageRowClicked(int position);

        void onRowLongClicked(int position);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private final Context mContext;
    private final List<Message> messages;
    private final MessageAdapterListener listener;
    private final ShimmerRecyclerView recyclerView;
    private final Utils mUtils;
    private final SparseBooleanArray selectedItems = new SparseBooleanArray();
    private int currentSelectedIndex = -1;
    private OnLoadMoreListener onLoadMoreListener;

    public MessagesAdapterGmail(Context context, List<Message> messages, MessageAdapterListener listener,
                                ShimmerRecyclerView recyclerView) {
        mContext = context;
        this.messages = messages;
        this.listener = listener;
        this.recyclerView = recyclerView;
        mUtils = new Utils(context);
        messageListWithAds = new ArrayList<>();
        refreshAdsData();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Rebuilds the rows from the messages list.
     */
    public void refreshAdsData() {
        messageListWithAds.clear();
        messageListWithAds.addAll(messages);
    }

    @Override
    public int getItemCount() {
        return messageListWithAds.size();
    }

    @Override
    public int getItemViewType(int position) {
        return ((Message) messageListWithAds.get(position)).getType() == 1 ? VIEW_TYPE_AD : VIEW_TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        this.parent = parent;
        if (viewType == VIEW_TYPE_AD) {
            return getViewForAdView(parent);
        }
        return new MessageViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_message, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MessageViewHolder) {
            ((MessageViewHolder) holder).bind((Message) messageListWithAds.get(position), position);
        }
        if (position == getItemCount() - 1 && onLoadMoreListener != null) {
            onLoadMoreListener.onLoadMore();
        }
    }

    public void toggleSelection(int position) {
        currentSelectedIndex = position;
        if (selectedItems.get(position, false)) {
            selectedItems.delete(position);
        } else {
            selectedItems.put(position, true);
        }
        notifyItemChanged(position);
    }

    public void clearSelections() {
        selectedItems.clear();
        notifyDataSetChanged();
    }

    public int getSelectedItemCount() {
        return selectedItems.size();
    }

    /**
     * The selected positions in ascending order.
     */
    public List<Integer> getSelectedItems() {
        List<Integer> items = new ArrayList<>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }

    public void removeData(int position) {
        messages.remove(position);
        refreshAdsData();
        notifyItemRemoved(position);
        resetAnimationIndex();
    }

    public void resetAnimationIndex() {
        currentSelectedIndex = -1;
    }

    class MessageViewHolder extends RecyclerView.ViewHolder {
        final TextView from;
        final TextView subject;
        final TextView snippet;
        final TextView timestamp;
        final TextView iconText;
        final ImageView star;

        MessageViewHolder(View view) {
            super(view);
            from = view.findViewById(R.id.txtFrom);
            subject = view.findViewById(R.id.txtSubject);
            snippet = view.findViewById(R.id.txtSnippet);
            timestamp = view.findViewById(R.id.txtTimestamp);
            iconText = view.findViewById(R.id.icon_text);
            star = view.findViewById(R.id.icon_star);
        }

        void bind(Message message, int position) {
            String sender = message.getFrom() == null ? "" : message.getFrom().replaceAll("<.*>", "").replace("\"", "").trim();
            from.setText(sender);
            subject.setText(message.getSubject());
            snippet.setText(message.getSnippet());
            timestamp.setText(mUtils.timestampToDate(message.getTimestamp()));
            iconText.setText(TextUtils.isEmpty(sender) ? "" : sender.substring(0, 1).toUpperCase());
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(message.getColor());
            iconText.setBackground(circle);
            int style = message.isRead() ? Typeface.NORMAL : Typeface.BOLD;
            from.setTypeface(null, style);
            subject.setTypeface(null, style);
            star.setImageResource(message.isImportant() ? R.drawable.baseline_star_rate_24 : R.drawable.ic_star_outline);
            itemView.setActivated(selectedItems.get(position, false));
            itemView.setBackgroundColor(selectedItems.get(position, false)
                    ? ContextCompat.getColor(mContext, R.color.row_selected) : Color.TRANSPARENT);

            itemView.setOnClickListener(v -> listener.onMessageRowClicked(getAdapterPosition()));
            itemView.setOnLongClickListener(v -> {
                listener.onRowLongClicked(getAdapterPosition());
                return true;
            });
            iconText.setOnClickListener(v -> listener.onIconClicked(getAdapterPosition()));
            star.setOnClickListener(v -> listener.onIconImportantClicked(getAdapterPosition()));
        }
    }
}

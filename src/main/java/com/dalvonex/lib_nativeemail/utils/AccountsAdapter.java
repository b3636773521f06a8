/*
 * Shows a list of mail accounts plus an optional add-account entry, each row with a letter avatar,
 * a provider badge and a delete or arrow control. The row kind comes from the model's email type:
 * "AddAccount" gets a plus icon and fixed texts, and any other type gets the address, a tinted
 * circle and a badge for Gmail or Hotmail. Row clicks and delete clicks go to
 * AccountHotmailAdapterListener by position, so the caller owns the list and must change it and
 * notify the adapter itself.
 */
package com.dalvonex.lib_nativeemail.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dalvonex.lib_nativeemail.R;
import com.dalvonex.lib_nativeemail.activities.HomeActivity;
import com.dalvonex.lib_nativeemail.activities.compose.ComposeActivity;
import com.dalvonex.lib_nativeemail.models.HotmailAdr;

import java.util.List;
import java.util.Locale;

public class AccountsAdapter extends RecyclerView.Adapter<AccountsAdapter.MessageViewHolder> {

    public static String TAG = "AccountsAdapter";
    private Context mContext;
    private List<HotmailAdr> messageList;
    private AccountHotmailAdapterListener listener;
    private ViewGroup parent;
    /**
     * Starts as the same list object as messageList; rows are read and counted from this one.
     */
    private List<HotmailAdr> messageListFiltered;
    private Utils mUtils;

    public AccountsAdapter(Context context, List<HotmailAdr> messageList, AccountHotmailAdapterListener listener) {
        mContext = context;
        mUtils = new Utils(context);
        this.messageList = messageList;
        this.messageListFiltered = messageList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        this.parent = parent;
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_account, parent, false);


        return new MessageViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MessageViewHolder holder, int position) {
        HotmailAdr message = messageListFiltered.get(position);
        // Both text lines start as the address and the add-account branch below overwrites them;
        // the avatar letter is the first character left after quotes are removed, so an empty
        // result makes substring throw.
        holder.txtFrom.setText(message.getEmail());
        holder.txtSubject.setText(message.getEmail());

        // display the first letter of the address in icon text
        holder.icon_text.setText((message.getEmail().replace("\"", "").replace("\'", ""))
                .substring(0, 1).toUpperCase(Locale.ENGLISH));

        // Highlight only the first account row
        Drawable bgShape = DrawableCompat.wrap(holder.outerContainer.getBackground());
        // Example with the list [first account, second account, AddAccount]: position 0 is tinted
        // white, position 1 transparent, and the add row transparent wherever it sits.
        if (message.getEmailType().equalsIgnoreCase("AddAccount")) {
            DrawableCompat.setTint(bgShape, Color.TRANSPARENT);
        } else {
            if (position > 0) {
                DrawableCompat.setTint(bgShape, Color.TRANSPARENT);
            } else {
                DrawableCompat.setTint(bgShape, Color.WHITE);
            }
        }
        holder.outerContainer.setBackground(bgShape);

        // Views are reset in both branches because one holder can be recycled between an account
        // row and the add row.
        if (message.getEmailType().equalsIgnoreCase("AddAccount")) {
            Log.d(TAG, "Add account option");
            holder.deleteIcon.setVisibility(View.GONE);
            holder.icon_profile.setImageResource(R.drawable.ic_account_plus_dark);
            // Clears the colour filter an account row puts on the same image, so the plus icon
            // keeps its own colours.
            holder.icon_profile.clearColorFilter();
            holder.icon_text.setVisibility(View.GONE);
            holder.txtFrom.setText("Add New Account");
            // The subtitle text depends on the gmail_enabled boolean resource.
            if (mContext.getResources().getBoolean(R.bool.gmail_enabled))
            { holder.txtSubject.setText("Gmail, Hotmail, etc."); }
            else { holder.txtSubject.setText("Outlook, Hotmail, etc."); }
            holder.icon_account_type.setVisibility(View.GONE);
        } else {
            holder.deleteIcon.setVisibility(View.VISIBLE);
            holder.txtSubject.setVisibility(View.VISIBLE);
            holder.icon_profile.setImageResource(R.drawable.bg_circle);
            // The circle's colour comes from mUtils.getRandomMaterialColor and is fetched again on
            // every bind.
            holder.icon_profile.setColorFilter(mUtils.getRandomMaterialColor());
            holder.icon_text.setVisibility(View.VISIBLE);
            holder.icon_account_type.setVisibility(View.VISIBLE);

            // Matches the type exactly and case-sensitively, unlike the "AddAccount" checks above;
            // any other type hides the badge.
            switch (message.getEmailType()) {
                case "Gmail":
                    Glide.with(mContext).load(R.drawable.google).into(holder.icon_account_type);
                    break;
                case "Hotmail":
                    Glide.with(mContext).load(R.drawable.outlook).into(holder.icon_account_type);
                    break;
                default:
                    holder.icon_account_type.setVisibility(View.GONE);
                    break;
            }
        }

        // show right side arrow instead of delete icon in home and compose screens
        if (mContext instanceof HomeActivity || mContext instanceof ComposeActivity) {
            // In any other context the arrow is not touched here and keeps its layout visibility.
            holder.deleteIcon.setVisibility(View.GONE);
            holder.arrowRight.setVisibility(View.VISIBLE);
        }

        // Click listener for delete icon
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is captured when the row is bound and reported as is; the listener
                // looks the account up in its own list.
                listener.onDeleteClick(position);
            }
        });

        // click listener for lyt item
        holder.message_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onSelectedAccount(position);
            }
        });

        // Both the inner container and the whole row report selection, so a tap anywhere on the
        // row selects the account.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onSelectedAccount(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Counts the same list that onBindViewHolder reads from.
        return messageListFiltered.size();
    }

    public interface AccountHotmailAdapterListener {
        void onSelectedAccount(int position);
        void onDeleteClick(int position);
    }

    class MessageViewHolder extends RecyclerView.ViewHolder {
        public View outerContainer;
        public LinearLayout message_container;
        public TextView txtFrom, txtSubject, icon_text;
        public ImageView icon_profile, icon_account_type;
        public ImageView deleteIcon;
        public ImageView arrowRight;

        public MessageViewHolder(View view) {
            super(view);
            outerContainer = view.findViewById(R.id.lytItemParent);
            message_container = view.findViewById(R.id.message_container);
            txtFrom = view.findViewById(R.id.txtFrom);
            txtSubject = view.findViewById(R.id.txtSubject);
            icon_text = view.findViewById(R.id.icon_text);
            icon_profile = view.findViewById(R.id.icon_profile);
            icon_account_type = view.findViewById(R.id.icon_account_type);
            deleteIcon = view.findViewById(R.id.deleteIcon);
            arrowRight = view.findViewById(R.id.arrowRight);
        }
    }

}

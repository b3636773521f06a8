/*
 * Lists mail attachments, each with a type icon, a file name and, for images, a preview bitmap.
 * onBindViewHolder picks the icon from substrings of the MIME type and builds the preview either
 * by decoding base64 text held in the model (operation type "fetch") or by reading the image from
 * the model's content URI. The delete and download buttons are shown or hidden for every row by
 * the two constructor flags, and clicks on them, on the name or on the preview go to
 * AttachmentAdapterListener by position.
 */
package com.dalvonex.lib_nativeemail.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.api.client.util.Base64;
import com.dalvonex.lib_nativeemail.R;
import com.dalvonex.lib_nativeemail.models.Attachment;

import java.io.IOException;
import java.util.List;

public class AttachmentAdapter extends RecyclerView.Adapter<AttachmentAdapter.MessageViewHolder> {

    private Context mContext;
    private List<Attachment> messageList;
    private AttachmentAdapterListener listener;
    private ViewGroup parent;
    private Utils mUtils;

    /**
     * Fixed at construction, so all rows share the same button visibility.
     */
    boolean showDelete, ShowDownload;

    /**
     * The listener receives positions into messageList, which the adapter stores by reference and
     * reads directly.
     */
    public AttachmentAdapter(Context context, List<Attachment> messageList, boolean showDelete,boolean ShowDownload, AttachmentAdapterListener listener) {
        mContext = context;
        mUtils = new Utils(context);
        this.messageList = messageList;
        this.showDelete = showDelete;
        this.ShowDownload = ShowDownload;
        this.listener = listener;
    }

    @NonNull
    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        this.parent = parent;
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.attachment_list_item, parent, false);

        return new MessageViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MessageViewHolder holder, int position) {
        Attachment attachment = messageList.get(position);
        // A view keeps only one click listener, and the one set further down replaces this one
        // during the same bind, so delete clicks reach onIconClicked.
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                mUtils.showSnackbar(parent, mContext.getString(R.string.device_is_offline));
            }
        });


        // Hidden first so a recycled holder does not keep an earlier row's preview; only image
        // rows show it again.
        holder.Aimagepreview.setVisibility(View.GONE);
        // The first matching substring wins, checked in the order image, pdf, video, doc, text;
        // for example "image/png" gets a preview and the image icon, "application/pdf" the PDF
        // icon, and anything unmatched no icon background.
        if (attachment.getMimeType().contains("image")) {

            Bitmap bitmap;
            holder.Aimagepreview.setVisibility(View.VISIBLE);
            if (attachment.getEmailType().equals("Gmail")) {
                // "fetch" means the image arrived as base64 text in getFileBytes; any other
                // operation type means an image reachable through its URI.
                if (attachment.getOperationtype().equals("fetch")) {

                    // strip an optional data-URI prefix before decoding
                    String base64String = attachment.getFileBytes();
                    // indexOf returns -1 when there is no comma, so the start becomes 0 and the
                    // whole string is decoded; for "prefix,payload" only "payload" is kept.
                    String base64Image = base64String.substring(base64String.indexOf(",") + 1);
                    byte[] decodedByte = Base64.decodeBase64(base64Image);

                    // decodeByteArray returns null when the bytes are not a readable image, which
                    // leaves the preview visible but empty.
                    bitmap = BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
                    holder.Aimagepreview.setImageBitmap(bitmap);
                } else {
                    attachment.getUri().getPath();
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {


                        try {
                            // Reads the full image through the ContentResolver; if the URI cannot
                            // be opened, the preview is hidden rather than left blank.
                            bitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), attachment.getUri());
                            holder.Aimagepreview.setImageBitmap(bitmap);

                        } catch (IOException e) {
                            e.printStackTrace();
                            holder.Aimagepreview.setVisibility(View.GONE);
                        }
                    } else {


                        try {
                            bitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), attachment.getUri());

                            holder.Aimagepreview.setImageBitmap(bitmap);
                        } catch (IOException e) {
                            e.printStackTrace();
                            holder.Aimagepreview.setVisibility(View.GONE);
                        }
                    }
                }

            } else {
                // Same two sources as the Gmail branch, used for attachments of any other email
                // type.
                if (attachment.getOperationtype().equals("fetch")) {

                    String base64String = attachment.getFileBytes();
                    String base64Image = base64String.substring(base64String.indexOf(",") + 1);
                    byte[] decodedByte = Base64.decodeBase64(base64Image);

                    bitmap = BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
                    holder.Aimagepreview.setImageBitmap(bitmap);
                } else {
                    attachment.getUri().getPath();
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {


                        try {
                            bitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), attachment.getUri());
                            holder.Aimagepreview.setImageBitmap(bitmap);

                        } catch (IOException e) {
                            e.printStackTrace();
                            holder.Aimagepreview.setVisibility(View.GONE);
                        }
                    } else {


                        try {
                            bitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), attachment.getUri());

                            holder.Aimagepreview.setImageBitmap(bitmap);
                        } catch (IOException e) {
                            e.printStackTrace();
                            holder.Aimagepreview.setVisibility(View.GONE);
                        }
                    }

                }
            }
            // Set for every image row, whether or not the preview loaded.
            holder.imageViewIcon.setBackground(mContext.getResources().getDrawable(R.drawable.baseline_image_24));

        } else if (attachment.getMimeType().contains("pdf")) {
            holder.imageViewIcon.setBackground(mContext.getResources().getDrawable(R.drawable.ic_pdf_white));


        } else if (attachment.getMimeType().contains("video")) {
            holder.imageViewIcon.setBackground(mContext.getResources().getDrawable(R.drawable.baseline_movie_24));


        } else if (attachment.getMimeType().contains("doc")) {
            holder.imageViewIcon.setBackground(mContext.getResources().getDrawable(R.drawable.baseline_document));


        } else if (attachment.getMimeType().contains("text")) {
            holder.imageViewIcon.setBackground(mContext.getResources().getDrawable(R.drawable.baseline_document));


        } else {
            // Clearing the background keeps a recycled holder from showing a previous row's icon.
            holder.imageViewIcon.setBackground(null);
        }

        holder.textViewName.setText(attachment.getFilename());
        if(showDelete)
        {
            holder.deleteIcon.setVisibility(View.VISIBLE);
        }
        else {
            holder.deleteIcon.setVisibility(View.GONE);
        }
        if(ShowDownload)
        {
            holder.DownloadIcon.setVisibility(View.VISIBLE);
        }
        else {
            holder.DownloadIcon.setVisibility(View.GONE);
        }
        // The bound position is passed on; the listener resolves it against its own list.
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onIconClicked(position);
            }
        });
        holder.DownloadIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onIconDownladClicked(position);
            }
        });
        // The name and the preview act as download triggers, the same as the download icon.
        holder.textViewName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onIconDownladClicked(position);
            }
        });
        holder.Aimagepreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onIconDownladClicked(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the list passed in; changes to that list need a notify call before they show.
        return messageList.size();
    }

    public interface AttachmentAdapterListener {
        void onIconClicked(int position);

        void onIconDownladClicked(int position);


    }

    class MessageViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageViewIcon;
        public ImageView deleteIcon, DownloadIcon;
        public TextView textViewName;
        public ImageView Aimagepreview;

        public MessageViewHolder(View view) {
            super(view);

            imageViewIcon = view.findViewById(R.id.imageViewIcon);
            deleteIcon = view.findViewById(R.id.deleteIcon);
            textViewName = view.findViewById(R.id.textViewName);
            DownloadIcon = view.findViewById(R.id.DownloadIcon);
            Aimagepreview = view.findViewById(R.id.imagepreview);
        }
    }

}

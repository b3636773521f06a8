// Working replacement of the chips library's BaseRecipientAdapter (com.android.ex.chips is not served): suggests
// e-mail contacts from the device's contacts provider for an AutoCompleteTextView; with no contacts permission
// or provider it suggests nothing.
package com.android.ex.chips;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaseRecipientAdapter extends BaseAdapter implements Filterable {

    private static final String TAG = "BaseRecipientAdapter";
    private static final int MAX_RESULTS = 10;

    private final Context context;
    private boolean showMobileOnly;
    private List<RecipientEntry> entries = Collections.emptyList();

    public BaseRecipientAdapter(Context context) {
        this.context = context;
    }

    // phone suggestions only; this adapter suggests e-mail addresses, where it makes no difference
    public void setShowMobileOnly(boolean showMobileOnly) {
        this.showMobileOnly = showMobileOnly;
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public RecipientEntry getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        RecipientEntry entry = getItem(position);
        TextView name = view.findViewById(android.R.id.text1);
        TextView address = view.findViewById(android.R.id.text2);
        String displayName = entry.getDisplayName();
        name.setText(TextUtils.isEmpty(displayName) ? entry.getDestination() : displayName);
        address.setText(entry.getDestination());
        return view;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<RecipientEntry> found = TextUtils.isEmpty(constraint)
                        ? Collections.<RecipientEntry>emptyList() : query(constraint.toString());
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                entries = results.values == null ? Collections.<RecipientEntry>emptyList()
                        : (List<RecipientEntry>) results.values;
                if (entries.isEmpty()) {
                    notifyDataSetInvalidated();
                } else {
                    notifyDataSetChanged();
                }
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                return resultValue instanceof RecipientEntry ? ((RecipientEntry) resultValue).getDestination()
                        : super.convertResultToString(resultValue);
            }
        };
    }

    private List<RecipientEntry> query(String constraint) {
        List<RecipientEntry> found = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();
        // Only the device's own email filter is queried here; the library's adapter also searches
        // further contact directories and merges their results.
        Uri uri = Uri.withAppendedPath(ContactsContract.CommonDataKinds.Email.CONTENT_FILTER_URI, Uri.encode(constraint));
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, new String[]{
                    ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.CommonDataKinds.Email.ADDRESS}, null, null, null);
            while (cursor != null && cursor.moveToNext() && found.size() < MAX_RESULTS) {
                String address = cursor.getString(1);
                if (!TextUtils.isEmpty(address)) {
                    found.add(new RecipientEntry(cursor.getString(0), address));
                }
            }
        } catch (RuntimeException e) {
            // no READ_CONTACTS permission, or no contacts provider
            Log.d(TAG, "no contact suggestions: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return found;
    }
}

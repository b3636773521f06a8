/*
 * Adapter that fills an item_app_instance view for each AppInstance, showing its title and its
 * icon, which Picasso loads. It reveals the is_ad marker when isAd is set and opens the store
 * listing for the entry's url on click. getCount follows the list passed to setData, which is
 * stored by reference, not copied, so later changes to the caller's list appear on the next
 * getView. getView inflates a fresh view on every call. getItem returns null and getItemId returns
 * 0, so items can't be looked up through the adapter.
 */
package com.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ads.control.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AppsAdapter   extends BaseAdapter {
    public ArrayList<AppInstance> appInstances = new ArrayList<>();
     Context context;
     public AppsAdapter( Context applicationContext){
         context = applicationContext;
     }
    @Override
    public int getCount() {
        return appInstances.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View view =((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_app_instance, null);

             ImageView logo = view.findViewById(R.id.icon);
             TextView title = view.findViewById(R.id.title);
             final AppInstance appInstance = appInstances.get(position);
             title.setText(appInstance.title);
             Picasso.get().load(appInstance.icon).into(logo);
             if(appInstance.isAd){
                 view.findViewById(R.id.is_ad).setVisibility(View.VISIBLE);
             }
             view.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View view) {
                     UtilsApp.openPlayStoreListing(context,appInstance.url);
                 }
             });

             return view;
     }

    public void setData(ArrayList<AppInstance> appInstances) {
         this.appInstances = appInstances;
    }
}

/*
 * Binds a list of AppWallItem entries to ListView rows, each showing an icon, a name and a
 * description. A row layout is inflated only when the ListView offers no recycled view, and its
 * child views are then cached in an AppWallViewHolder stored as the row's tag. The adapter shares
 * its item list with the caller, and release() drops every reference it holds.
 */
package com.torridex.commonlib.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torridex.commonlib.LayoutResources;
import com.torridex.commonlib.IdResources;

import java.util.List;

public class AppWallAdapter extends BaseAdapter {

    private Context context;
    private AppWallListener listener = null;
    private LayoutInflater inflater = null;
    private List items = null;

    public AppWallAdapter(AppWallListener listener, Context context, List items){
        this.listener = listener;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    /**
     * Called from the activity's onDestroy so the adapter keeps no reference to the context or the
     * list. Afterwards getCount, getItem and getView must not be called, because items is null.
     */
    public void release(){
        items = null;
        inflater = null;
        context = null;
        listener = null;
    }

    public int getCount(){
        return items.size();
    }

    public Object getItem(int position){
        return items.get(position);
    }

    /**
     * The id is simply the position, so row 2 has id 2 whatever item it shows.
     */
    public long getItemId(int position){
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent){
        AppWallViewHolder holder = null;

        // A new row gets its three child views looked up once. A recycled row reuses the holder
        // saved in its tag, so rows from this adapter always carry one.
        if(convertView == null){
            // The row is inflated with no parent, so it is not attached here. The ListView
            // attaches the returned view itself.
            convertView = inflater.inflate(LayoutResources.common_app_wall_list_item, null);
            holder = new AppWallViewHolder(this);
            holder.icon = (ImageView) convertView.findViewById(IdResources.app_icon);
            holder.name = (TextView) convertView.findViewById(IdResources.app_name_text);
            holder.description = (TextView) convertView.findViewById(IdResources.app_description);
            convertView.setTag(holder);
        }else{
            holder = (AppWallViewHolder) convertView.getTag();
        }

        // If the list has shrunk below this position, the row keeps its previous content instead
        // of throwing.
        if(position < items.size()){
            // Each entry is cast to AppWallItem, so the untyped list must hold only that type.
            holder.icon.setImageResource(((AppWallItem)items.get(position)).getIcon());
            holder.name.setText(((AppWallItem)items.get(position)).getName());
            holder.description.setText(((AppWallItem)items.get(position)).getDescription());
        }

        return convertView;
    }
}

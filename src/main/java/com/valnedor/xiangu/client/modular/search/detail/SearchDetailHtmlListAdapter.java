/*
 * Fills the article rows of the search result list. getView either takes the ViewHolder kept in a
 * recycled row's tag or inflates item_today_food_layout and caches its three views there. It then
 * sets the item's title and description and passes img to CscImageLoaderUtils with the big-image
 * options.
 */
package com.valnedor.xiangu.client.modular.search.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calreria.baseline.framework.comm.base.BaseListAdapter;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.client.meta.HomeSearchDetailResp;
import com.valnedor.xiangu.framework.util.CscImageLoaderUtils;

/**
 * Rows for the article (html) section of the search result: title, description and image.
 */
public class SearchDetailHtmlListAdapter extends BaseListAdapter<HomeSearchDetailResp.HomeSearchCommList> {

    public SearchDetailHtmlListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HomeSearchDetailResp.HomeSearchCommList info = getItem(position);
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Passing parent with false sizes the row by the list's layout params without
            // attaching it, since the list adds the returned view itself.
            convertView = layoutInflater.inflate(R.layout.item_today_food_layout, parent, false);
            holder.tv_today_food_info = (TextView) convertView.findViewById(R.id.tv_today_food_info);
            holder.tv_today_food_info_des = (TextView) convertView.findViewById(R.id.tv_today_food_info_des);
            holder.imgView_today_food_content = (ImageView) convertView.findViewById(R.id.imgView_today_food_content);
            // Keeping the holder in the tag lets a recycled row skip findViewById.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every field is set again on each call because a recycled row still shows the previous
        // item's text.
        holder.tv_today_food_info.setText(info.title);
        holder.tv_today_food_info_des.setText(info.description);
        // The big-image options reset the view before loading, so a reused row doesn't show the
        // old image while the new one loads; a value starting with "/" is loaded as a local file.
        CscImageLoaderUtils.displayImage(info.img, holder.imgView_today_food_content, CscImageLoaderUtils.LOADING_BIG_DISPLAY_OPTIONS);
        return convertView;
    }

    /**
     * Static, so a holder keeps no reference to the adapter.
     */
    public static class ViewHolder {
        TextView tv_today_food_info, tv_today_food_info_des;
        ImageView imgView_today_food_content;
    }

}

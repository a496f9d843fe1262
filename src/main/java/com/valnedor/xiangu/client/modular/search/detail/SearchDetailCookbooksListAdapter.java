/*
 * Binds each cookbook search result to a row using the view-holder pattern. The row layout is
 * inflated only when no recycled row is given, and its three child views are cached in the row's
 * tag. Later calls only rebind the title, ingredients and cover.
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
 * Rows for the cookbook section of the search result: cover, title and ingredients.
 */
public class SearchDetailCookbooksListAdapter extends BaseListAdapter<HomeSearchDetailResp.HomeSearchCookList> {

    public SearchDetailCookbooksListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HomeSearchDetailResp.HomeSearchCookList info = getItem(position);
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Reuses the layout of the user's own cookbook list; the ids looked up below must
            // exist in it.
            convertView = layoutInflater.inflate(R.layout.item_user_my_cookbooks_layout, parent, false);
            holder.imageView_cover = (ImageView) convertView.findViewById(R.id.imageView_cover);
            holder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
            holder.txt_ingredients = (TextView) convertView.findViewById(R.id.txt_ingredients);
            // The holder is stored on the row so recycled rows skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.txt_title.setText(info.title);
        holder.txt_ingredients.setText(info.ingredients);
        // Called on every bind, recycled rows included, so each row requests the cover of the item
        // it now shows.
        CscImageLoaderUtils.displayImage(info.cover, holder.imageView_cover, CscImageLoaderUtils.LOADING_BIG_DISPLAY_OPTIONS);
        return convertView;
    }

    /**
     * Fields are package-private and filled only when a new row is inflated.
     */
    public static class ViewHolder {
        ImageView imageView_cover;
        TextView txt_title, txt_ingredients;
    }

}

/*
 * Fills the talent rows of the search result. A recycled row is reused through the ViewHolder in
 * its tag; otherwise item_food_bigshot_layout is inflated and its two views are cached. Each call
 * then sets name and loads list_img with the big-image options.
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
 * Rows for the talent (大咖) section of the search result: name plus list image, in the talent row
 * of the food-bigshot list.
 */
public class SearchDetailTalentAdapter extends BaseListAdapter<HomeSearchDetailResp.HomeSearchTalentList> {

    public SearchDetailTalentAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HomeSearchDetailResp.HomeSearchTalentList info = getItem(position);
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // The row is not attached here (false); the list adds the returned view itself.
            convertView = layoutInflater.inflate(R.layout.item_food_bigshot_layout, parent, false);
            holder.txt_food_bigshot_name = (TextView) convertView.findViewById(R.id.txt_food_bigshot_name);
            holder.imgView_food_bigshot_content = (ImageView) convertView.findViewById(R.id.imgView_food_bigshot_content);
            // Stored so later calls with this recycled row find its views without another lookup.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both views are set on every call, so no value from the row's previous item is left over.
        holder.txt_food_bigshot_name.setText(info.name);
        CscImageLoaderUtils.displayImage(info.list_img, holder.imgView_food_bigshot_content, CscImageLoaderUtils.LOADING_BIG_DISPLAY_OPTIONS);
        return convertView;
    }

    /**
     * Static nested class: it holds only the two views, not the adapter.
     */
    public static class ViewHolder {
        TextView txt_food_bigshot_name;
        ImageView imgView_food_bigshot_content;
    }

}

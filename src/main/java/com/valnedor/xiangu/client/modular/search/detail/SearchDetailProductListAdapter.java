/*
 * Binds product search results to rows that show a title and an image, reusing recycled row views
 * through a ViewHolder kept in each view's tag.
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

public class SearchDetailProductListAdapter extends BaseListAdapter<HomeSearchDetailResp.HomeSearchCommList> {

    public SearchDetailProductListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HomeSearchDetailResp.HomeSearchCommList info = getItem(position);
        final ViewHolder holder;
        // A row is inflated only when no recycled view is offered. Otherwise its cached holder is
        // read back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_search_product_list_layout, parent, false);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.imgView_pic = (ImageView) convertView.findViewById(R.id.imgView_pic);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_name.setText(info.title);
        // The image is loaded from product_img on every bind, so a recycled row shows the current
        // item's picture.
        CscImageLoaderUtils.displayImage(info.product_img, holder.imgView_pic, CscImageLoaderUtils.LOADING_BIG_DISPLAY_OPTIONS);
        return convertView;
    }


    /**
     * Caches a row's two child views, so findViewById runs once per inflated row.
     */
    public static class ViewHolder {
        TextView tv_name;
        ImageView imgView_pic;
    }

}

/*
 * Binds each cookbook entry to a row that shows its title, ingredients and cover image. When a row
 * is first inflated, its child views are cached in a ViewHolder stored as the view's tag. Recycled
 * rows reuse that holder, so findViewById runs once per row view.
 */
package com.valnedor.xiangu.client.modular.user.mycookbook;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calreria.baseline.framework.comm.base.BaseListAdapter;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.client.meta.MyCookbooksResp;
import com.valnedor.xiangu.framework.util.CscImageLoaderUtils;

public class UserMyCookBooksListAdapter extends BaseListAdapter<MyCookbooksResp.MyCookbooksCookbookList>{
    public UserMyCookBooksListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyCookbooksResp.MyCookbooksCookbookList info = getItem(position);
        ViewHolder viewHolder;
        // A null convertView means there is no recycled row, so a new one is inflated and its
        // holder attached.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_user_my_cookbooks_layout, parent, false);
            viewHolder.txt_ingredients = (TextView) convertView.findViewById(R.id.txt_ingredients);
            viewHolder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
            viewHolder.imageView_cover = (ImageView) convertView.findViewById(R.id.imageView_cover);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.txt_ingredients.setText(info.ingredients);
        viewHolder.txt_title.setText(info.title);
        // The cover is handed to the image loader with the big loading display options, and the
        // reused ImageView is passed in.
        CscImageLoaderUtils.displayImage(info.cover, viewHolder.imageView_cover, CscImageLoaderUtils.LOADING_BIG_DISPLAY_OPTIONS);
        return convertView;
    }

    /**
     * Holds the row's child views so that binding a recycled row skips the lookups.
     */
    public static class ViewHolder {
        ImageView imageView_cover;
        TextView txt_title, txt_ingredients;
    }
}

/*
 * Binds each expert in the expert list to a row showing a large list image, an avatar and the
 * name. A row layout is inflated only when no reusable view is given. Its child views are cached
 * in a ViewHolder kept as the view tag, so recycled rows skip the lookups.
 */
package com.valnedor.xiangu.client.modular.healthy.master;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calreria.baseline.framework.comm.base.BaseListAdapter;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.client.meta.TalentListResp;
import com.valnedor.xiangu.framework.util.CscImageLoaderUtils;

/**
 * Description： 美食大咖列表adapter
 */
public class FoodBigShotListAdapter extends BaseListAdapter<TalentListResp.RecipeList> {
    public FoodBigShotListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        TalentListResp.RecipeList info = getItem(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_food_bigshot_layout, parent, false);
            viewHolder.txt_food_bigshot_name = (TextView) convertView.findViewById(R.id.txt_food_bigshot_name);
            viewHolder.imgView_food_bigshot_content = (ImageView) convertView.findViewById(R.id.imgView_food_bigshot_content);
            // The avatar field is bound to the circleImageView_master_head id, not an id that
            // matches the field's name.
            viewHolder.imgView_food_bigshot_head=(ImageView) convertView.findViewById(R.id.circleImageView_master_head);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // list_img fills the large picture with the big loading options and cover fills the avatar
        // with the middle options; both are set on every call, so a reused row is given this
        // item's images.
        CscImageLoaderUtils.displayImage(info.list_img, viewHolder.imgView_food_bigshot_content, CscImageLoaderUtils.LOADING_BIG_DISPLAY_OPTIONS);
        CscImageLoaderUtils.displayImage(info.cover, viewHolder.imgView_food_bigshot_head, CscImageLoaderUtils.LOADING_MIDDLE_DISPLAY_OPTIONS);


        viewHolder.txt_food_bigshot_name.setText(info.name);
        return convertView;
    }

    public static class ViewHolder {
        TextView txt_food_bigshot_name;
        ImageView imgView_food_bigshot_content;
        ImageView imgView_food_bigshot_head;
    }
}

/*
 * Binds each ingredient entry to a row showing its ingredient name and value, reusing inflated
 * rows through a ViewHolder kept in the view tag.
 */
package com.valnedor.xiangu.client.modular.user.foodlist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calreria.baseline.framework.comm.base.BaseListAdapter;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.client.meta.MyIngredientsCollectionListResp;

/**
 * ================================================================
 * Comments  ：【我的】 -》食材清单【键值列表】
 * ================================================================
 */

public class UserMyFoodDetailListAdapter extends BaseListAdapter<MyIngredientsCollectionListResp.MyIngredientsCollectionListList> {
    public UserMyFoodDetailListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyIngredientsCollectionListResp.MyIngredientsCollectionListList info = getItem(position);
        ViewHolder viewHolder;
        // Only a new row is inflated and has its two TextViews looked up. A recycled row reuses
        // the holder stored in its tag, so the setText calls below always overwrite the previous
        // row's text.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_user_my_food_detail_list_layout, parent, false);
            viewHolder.txt_value = (TextView) convertView.findViewById(R.id.txt_value);
            viewHolder.txt_ingredient_name = (TextView) convertView.findViewById(R.id.txt_ingredient_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.txt_ingredient_name.setText(info.ingredient_name);
        viewHolder.txt_value.setText(info.value);
        return convertView;
    }

    /**
     * Caches the two TextViews of one row so findViewById runs once per inflated view.
     */
    public static class ViewHolder {
        TextView txt_value;
        TextView txt_ingredient_name;
    }


}

/*
 * Binds ingredient entries, each with a logo and a name, to grid cells, using one of two item
 * layouts chosen once at construction. Cells are recycled through a ViewHolder stored as the view
 * tag, so each call after the first only rebinds the image and the text.
 */
package com.valnedor.xiangu.client.modular.food.classify;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calreria.baseline.framework.comm.base.BaseListAdapter;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.client.meta.CuisineIngredientsResp;
import com.valnedor.xiangu.framework.util.CscImageLoaderUtils;

public class FoodMenuClassifyAdapter extends BaseListAdapter<CuisineIngredientsResp.Ingredients.DataList> {
    /**
     * When true, the search-styled item layout is used; the flag is fixed for the adapter's life,
     * so every recycled cell shares one layout.
     */
    private boolean styleSearch;

    public FoodMenuClassifyAdapter(Context context, boolean styleSearch) {
        super(context);
        this.styleSearch = styleSearch;
    }

    public static class ViewHolder {
        ImageView imageView_classify_pic;
        TextView txt_customer_name;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CuisineIngredientsResp.Ingredients.DataList info = getItem(position);
        ViewHolder viewHolder;

        // A cell is inflated and its child views cached in a holder only when no recycled view is
        // passed in; otherwise the holder saved by setTag is taken back, which avoids repeating
        // findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            if (styleSearch) {
                convertView = layoutInflater.inflate(R.layout.item_food_menu_classify_search_layout, parent, false);
            } else {
                convertView = layoutInflater.inflate(R.layout.item_food_menu_classify_layout, parent, false);
            }
            viewHolder.imageView_classify_pic = (ImageView) convertView.findViewById(R.id.imageView_classify_pic);
            viewHolder.txt_customer_name = (TextView) convertView.findViewById(R.id.txt_customer_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Image and text are set on every call, recycled cells included, so content left from an
        // earlier position is overwritten.
        CscImageLoaderUtils.displayImage(info.logo, viewHolder.imageView_classify_pic, CscImageLoaderUtils.LOADING_MIDDLE_DISPLAY_OPTIONS);
        viewHolder.txt_customer_name.setText(info.name);
        return convertView;
    }

}

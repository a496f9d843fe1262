/*
 * Binds each recipe of an expert's detail list to a row showing its image, title, description and
 * a recommended tag. getView inflates the row layout only when no view is offered for reuse and
 * caches the child views in a ViewHolder stored as the view's tag, so a recycled row skips the
 * findViewById lookups. Every field is set on each call, so a reused row shows only the current
 * item's data.
 */
package com.valnedor.xiangu.client.modular.healthy.master;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calreria.baseline.framework.comm.base.BaseListAdapter;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.client.meta.TalentResp;
import com.valnedor.xiangu.framework.util.CscImageLoaderUtils;

/**
 * Description： 美食大咖列表adapter
 */
public class FoodBigShotDetailListAdapter extends BaseListAdapter<TalentResp.CookList> {
    public FoodBigShotDetailListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        TalentResp.CookList info = getItem(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_food_bigshot_detail_layout, parent, false);
            viewHolder.txt_food_bigshot_detail_tig = (TextView) convertView.findViewById(R.id.txt_food_bigshot_detail_tig);
            viewHolder.txt_food_bigshot_detail_name = (TextView) convertView.findViewById(R.id.txt_food_bigshot_detail_name);
            viewHolder.tv_food_bigshot_detail_info = (TextView) convertView.findViewById(R.id.tv_food_bigshot_detail_info);
            viewHolder.imgView_food_bigshot_detail_content = (ImageView) convertView.findViewById(R.id.imgView_food_bigshot_detail_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CscImageLoaderUtils.displayImage(info.img, viewHolder.imgView_food_bigshot_detail_content, CscImageLoaderUtils.LOADING_BIG_DISPLAY_OPTIONS);
        // The tag shows only when recommend is the string "1"; any other value, null included,
        // hides it with INVISIBLE, which keeps its layout space. Both branches set visibility
        // because a reused row may still carry the previous item's state.
        if("1".equals(info.recommend)){
            viewHolder.txt_food_bigshot_detail_tig.setVisibility(View.VISIBLE);
        }else{
            viewHolder.txt_food_bigshot_detail_tig.setVisibility(View.INVISIBLE);
        }

        viewHolder.txt_food_bigshot_detail_name.setText(info.title);
        viewHolder.tv_food_bigshot_detail_info.setText(info.description);
        return convertView;
    }

    /**
     * Holds a row's child views, looked up once when the row is inflated and fetched again through
     * the view tag.
     */
    public static class ViewHolder {
        TextView txt_food_bigshot_detail_tig;
        TextView txt_food_bigshot_detail_name;
        TextView tv_food_bigshot_detail_info;
        ImageView imgView_food_bigshot_detail_content;
    }
}

/*
 * Binds today's recommended entries to recycled list rows, showing an image, a title, a subtitle
 * and a tag marker. The marker is visible only for items flagged as recommended. Child views are
 * cached in a ViewHolder kept in the row's tag. The adapter has no click handling, because the
 * owning fragment handles item taps.
 */
package com.valnedor.xiangu.client.modular.surprise.recommend;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calreria.baseline.framework.comm.base.BaseListAdapter;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.client.meta.SurpriseTodayRecommendResp;
import com.valnedor.xiangu.framework.util.CscImageLoaderUtils;

public class SurpriseRecommentTodayAdapter extends BaseListAdapter<SurpriseTodayRecommendResp.SurpriseTodayRecommendList> {
    public SurpriseRecommentTodayAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SurpriseTodayRecommendResp.SurpriseTodayRecommendList info = getItem(position);
        ViewHolder viewHolder;
        // A fresh row is inflated only when no recycled view is supplied, and its children are
        // looked up once into the holder.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_main_surprise_rec_today_layout, parent, false);
            viewHolder.txt_food_bigshot_detail_tig = (TextView) convertView.findViewById(R.id.txt_food_bigshot_detail_tig);
            viewHolder.txt_food_bigshot_detail_name = (TextView) convertView.findViewById(R.id.txt_food_bigshot_detail_name);
            viewHolder.tv_food_bigshot_detail_info = (TextView) convertView.findViewById(R.id.tv_food_bigshot_detail_info);
            viewHolder.imgView_food_bigshot_detail_content = (ImageView) convertView.findViewById(R.id.imgView_food_bigshot_detail_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The image is loaded with the big-image display options. A reused row is re-pointed at
        // the new url.
        CscImageLoaderUtils.displayImage(info.img, viewHolder.imgView_food_bigshot_detail_content, CscImageLoaderUtils.LOADING_BIG_DISPLAY_OPTIONS);

        // Comparing against the literal first treats a null flag as not recommended. For example,
        // "1" shows the tag, while "0" or null hides it.
        if ("1".equals(info.recommend)) {
            viewHolder.txt_food_bigshot_detail_tig.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the tag's space, so titles line up across rows.
            viewHolder.txt_food_bigshot_detail_tig.setVisibility(View.INVISIBLE);

        }
        viewHolder.txt_food_bigshot_detail_name.setText(info.title);
        viewHolder.tv_food_bigshot_detail_info.setText(info.subtitle);

        return convertView;
    }

    /**
     * Caches one row's views so that recycled rows skip the view lookups.
     */
    public static class ViewHolder {
        TextView txt_food_bigshot_detail_tig;
        TextView txt_food_bigshot_detail_name;
        TextView tv_food_bigshot_detail_info;
        ImageView imgView_food_bigshot_detail_content;
    }

}

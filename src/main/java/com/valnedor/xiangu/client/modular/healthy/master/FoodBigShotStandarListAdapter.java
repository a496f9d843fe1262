/*
 * Binds the rows of an expert's standard list, where index 0 holds an introduction entry and later
 * indexes hold recipes with a subtitle, a like count and a header block. getView reuses rows
 * through a ViewHolder kept as the view tag. It sets every field on each call, so recycled rows
 * show only the current item.
 */
package com.valnedor.xiangu.client.modular.healthy.master;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calreria.baseline.framework.comm.base.BaseListAdapter;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.client.meta.TalentStandardResp;
import com.valnedor.xiangu.framework.util.CscImageLoaderUtils;

/**
 * Description： 美食大咖标准列表adapter
 */
public class FoodBigShotStandarListAdapter extends BaseListAdapter<TalentStandardResp.StandardList> {
    public FoodBigShotStandarListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        TalentStandardResp.StandardList info = getItem(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_food_bigshot_standard_layout, parent, false);
            viewHolder.tv_food_bigshot_subtitle = (TextView) convertView.findViewById(R.id.tv_food_bigshot_subtitle);
            viewHolder.tv_master_like_count=(TextView) convertView.findViewById(R.id.tv_master_like_count);
            viewHolder.rl_master_recommend_head=convertView.findViewById(R.id.rl_master_recommend_head);

            viewHolder.txt_food_bigshot_title = (TextView) convertView.findViewById(R.id.txt_food_bigshot_title);
            viewHolder.imgView_food_bigshot_content = (ImageView) convertView.findViewById(R.id.imgView_food_bigshot_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Index 0 is the introduction entry that FoodBigShotStandardListActivity inserts with only
        // an image and a title, so its subtitle and the rl_master_recommend_head block are hidden
        // with GONE and take no space. Both branches are needed since a recycled row may have been
        // shown at index 0 before.
        if(position==0){
            viewHolder.rl_master_recommend_head.setVisibility(View.GONE);
            viewHolder.tv_food_bigshot_subtitle.setVisibility(View.GONE);
        }else{
            viewHolder.rl_master_recommend_head.setVisibility(View.VISIBLE);
            viewHolder.tv_food_bigshot_subtitle.setVisibility(View.VISIBLE);
        }
        CscImageLoaderUtils.displayImage(info.img, viewHolder.imgView_food_bigshot_content, CscImageLoaderUtils.LOADING_BIG_DISPLAY_OPTIONS);
        viewHolder.tv_food_bigshot_subtitle.setText(info.subtitle);
        viewHolder.txt_food_bigshot_title.setText(info.title);
        viewHolder.tv_master_like_count.setText(info.like_count);
        return convertView;
    }

    /**
     * rl_master_recommend_head is held as a plain View because only its visibility is changed.
     */
    public static class ViewHolder {
        TextView txt_food_bigshot_title;
        TextView tv_food_bigshot_subtitle;
        ImageView imgView_food_bigshot_content;
        TextView tv_master_like_count;
        View rl_master_recommend_head;

    }
}

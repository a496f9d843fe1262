/*
 * Binds new-product entries to reusable list rows, filling in an image, a title and a subtitle.
 * One text view in each row gets a click listener that asks TagUtil for a navigation intent built
 * from the item's tag id, title, id and resource url, and starts that intent when one is returned.
 * Inflated views are cached in a ViewHolder kept in the row's tag.
 */
package com.valnedor.xiangu.client.modular.surprise.recommend;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calreria.baseline.framework.comm.base.BaseListAdapter;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.TagUtil;
import com.valnedor.xiangu.client.meta.SurpriseNewProductResp;
import com.valnedor.xiangu.framework.util.CscImageLoaderUtils;

public class SurpriseRecommentNewProductAdapter extends BaseListAdapter<SurpriseNewProductResp.SurpriseNewProductList> {
    public SurpriseRecommentNewProductAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SurpriseNewProductResp.SurpriseNewProductList info = getItem(position);
        ViewHolder viewHolder;
        // A row is inflated only when no recycled view is passed in, and its child views are
        // looked up once and cached in the holder.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_main_surprise_rec_new_product, parent, false);
            viewHolder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            viewHolder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
            viewHolder.txt_sure_edit_info = (TextView) convertView.findViewById(R.id.txt_sure_edit_info);
            viewHolder.imageView_toolschoose_pic = (ImageView) convertView.findViewById(R.id.imageView_toolschoose_pic);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The image loads asynchronously with the big-image display options.
        CscImageLoaderUtils.displayImage(info.img, viewHolder.imageView_toolschoose_pic, CscImageLoaderUtils.LOADING_BIG_DISPLAY_OPTIONS);
        viewHolder.txt_name.setText(info.title);
        viewHolder.txt_subtitle.setText(info.subtitle);
        // The listener is replaced on every bind, so a recycled row never keeps an earlier item's
        // position.
        viewHolder.txt_sure_edit_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is read again at click time, and its resource must be non-null for the
                // url to be read.
                Intent intent = TagUtil.getGotoIntent(context,getItem(position).tag_id,getItem(position).title,getItem(position).id,getItem(position).resource.url);
                // A null intent means TagUtil found no destination, and then the click does
                // nothing.
                if (intent != null) {
                    context.startActivity(intent);
                }
            }
        });

        return convertView;
    }

    /**
     * Holds the child views of one row so that a reused row skips the findViewById calls.
     */
    public static class ViewHolder {
         TextView txt_name;
         TextView txt_subtitle;
         TextView txt_sure_edit_info;
         ImageView imageView_toolschoose_pic;

    }

}

/*
 * Binds each gift entry to a row that shows its validity period, its title with its value, a title
 * image and a head image. New rows are inflated and their child views cached in a ViewHolder set
 * as the view's tag. Recycled rows reuse that holder, and every visible field is set again on each
 * bind, so no value from an earlier row is left behind.
 */
package com.valnedor.xiangu.client.modular.user.myinvitation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calreria.baseline.framework.comm.base.BaseListAdapter;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.client.meta.InvitationIndexResp;
import com.valnedor.xiangu.framework.util.CscImageLoaderUtils;

public class UserInvitationAdapter extends BaseListAdapter<InvitationIndexResp.InvitationIndexGiftList>{

    public UserInvitationAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InvitationIndexResp.InvitationIndexGiftList info = getItem(position);
        ViewHolder viewHolder = null;
        // Without a recycled view, a fresh row is inflated and its four child views are looked up
        // once.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_user_invitation_layout, parent, false);
            viewHolder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
            viewHolder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
            viewHolder.imgView_head = (ImageView) convertView.findViewById(R.id.imgView_head);
            viewHolder.imgView_title = (ImageView) convertView.findViewById(R.id.imgView_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The period is built from the two timestamps as given; created_at "A" and expired_at "B"
        // display as "有效期:A-B".
        viewHolder.txt_time.setText("有效期:" + info.created_at + "-"+info.expired_at);
        // The title and value are joined by a single space.
        viewHolder.txt_title.setText(info.title + " "+info.value);
        CscImageLoaderUtils.displayImage(info.title_img, viewHolder.imgView_title, CscImageLoaderUtils.LOADING_BIG_DISPLAY_OPTIONS);
        CscImageLoaderUtils.displayImage(info.img, viewHolder.imgView_head, CscImageLoaderUtils.LOADING_BIG_DISPLAY_OPTIONS);
        return convertView;
    }

    /**
     * Caches the row's two text views and two image views for reuse when a row is recycled.
     */
    public static class ViewHolder {
        TextView txt_time, txt_title;
        ImageView imgView_head, imgView_title;
    }
}

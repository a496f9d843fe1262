/*
 * Binds each tip to a row that shows its question and answer. Rows are reused through a ViewHolder
 * stored in the view's tag, so views are looked up only when a row is first inflated.
 */
package com.valnedor.xiangu.client.modular.user.product;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calreria.baseline.framework.comm.base.BaseListAdapter;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.client.meta.MyProductsToolsResp;

public class UserMyProductToolsListAdapter extends BaseListAdapter<MyProductsToolsResp.MyProductsToolsList> {


    public UserMyProductToolsListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	final MyProductsToolsResp.MyProductsToolsList info = getItem(position);
        ViewHolder viewHolder;
        // Inflate and look up views once per new row, then keep the holder in the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_user_my_product_tools_layout, parent, false);
        
            viewHolder.txt_q = (TextView) convertView.findViewById(R.id.txt_q) ;
            viewHolder.txt_a = (TextView) convertView.findViewById(R.id.txt_a) ;
            
            convertView.setTag(viewHolder);
        } else {
            // A recycled row gets back the holder saved when it was inflated.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Both texts are set on every bind, so a recycled row never keeps the previous item's
        // question or answer.
        viewHolder.txt_a.setText(info.answer);
        viewHolder.txt_q.setText(info.question);
       
        return convertView;
    }


    /**
     * Holds the question and answer views of one row.
     */
    public static class ViewHolder {
    	TextView txt_q,txt_a ;
    }


}

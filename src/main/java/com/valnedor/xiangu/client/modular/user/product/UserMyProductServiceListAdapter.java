/*
 * Binds each service point to a row that shows its name, a tappable phone line and its repair
 * address. Inflated rows are reused through a ViewHolder kept in the view's tag. Tapping the phone
 * line passes that item's tel to SystemManageUtil.call.
 */
package com.valnedor.xiangu.client.modular.user.product;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calreria.baseline.framework.comm.base.BaseListAdapter;
import com.calreria.baseline.framework.util.SystemManageUtil;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.client.meta.MyProductsServiceResp;

public class UserMyProductServiceListAdapter extends BaseListAdapter<MyProductsServiceResp.MyProductsServiceList> {


    public UserMyProductServiceListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	final MyProductsServiceResp.MyProductsServiceList info = getItem(position);
        ViewHolder viewHolder;
        // A new row is inflated once, its three TextViews are looked up, and the holder is stored
        // in the tag for later reuse.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_user_my_product_service_layout, parent, false);
        
            viewHolder.txt_strUnitName = (TextView) convertView.findViewById(R.id.txt_strUnitName) ;
            viewHolder.txt_vecTelList = (TextView) convertView.findViewById(R.id.txt_vecTelList) ;
            viewHolder.txt_strAddress = (TextView) convertView.findViewById(R.id.txt_strAddress) ;
            
            convertView.setTag(viewHolder);
        } else {
            // A recycled row reuses its holder, so findViewById is skipped.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.txt_strUnitName.setText(info.title);
        viewHolder.txt_vecTelList.setText("拨打电话:"+info.tel);
        // The listener is set again on every bind, so a recycled row dials the current item's
        // number and not the one it showed before.
        viewHolder.txt_vecTelList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SystemManageUtil.call(context, info.tel);
			}
		});
        
        viewHolder.txt_strAddress.setText("维修地址:"+info.address);
        return convertView;
    }


    /**
     * Holds the looked-up views for one row; getView creates it and stores it as the row's tag.
     */
    public static class ViewHolder {
    	TextView txt_strUnitName,txt_vecTelList,txt_strAddress ;
    }


}

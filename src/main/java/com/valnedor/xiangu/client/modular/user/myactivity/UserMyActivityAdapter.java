/*
 * Lists the activities the user took part in, drawing each row with one of two layouts. Rows whose
 * delivery_status and status are both "1" use the edit-info layout; its button opens a dialog for
 * name, phone, address and postcode, which is posted with the row's id. Every other row uses the
 * address layout, whose button is shown only when status is "1". getItemViewType and
 * getViewTypeCount make the list recycle a row only into one of the same type, which is what makes
 * the holder casts in getView hold.
 */
package com.valnedor.xiangu.client.modular.user.myactivity;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calreria.baseline.framework.comm.base.BaseListAdapter;
import com.calreria.baseline.framework.util.DateUtil;
import com.calreria.baseline.framework.util.StringUtil;
import com.calreria.baseline.framework.util.ToastUtil;
import com.calreria.baseline.framework.util.log.LogUtil;
import com.loopj.android.http.RequestParams;
import com.valnedor.xiangu.ApiConfig;
import com.valnedor.xiangu.DataConfig;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.client.meta.MyActivityResp;
import com.valnedor.xiangu.framework.util.CscImageLoaderUtils;
import com.valnedor.xiangu.framework.util.view.DiyDialogUtils;

/**
 * @Desc: 我参与的活动
 */
public class UserMyActivityAdapter extends BaseListAdapter<MyActivityResp.MyActivityList> {
    /**
     * View type for rows with both delivery_status and status equal to "1"; TYPE_CUSTOMER covers
     * every other row.
     */
    public static final int TYPE_MASTER = 0;
    public static final int TYPE_CUSTOMER = 1;

    public UserMyActivityAdapter(Context context) {
        super(context);
    }

    /**
     * The type depends only on the row's own fields, so a position changes type only when its data
     * changes.
     */
    @Override
    public int getItemViewType(int position) {
        // Example: delivery_status "1" with status "0" gives TYPE_CUSTOMER, as does
        // delivery_status "0" with status "1". A null value fails equals and also gives
        // TYPE_CUSTOMER.
        if ("1".equals(getItem(position).delivery_status) && "1".equals(getItem(position).status)) {// 是否配送
            return TYPE_MASTER;
        } else {
            return TYPE_CUSTOMER;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two constants above, since the list uses this count to keep a separate
        // recycle pool per type.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyActivityResp.MyActivityList info = getItem(position);
        int type = getItemViewType(position);
        ViewHolderMaster viewHolderMaster = null;
        ViewHolderCustomer viewHolderCustomer = null;
        // A new row is inflated from the layout for its type, and its holder is stored in the tag.
        // A recycled row is, by the type count above, of the same type, so its tag is cast to the
        // matching holder.
        if (convertView == null) {
            switch (type) {
                case TYPE_MASTER:
                    viewHolderMaster = new ViewHolderMaster();
                    convertView = layoutInflater.inflate(R.layout.item_user_my_activity_style2, parent, false);
                    viewHolderMaster.imageView_toolschoose_pic = (ImageView) convertView.findViewById(R.id.imageView_toolschoose_pic);
                    viewHolderMaster.btn_sure_edit_info = (TextView) convertView.findViewById(R.id.btn_sure_edit_info);
                    viewHolderMaster.txt_price = (TextView) convertView.findViewById(R.id.txt_price);
                    viewHolderMaster.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
                    viewHolderMaster.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
                    viewHolderMaster.txt_tips = (TextView) convertView.findViewById(R.id.txt_tips);
                    convertView.setTag(viewHolderMaster);
                    break;
                case TYPE_CUSTOMER:
                    viewHolderCustomer = new ViewHolderCustomer();
                    convertView = layoutInflater.inflate(R.layout.item_user_my_activity_style1, parent, false);
                    viewHolderCustomer.imageView_toolschoose_pic = (ImageView) convertView.findViewById(R.id.imageView_toolschoose_pic);
                    viewHolderCustomer.btn_sure_address = (TextView) convertView.findViewById(R.id.btn_sure_address);
                    viewHolderCustomer.txt_price = (TextView) convertView.findViewById(R.id.txt_price);
                    viewHolderCustomer.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
                    viewHolderCustomer.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
                    viewHolderCustomer.txt_tips = (TextView) convertView.findViewById(R.id.txt_tips);
                    convertView.setTag(viewHolderCustomer);
                    break;
            }
        } else {
            switch (type) {
                case TYPE_MASTER:
                    LogUtil.e("TYPE_MASTER = ", type + "TYPE_MASTER");
                    viewHolderMaster = (ViewHolderMaster) convertView.getTag();
                    break;
                case TYPE_CUSTOMER:
                    LogUtil.e("TYPE_MASTER = ", type + "TYPE_CUSTOMER");
                    viewHolderCustomer = (ViewHolderCustomer) convertView.getTag();
                    break;
            }
        }

        switch (type) {
            case TYPE_MASTER:
                // Both types show the seckill image, title and audit status. The price is the unit
                // followed by the value. The seckill time is formatted as year, month and day
                // after the application-time label.
                CscImageLoaderUtils.displayImage(info.seckill.img, viewHolderMaster.imageView_toolschoose_pic, CscImageLoaderUtils.LOADING_MIDDLE_DISPLAY_OPTIONS);
                viewHolderMaster.txt_name.setText(info.seckill.title);
                viewHolderMaster.txt_tips.setText(info.audit_seckill_status);
                viewHolderMaster.txt_price.setText(info.seckill.product_unit + info.seckill.product_value);
                viewHolderMaster.txt_time.setText("申请时间：" + (DateUtil.formatDate(DateUtil.getTimeStampNowTime(info.seckill.time), ("yyyy年MM月dd日"))));
                // The listener is set on every bind so a recycled button never keeps a stale one.
                // The dialog sends the address for this row's activity id.
                viewHolderMaster.btn_sure_edit_info.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showAddressDialog(info.id);
                    }
                });
                break;
            case TYPE_CUSTOMER:
                CscImageLoaderUtils.displayImage(info.seckill.img, viewHolderCustomer.imageView_toolschoose_pic, CscImageLoaderUtils.LOADING_MIDDLE_DISPLAY_OPTIONS);
                viewHolderCustomer.txt_name.setText(info.seckill.title);
                viewHolderCustomer.txt_price.setText(info.seckill.product_unit + info.seckill.product_value);
                viewHolderCustomer.txt_time.setText("申请时间：" + (DateUtil.formatDate(DateUtil.getTimeStampNowTime(info.seckill.time), ("yyyy年MM月dd日"))));
                viewHolderCustomer.txt_tips.setText(info.audit_seckill_status);
                // Visibility is set on every bind in both branches, so a recycled row never keeps
                // the previous row's button state.
                if ("1".equals(getItem(position).status)) {
                    viewHolderCustomer.btn_sure_address.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    viewHolderCustomer.btn_sure_address.setVisibility(View.VISIBLE);
                } else {
                    viewHolderCustomer.btn_sure_address.setVisibility(View.GONE);
                }

                break;
        }
        return convertView;
    }

    /**
     * 编辑信息
     */
    private void showAddressDialog(final String id) {
        // The dialog's own click listener only dismisses it. The submit button is wired separately
        // below and uses the id of the row that opened the dialog.
        View rView = LayoutInflater.from(context).inflate(R.layout.user_my_activity_dailog_layout, null);
        final EditText edtTxt_name = (EditText) rView.findViewById(R.id.edtTxt_name);
        final EditText edtTxt_address = (EditText) rView.findViewById(R.id.edtTxt_address);
        final EditText edtTxt_code = (EditText) rView.findViewById(R.id.edtTxt_code);
        final EditText edtTxt_tel = (EditText) rView.findViewById(R.id.edtTxt_tel);
        // The returned dialog is kept so the submit handler can dismiss it.
        final Dialog dialog = DiyDialogUtils.showDialog(context, new DiyDialogUtils.OnDialogClickListener() {

            @Override
            public void onDialogClick(Dialog dialog) {
                dialog.dismiss();
            }
        }, rView);
        rView.findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are checked in order: name, phone, address, postcode. The first empty one
                // shows a toast and leaves the dialog open. Only when all are filled does it send
                // the address (onSuccess then toasts success) and close.
                if (StringUtil.isEmpty(edtTxt_name.getText().toString())) {
                    ToastUtil.shortShow("请填写姓名");
                } else if (StringUtil.isEmpty(edtTxt_tel.getText().toString())) {
                    ToastUtil.shortShow("请填写手机");
                } else if (StringUtil.isEmpty(edtTxt_address.getText().toString())) {
                    ToastUtil.shortShow("请填写地址");
                } else if (StringUtil.isEmpty(edtTxt_code.getText().toString())) {
                    ToastUtil.shortShow("请填写邮编");
                } else {
                    // The token comes straight from the stored login info, so a logged-in user is
                    // expected here. The dialog closes as soon as the request is sent, before any
                    // reply arrives.
                    sendRequest(ApiConfig.MY_ACTIVITY_PROFILE_UPDATE, new RequestParams("token", DataConfig.getInstance().getUserLoginInfo().token, "id", id,
                            "name", edtTxt_name.getText().toString(), "phone", edtTxt_tel.getText().toString(),
                            "address", edtTxt_address.getText().toString(), "zip_code", edtTxt_code.getText().toString()), true);
                    dialog.dismiss();
                }
            }

        });

    }

    @Override
    public void onSuccess(String url, String result, String message) {
        // The success toast is shown without checking the url; the profile update is the only
        // request this adapter sends.
        super.onSuccess(url, result, message);
        ToastUtil.shortShow("信息提交成功");
    }

    /**
     * Holds the views of the edit-info layout. It differs from ViewHolderCustomer only in its
     * button field.
     */
    public static class ViewHolderMaster {
        ImageView imageView_toolschoose_pic;
        TextView btn_sure_edit_info, txt_price, txt_name, txt_time, txt_tips;
    }

    /**
     * Holds the views of the address layout, whose button is btn_sure_address.
     */
    public static class ViewHolderCustomer {
        ImageView imageView_toolschoose_pic;
        TextView btn_sure_address, txt_price, txt_name, txt_time, txt_tips;
    }

}

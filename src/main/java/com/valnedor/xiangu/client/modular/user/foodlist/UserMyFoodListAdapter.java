/*
 * Adapter for the swipeable rows of saved ingredient lists, each showing a cookbook name and a
 * delete button. A click on the delete button records the row position in delIndex and posts a
 * delete request with the item's id. onSuccess for that request removes the entry at delIndex,
 * redraws the list and shows the server message. delIndex links the click to the later reply, so
 * the list order must not change in between.
 */
package com.valnedor.xiangu.client.modular.user.foodlist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calreria.baseline.framework.comm.base.BaseListSwipetAdapter;
import com.calreria.baseline.framework.util.ToastUtil;
import com.loopj.android.http.RequestParams;
import com.valnedor.xiangu.ApiConfig;
import com.valnedor.xiangu.DataConfig;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.client.meta.MyIngredientsCollectionResp;
import com.valnedor.xiangu.client.meta.UserLoginInfoResp;

/**
 * ================================================================
 * Comments  ：【我的】 -》食材清单
 * ================================================================
 */
public class UserMyFoodListAdapter extends BaseListSwipetAdapter<MyIngredientsCollectionResp.MyIngredientsCollectionList> {

    /**
     * Position of the row awaiting deletion, or -1 when none is pending.
     */
    private int delIndex = -1;

    public UserMyFoodListAdapter(Context context) {
        super(context);
    }

    @Override
    public void fillValues(int position, View convertView) {
        TextView txt_cookbook_name = (TextView) convertView.findViewById(R.id.txt_cookbook_name);
        txt_cookbook_name.setText(getItem(position).cookbook_name);
        // A recycled row shows another position, so its delete button is told the current one.
        convertView.findViewById(R.id.txt_del).setTag(position);
    }

    @Override
    public View generateView(final int position, ViewGroup parent) {
        View itemView = layoutInflater.inflate(R.layout.item_user_my_food_list_layout, parent, false);
        itemView.findViewById(R.id.txt_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delIndex = (Integer) v.getTag();
                // The position comes from the last fillValues of this row view.
                doReq(getItem(delIndex).id);
            }
        });
        return itemView;
    }

    /**
     * Every row uses the view with id swipe as its swipe layout.
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

    private void doReq(String id) {
        // No request is sent without a logged-in user holding a token. The id must be a decimal
        // integer string for parseInt.
        UserLoginInfoResp userResp = DataConfig.getInstance().getUserLoginInfo();
        if (userResp != null && userResp.user != null && userResp.token != null) {
            RequestParams requestParams = new RequestParams();
            requestParams.put("token", userResp.token);
            requestParams.put("id", Integer.parseInt(id));
            sendRequest(ApiConfig.MY_INGREDIENTSCOLLECTION_DELET, requestParams, true);
        }
    }

    @Override
    public void onSuccess(String url, String result, String message) {
        super.onSuccess(url, result, message);
        if (url.equals(ApiConfig.MY_INGREDIENTSCOLLECTION_DELET)) {
            // Removal goes by the stored index rather than by id, and the index is then reset to
            // -1.
            getData().remove(delIndex);
            notifyDataSetChanged();
            delIndex = -1;
            ToastUtil.shortShow(message);
        }
    }
}

/*
 * Shows one food expert's profile as a list header followed by a paged list of that expert's
 * recipes, fetched from the TALENT endpoint by the id passed in the launching intent. initViews
 * reads the id and sends the first request. onRefresh and onLoadMore set the inherited page and
 * isRefresh fields before calling doReq again. Each reply reaches onSuccess, which fills the
 * adapter through refreshAdapterData and then the header through initHeadData, both using the
 * adapter and headView that setAdapter creates.
 */
package com.valnedor.xiangu.client.modular.healthy.master;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calreria.baseline.framework.comm.base.BaseTitleListActivity;
import com.calreria.baseline.framework.net.HttpUtils;
import com.calreria.baseline.framework.util.JsonUtil;
import com.loopj.android.http.RequestParams;
import com.valnedor.xiangu.ApiConfig;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.TagUtil;
import com.valnedor.xiangu.client.meta.TalentResp;
import com.valnedor.xiangu.framework.util.CscImageLoaderUtils;

public class FoodBigShotDetailListActivity extends BaseTitleListActivity implements AdapterView.OnItemClickListener,
        View.OnClickListener {
    private FoodBigShotDetailListAdapter adapter;
    private String id;
    private TalentResp talentResp;
    private View headView;

    /**
     * 初始化页面
     */
    @Override
    public void initViews() {
        setContentView(R.layout.comm_xlistview_layout);
        id = getIntent().getStringExtra("id");
        setupBaseListView(true, true);
        setTitle("美食大咖");
        mListView.setOnItemClickListener(this);
        doReq();
    }

    /**
     * Sends the expert id and current page as query parameters; the intent's id extra has to be a
     * numeric string, since Integer.parseInt throws on null or non-digits.
     */
    private void doReq() {
        RequestParams params = new RequestParams();
        params.put("id", Integer.parseInt(id));
        params.put("page", page);
        sendRequest(HttpUtils.HttpMethod.GET, ApiConfig.TALENT, params, false);
    }

    @Override
    public void onSuccess(String method, String content, String encode) {
        super.onSuccess(method, content, encode);
        // Replies from other endpoints are ignored; rows are filled first because
        // refreshAdapterData is what stores talentResp for initHeadData to read.
        if (method.equals(ApiConfig.TALENT)) {
            TalentResp resp = JsonUtil.fromJson(content, TalentResp.class);
            refreshAdapterData(resp);
            initHeadData();
        }
    }

    private void refreshAdapterData(TalentResp resp) {
        // A first page or a pull-to-refresh replaces the rows; other pages append, e.g. onLoadMore
        // with page 2 keeps page 1's rows and adds below them.
        if (page == 1 || isRefresh) {
            adapter.removeAll();
        }
        // Stored even when null; initHeadData then leaves the header as it was.
        this.talentResp = resp;
        if (resp != null) {
            if (resp.cook_list != null && resp.cook_list.size() > 0) {
                adapter.addAll(resp.cook_list);
            } else {
                mListView.setFootHintViewTextNoMoreData();
            }
        } else {
            mListView.setFootHintViewTextNoMoreData();
        }

    }

    private void initHeadData() {
        // Header views are only touched when the reply carried talent_info, so a reply without it
        // leaves the shown profile unchanged.
        if (talentResp != null) {
            if (talentResp.talent_info != null) {
                CscImageLoaderUtils.displayImage(talentResp.talent_info.column_img, (ImageView) headView.findViewById(R.id.imgView_food_bigshot_detail_head_content),
                        CscImageLoaderUtils.LOADING_BIG_DISPLAY_OPTIONS);
                CscImageLoaderUtils.displayImage(talentResp.talent_info.cover, (ImageView) headView.findViewById(R.id.imgView_food_bigshot_detail_head),
                        CscImageLoaderUtils.LOADING_MIDDLE_DISPLAY_OPTIONS);
                ((TextView) headView.findViewById(R.id.txt_food_bigshot_detail_head_name)).setText(talentResp.talent_info.name);
                ((TextView) headView.findViewById(R.id.tv_food_bigshot_detail_head_info)).setText(talentResp.talent_info.description);
            }
        }
    }

    private void initListHeadView() {
        // Inflated without a parent and added to the list from setAdapter before the adapter is
        // set, the order older ListView versions require for header rows.
        headView = LayoutInflater.from(this).inflate(R.layout.item_food_bigshot_detail_head_layout, null);
        mListView.addHeaderView(headView);
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        page = 1;
        doReq();
    }

    @Override
    public void onLoadMore() {
        isRefresh = false;
        // Moves to the next page; e.g. after two load-mores page is 3, and a pull-to-refresh sets
        // it back to 1.
        page++;
        doReq();
    }

    @Override
    public void setAdapter() {
        adapter = new FoodBigShotDetailListAdapter(this);
        initListHeadView();
        mListView.setAdapter(adapter);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Adapter rows are read at position minus two; position 1 is treated as the profile header
        // added in initListHeadView and is skipped.
        if (position != 1) {
            Intent intent = TagUtil.getGotoIntent(this,
                    adapter.getItem(position - 2).tag_id,
                    adapter.getItem(position - 2).title,
                    adapter.getItem(position - 2).resource.id,
                    adapter.getItem(position - 2).resource.url);
            // TagUtil picks the target screen from the row's tag and resource; a null intent means
            // nothing is started.
            if (intent != null) {
                startActivity(intent);
            }
        }

    }

    @Override
    public void onClick(View v) {

    }
}

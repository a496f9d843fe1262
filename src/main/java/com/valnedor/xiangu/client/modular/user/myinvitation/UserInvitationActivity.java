/*
 * Invitation reward screen: it shows the user's own invitation code, lists the gifts they have
 * earned, and lets them share their code or enter someone else's. doReq loads INVITATION_INDEX for
 * the current page. refreshAdapterData stores the reply in invitationIndexResp and calls initData,
 * which fills in the code and sets up the title-bar button for entering a code. Entering a code
 * sends INVITATION_USECODE, and when that succeeds the screen reloads from page 1. The share and
 * code paths read invitationIndexResp, so they rely on an index reply having arrived first.
 */
package com.valnedor.xiangu.client.modular.user.myinvitation;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calreria.baseline.framework.comm.base.BaseTitleListActivity;
import com.calreria.baseline.framework.net.HttpUtils;
import com.calreria.baseline.framework.util.JsonUtil;
import com.calreria.baseline.framework.util.StringUtil;
import com.calreria.baseline.framework.util.ToastUtil;
import com.loopj.android.http.RequestParams;
import com.valnedor.xiangu.ApiConfig;
import com.valnedor.xiangu.DataConfig;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.TagUtil;
import com.valnedor.xiangu.client.meta.InvitationIndexResp;
import com.valnedor.xiangu.client.meta.UserLoginInfoResp;
import com.valnedor.xiangu.client.modular.share.ShareActivity;
import com.valnedor.xiangu.framework.util.view.DiyDialogUtils;

/**
 * 邀请有奖
 */
public class UserInvitationActivity extends BaseTitleListActivity implements View.OnClickListener,AdapterView.OnItemClickListener {
    private UserInvitationAdapter adapter;
    private TextView txt_code, txt_share;
    private InvitationIndexResp invitationIndexResp;

    @Override
    public void initViews() {
        setContentView(R.layout.user_invitation_activity);
        setupBaseListView(true, false);
        mListView.setOnItemClickListener(this);
        txt_share = (TextView)findViewById(R.id.txt_share);
        txt_code = (TextView) findViewById(R.id.txt_code);
        setTitle("邀请有奖");
        // The title-bar button and share listener stay unset until this reply arrives.
        doReq();
    }

    private void initData(){
        // The share listener is attached here rather than in initViews. As a result,
        // showShareDialog, which reads invitationIndexResp.code, can only run after a reply has
        // been stored.
        txt_share.setOnClickListener(this);
        txt_code.setText(invitationIndexResp.code);
        // When invited is 0, the right title button opens the code dialog; for any other value the
        // button is hidden.
        if( invitationIndexResp.invited == 0){
            setTitle("       邀请有奖");
            mTitleHeaderBar.getRightViewContainer().setVisibility(View.VISIBLE);
            mTitleHeaderBar.getRightButton().setText("激活邀请好礼   ");
            mTitleHeaderBar.getRightButton().setTextSize(14);
            mTitleHeaderBar.getRightButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showInvitationCodeDialog();
                }
            });
        }else{
            setTitle("邀请有奖");
            // INVISIBLE hides the container but keeps its layout space.
            mTitleHeaderBar.getRightViewContainer().setVisibility(View.INVISIBLE);
        }
    }

    private void doReq(){
        RequestParams requestParams = new RequestParams();
        UserLoginInfoResp userResp = DataConfig.getInstance().getUserLoginInfo();
        // Unlike the cookbook list, this screen sends no request without a login; it shows the
        // login dialog instead.
        if (userResp != null && userResp.user != null && userResp.token != null) {
            requestParams.put("token", userResp.token);
            requestParams.put("page", page);
            sendRequest(HttpUtils.HttpMethod.GET, ApiConfig.INVITATION_INDEX, requestParams, false);
        }else{
            //未登录
            TagUtil.showLoginDalog(this);
        }
    }

    private void doReqUseCode(String code){
        RequestParams requestParams = new RequestParams();
        UserLoginInfoResp userResp = DataConfig.getInstance().getUserLoginInfo();
        if (userResp != null && userResp.user != null && userResp.token != null) {
            requestParams.put("token", userResp.token);
            requestParams.put("code", code);
            sendRequest(HttpUtils.HttpMethod.GET, ApiConfig.INVITATION_USECODE, requestParams, true);
        }else{
            //未登录
            TagUtil.showLoginDalog(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch( v.getId()){
            case R.id.txt_share:
                showShareDialog();
                break;
        }
    }

    private void showShareDialog() {
        DiyDialogUtils.showInvitationGiftDialog(this, new DiyDialogUtils.OnDialogClickListener() {
            @Override
            public void onDialogClick(Dialog dialog) {
                gotoShare();
            }
        }, null, invitationIndexResp.code);
    }

    private void gotoShare() {
        Bundle bundle = new Bundle();
        // When upgrade info exists, the download URL is appended to the share text and also passed
        // as SHARE_URL. Without it, only the text is shared.
        String title = "使用我的邀请码："+invitationIndexResp.code+"成果下载并注册“鲜咕”，可获得惊喜好礼。";
        if( DataConfig.getUpgradeInfo() != null) {
            title += DataConfig.getUpgradeInfo().downloadurl;
            bundle.putString(ShareActivity.SHARE_URL, DataConfig.getUpgradeInfo().downloadurl);
        }
        bundle.putString(ShareActivity.SHARE_TITLE, title);
        startActivity(ShareActivity.actionToActivity(UserInvitationActivity.this, bundle));
    }

    private void showInvitationCodeDialog(){
        final Dialog dialog = new Dialog(this, R.style.CommDialogThemeStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_invitation_code_dialog, null);
        final EditText editTxt_name = (EditText)view.findViewById(R.id.editTxt_name);
        ImageView imgClose = (ImageView) view.findViewById(R.id.img_close);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the input is checked, so an empty code closes it and
                // shows a toast, and the user has to reopen it.
                dialog.dismiss();
                if( StringUtil.isEmpty(editTxt_name.getText().toString()) ){
                    ToastUtil.shortShow("请输入邀请码");
                }else
                    doReqUseCode(editTxt_name.getText().toString());
            }
        });

        dialog.setContentView(view);
        dialog.show();
    }

    @Override
    public void onSuccess(String url, String result, String message) {
        super.onSuccess(url, result, message);
        if( url.equals(ApiConfig.INVITATION_INDEX)){
            InvitationIndexResp resp = JsonUtil.fromJson(result, InvitationIndexResp.class);
            refreshAdapterData(resp);
        }else if( url.equals(ApiConfig.INVITATION_USECODE)){
            ToastUtil.shortShow(message);
            page = 1;
            doReq();
        }
    }

    private void refreshAdapterData(InvitationIndexResp resp){
        // The same clearing rule applies as on the cookbook list: a refresh or page 1 replaces the
        // rows, and any other page appends.
        if (isRefresh || page == 1) {
            adapter.removeAll();
        }
        invitationIndexResp = resp;
        if( resp != null){
            // initData runs on every non-null reply, including later pages, and sets the code,
            // title and listeners again each time.
            initData();
            if( resp.gift_list != null && resp.gift_list.size() > 0){
                adapter.addAll(resp.gift_list);
            }else{
                mListView.setFootHintViewTextNoMoreData();
            }
        }else{
            mListView.setFootHintViewTextNoMoreData();
        }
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
        page++;
        doReq();
    }

    @Override
    public void setAdapter() {
        adapter = new UserInvitationAdapter(this);
        mListView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is skipped as a header, so the gift is adapter item position - 1.
        if( position == 0)return;
        String url = adapter.getItem(position-1).resource.url;
        if( DataConfig.userLogin() ) {
            // The token is joined straight onto the end of the resource URL, with no separator
            // added here.
            url += DataConfig.getInstance().getUserLoginInfo().token;
            // The title argument is the gift's value followed directly by its title.
            Intent intent = TagUtil.getGotoIntent(this, adapter.getItem(position - 1).tag_id, adapter.getItem(position - 1).value + "" + adapter.getItem(position - 1).title,
                    "", url);

            if (intent != null) {
                startActivity(intent);
            }
        }else{
            //未登录
            TagUtil.showLoginDalog(this);
        }
    }
}

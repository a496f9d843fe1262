package com.valnedor.xiangu.client.modular.user;

import static com.valnedor.xiangu.TestSupport.findText;
import static com.valnedor.xiangu.TestSupport.shows;
import static com.valnedor.xiangu.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valnedor.xiangu.ApiConfig;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.TestSupport;
import com.valnedor.xiangu.client.modular.share.ShareActivity;
import com.valnedor.xiangu.client.modular.user.foodlist.UserMyFoodDetailListActivity;
import com.valnedor.xiangu.client.modular.user.foodlist.UserMyFoodListActivity;
import com.valnedor.xiangu.client.modular.user.myinvitation.UserInvitationActivity;
import com.valnedor.xiangu.client.modular.webview.H5WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 51 to 53: invite friends, the ingredient shopping list, feedback. */
@RunWith(RobolectricTestRunner.class)
public class InviteFoodFeedbackTest extends UserTabBase {

    @Test
    public void job51_inviteFriends() throws Exception {
        String inviterCode = api(ApiConfig.INVITATION_INDEX, "token", tokenOf(newPhone())).getAsJsonObject("list").get("code").getAsString();
        loginFromMe(newPhone());
        UserInvitationActivity inv = tapMe(R.id.txt_invitation, UserInvitationActivity.class);
        View root = inv.getWindow().getDecorView();
        waitFor(() -> text(root, R.id.txt_code).length() == 6);
        String myCode = text(root, R.id.txt_code);
        api(ApiConfig.INVITATION_USECODE, "token", tokenOf(newPhone()), "code", myCode); // a friend uses my code

        TextView activate = titleButton(root);
        activate.performClick();
        dialogView().findViewById(R.id.btn_sure).performClick();
        assertEquals("请输入邀请码", toast());
        for (String code : new String[]{"ZZZZZZ", inviterCode}) {
            activate.performClick();
            type(dialogView(), R.id.editTxt_name, code);
            dialogView().findViewById(R.id.btn_sure).performClick();
            waitToast(code.equals(inviterCode) ? "邀请码使用成功" : "邀请码无效");
        }
        waitFor(() -> shows(inv, "新人礼 10元券"));
        assertTrue(shows(inv, "邀请礼 20元券"));
        assertEquals(View.INVISIBLE, ((View) activate.getParent()).getVisibility());

        tapRow(inv.findViewById(R.id.xListView), 0);
        Intent gift = next(inv, H5WebViewActivity.class);
        assertEquals(ApiConfig.SERVER_URL + "/h5/gift.html?id=1&token=" + token(), gift.getStringExtra("url"));

        inv.findViewById(R.id.txt_share).performClick();
        findText(dialogView(), "分享").performClick();
        Intent share = next(inv, ShareActivity.class);
        String apk = ApiConfig.SERVER_URL + "/files/xiangu.apk";
        assertEquals(apk, share.getStringExtra("share_url"));
        assertTrue(share.getStringExtra("share_title").contains(myCode));
        assertTrue(share.getStringExtra("share_title").endsWith(apk));
    }

    @Test
    public void job52_shoppingListSwipeDeleteAndDetail() throws Exception {
        loginFromMe(newPhone());
        for (String id : new String[]{"1", "3"}) api(ApiConfig.COOKBOOK_COLLECTINGREDIENTS, "token", token(), "id", id);
        UserMyFoodListActivity food = tapMe(R.id.txt_food_list, UserMyFoodListActivity.class);
        waitFor(() -> shows(food, "春笋蒸肉") && shows(food, "番茄炒蛋"));
        ListView rows = food.findViewById(R.id.xListView);
        tapRow(rows, 0); // newest first
        UserMyFoodDetailListActivity detail = TestSupport.startNext(food, UserMyFoodDetailListActivity.class);
        waitFor(() -> shows(detail, "豌豆"));
        assertTrue(shows(detail, "春笋") && shows(detail, "300克") && shows(detail, "250克"));

        rows.getChildAt(1).findViewById(R.id.txt_del).performClick();
        waitToast("删除成功");
        waitFor(() -> !shows(food, "春笋蒸肉"));
        assertTrue(shows(food, "番茄炒蛋"));
        assertEquals(1, api(ApiConfig.MY_INGREDIENTSCOLLECTION, "token", token()).getAsJsonObject("list").getAsJsonArray("list").size());
    }

    @Test
    public void job53_feedback() throws Exception {
        loginFromMe(newPhone());
        UserFeedbackActivity fb = tapMe(R.id.txt_advice, UserFeedbackActivity.class);
        type(fb, R.id.edtTxt_context, "太少了");
        fb.findViewById(R.id.btn_sure).performClick();
        assertEquals("请多输人一点反馈意见~", toast());
        type(fb, R.id.edtTxt_context, "希望多一些家常菜谱");
        type(fb, R.id.edtTxt_email, "me@mail");
        fb.findViewById(R.id.btn_sure).performClick();
        assertEquals("请填写正确的邮箱", toast());
        type(fb, R.id.edtTxt_email, "me@mail.example");
        fb.findViewById(R.id.btn_sure).performClick();
        waitFor(fb::isFinishing);
        assertEquals("感谢您的反馈", toast());
    }
}

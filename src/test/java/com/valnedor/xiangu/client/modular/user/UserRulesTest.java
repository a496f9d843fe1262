package com.valnedor.xiangu.client.modular.user;

import static com.valnedor.xiangu.TestSupport.shows;
import static com.valnedor.xiangu.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.calreria.baseline.framework.view.crop.CropImageActivity;
import com.valnedor.xiangu.ApiConfig;
import com.valnedor.xiangu.DataConfig;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.TestSupport;
import com.valnedor.xiangu.client.modular.login.LoginActivity;
import com.valnedor.xiangu.client.modular.user.edituser.UserEditHeadimgActivity;
import com.valnedor.xiangu.client.modular.user.edituser.UserEditSexActivity;
import com.valnedor.xiangu.client.modular.user.myinvitation.UserInvitationActivity;
import com.valnedor.xiangu.client.modular.user.product.UserMyProductListActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The rules the 我 tab jobs rest on: an expired login, paging, refused profile edits. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserRulesTest extends UserTabBase {

    @Test
    public void expiredLogin_screensSendToLoginAndTheTabFallsBackToLoggedOut() throws Exception {
        loginFromMe(newPhone());
        api(ApiConfig.LOGOUT, "token", token()); // the token dies on the server (e.g. a login elsewhere)

        UserFeedbackActivity fb = tapMe(R.id.txt_advice, UserFeedbackActivity.class);
        type(fb, R.id.edtTxt_context, "希望多一些家常菜谱");
        type(fb, R.id.edtTxt_email, "me@mail.example");
        fb.findViewById(R.id.btn_sure).performClick();
        waitFor(fb::isFinishing); // 201: to the login screen
        assertEquals("登录已失效，请重新登录", toast());
        next(fb, LoginActivity.class);

        UserMyProductListActivity products = tapMe(R.id.btn_my_product, UserMyProductListActivity.class);
        waitFor(products::isFinishing);
        assertEquals("数据加载失败", toast());
        assertTrue(shows(products, "+ 添加产品")); // only the add tile is left
        next(products, LoginActivity.class);

        main.recreate(); // the tab's view is made again (here by a rotation) and asks for the user
        me = (MainUserFragment) main.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MainUserFragment).findFirst().get();
        waitFor(() -> "登录".equals(titleButton(me.getView()).getText().toString()));
        assertEquals("名称", text(me.getView(), R.id.txt_name));
        assertFalse(DataConfig.userLogin());
    }

    @Test
    public void giftList_pagesByTwenty() throws Exception {
        loginFromMe(newPhone());
        String myCode = api(ApiConfig.INVITATION_INDEX, "token", token()).getAsJsonObject("list").get("code").getAsString();
        for (int i = 0; i < 21; i++) api(ApiConfig.INVITATION_USECODE, "token", tokenOf(newPhone()), "code", myCode);
        UserInvitationActivity inv = tapMe(R.id.txt_invitation, UserInvitationActivity.class);
        ListView list = inv.findViewById(R.id.xListView);
        int extra = list.getHeaderViewsCount() + list.getFooterViewsCount();
        waitFor(() -> list.getCount() == 20 + extra);
        loadMore(list);
        waitFor(() -> list.getCount() == 21 + extra);
        loadMore(list);
        waitFor(() -> shows(inv, "没有更多数据了"));
        assertEquals(21 + extra, list.getCount());
    }

    /** Scrolls to the end and taps the load-more footer (its text sits in the tappable row). */
    static void loadMore(ListView list) {
        list.setSelection(list.getCount() - 1);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); // a frame: the list lays out
        ((View) TestSupport.findText(list, "查看更多").getParent()).performClick();
    }

    @Test
    public void profileEdits_unpickedSexAndUnreadablePhotoAreRefused() throws Exception {
        loginFromMe(newPhone());
        UserEditHeadimgActivity edit = tapMe(R.id.txt_edit, UserEditHeadimgActivity.class);
        edit.findViewById(R.id.txt_sex).performClick();
        UserEditSexActivity sex = TestSupport.startNext(edit, UserEditSexActivity.class);
        titleButton(sex.getWindow().getDecorView()).performClick(); // nothing picked: sex 3
        waitToast("请选择性别");
        assertFalse(sex.isFinishing());

        File notAPhoto = new File(edit.getCacheDir(), "notes.txt");
        try (FileOutputStream out = new FileOutputStream(notAPhoto)) {
            out.write("not a photo".getBytes());
        }
        edit.findViewById(R.id.ll_head).performClick();
        ((ListView) find(dialogView(), ListView.class)).performItemClick(null, 1, 1); // 从手机相册选择
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notAPhoto)));
        Intent cropIntent = shadowOf(edit).getNextStartedActivityForResult().intent;
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup().get();
        shadowOf(edit).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        assertTrue(toast(), toast().startsWith("无法读取图片"));
        assertFalse(edit.isFinishing());
    }
}

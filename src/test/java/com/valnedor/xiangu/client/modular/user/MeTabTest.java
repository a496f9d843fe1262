package com.valnedor.xiangu.client.modular.user;

import static com.valnedor.xiangu.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.calreria.baseline.framework.view.crop.CropImageActivity;
import com.valnedor.xiangu.ApiConfig;
import com.valnedor.xiangu.TestSupport;
import com.valnedor.xiangu.client.modular.user.edituser.UserEditHeadimgActivity;
import com.valnedor.xiangu.client.modular.user.edituser.UserEditNameActivity;
import com.valnedor.xiangu.client.modular.user.edituser.UserEditSexActivity;

import java.io.File;
import java.io.FileOutputStream;

import com.valnedor.xiangu.DataConfig;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.client.modular.login.LoginActivity;
import com.valnedor.xiangu.client.modular.user.product.UserMyProductListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** Jobs 42 and 43: the 我 tab's summary with its login and logout, and the profile edits. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeTabTest extends UserTabBase {

    @Test
    public void job42_summaryLoginAndLogout() throws Exception {
        String phone = newPhone();
        openMeTab();
        TextView name = me.getView().findViewById(R.id.txt_name);
        assertEquals("名称", name.getText().toString());
        assertEquals("登录", titleButton(me.getView()).getText().toString());
        for (int id : new int[]{R.id.circleImageView_master_head, R.id.txt_edit, R.id.btn_my_product, R.id.btn_my_foodmenu,
                R.id.btn_my_activity, R.id.btn_my_collection, R.id.txt_invitation, R.id.txt_food_list, R.id.txt_advice})
            tapMe(id, LoginActivity.class); // logged out: every entry opens the login

        loginFromMe(phone);
        assertEquals("用户" + phone.substring(7), name.getText().toString());
        assertEquals("退出", titleButton(me.getView()).getText().toString());
        tapMe(R.id.btn_my_product, UserMyProductListActivity.class);

        titleButton(me.getView()).performClick();
        waitFor(() -> "登录".equals(titleButton(me.getView()).getText().toString()));
        assertEquals("名称", name.getText().toString());
        assertFalse(DataConfig.userLogin());
    }

    @Test
    public void job43_editNicknameSexAndAvatar() throws Exception {
        loginFromMe(newPhone());
        me.getView().findViewById(R.id.txt_edit).performClick();
        ActivityController<UserEditHeadimgActivity> edit = nextController(main.get(), UserEditHeadimgActivity.class);
        TextView sex = edit.get().findViewById(R.id.txt_sex);
        assertEquals("请选择", sex.getText().toString());

        edit.get().findViewById(R.id.txt_name).performClick();
        UserEditNameActivity name = TestSupport.startNext(edit.get(), UserEditNameActivity.class);
        titleButton(name.getWindow().getDecorView()).performClick();
        assertEquals("请输入昵称", toast()); // empty nickname refused
        type(name, R.id.editTxt_name, "小厨");
        titleButton(name.getWindow().getDecorView()).performClick();
        waitFor(name::isFinishing);

        edit.get().findViewById(R.id.txt_sex).performClick();
        UserEditSexActivity sexScreen = TestSupport.startNext(edit.get(), UserEditSexActivity.class);
        sexScreen.findViewById(R.id.txt_w).performClick();
        titleButton(sexScreen.getWindow().getDecorView()).performClick();
        waitFor(sexScreen::isFinishing);
        edit.pause().resume();
        assertEquals("女", sex.getText().toString());
        assertEquals("小厨", ((TextView) edit.get().findViewById(R.id.txt_name)).getText().toString());

        // avatar: gallery, then the square crop, then the upload
        File picked = new File(edit.get().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        edit.get().findViewById(R.id.ll_head).performClick();
        ListView sheet = (ListView) find(dialogView(), ListView.class);
        sheet.performItemClick(null, 1, 1); // 从手机相册选择
        Intent pick = shadowOf(edit.get()).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(edit.get()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent cropIntent = shadowOf(edit.get()).getNextStartedActivityForResult().intent;
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup().get();
        TestSupport.findText(crop.getWindow().getDecorView(), "确定").performClick();
        shadowOf(edit.get()).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        waitFor(edit.get()::isFinishing);
        assertEquals("头像修改成功", toast());
        String avatar = DataConfig.getInstance().getUserLoginInfo().user.avatar;
        assertTrue(avatar, avatar.startsWith(ApiConfig.SERVER_URL + "/images/upload/avatar/"));
        main.pause().resume();
        assertEquals("小厨", ((TextView) me.getView().findViewById(R.id.txt_name)).getText().toString());
    }
}

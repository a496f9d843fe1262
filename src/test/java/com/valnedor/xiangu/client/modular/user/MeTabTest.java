/*
 * Drives the Me tab through Robolectric in its logged-out and logged-in states. The main activity,
 * the tab fragment `me` and the login step come from UserTabBase. One test checks the placeholder
 * name and where each entry point leads before login, then the derived user name after login. One
 * walks the profile editor through nickname, sex and avatar and checks the result stored for the
 * user. One checks the refusals for an unpicked sex and for a picked file that is not an image.
 * Native graphics mode makes Bitmap work run on real native code instead of shadows.
 */
package com.valnedor.xiangu.client.modular.user;

import static com.valnedor.xiangu.TestSupport.*;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.calreria.baseline.framework.view.crop.CropImageActivity;
import com.valnedor.xiangu.*;
import com.valnedor.xiangu.client.modular.login.LoginActivity;
import com.valnedor.xiangu.client.modular.user.edituser.*;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** Jobs 42 and 43: the 我 tab's summary and its login button, the profile edits and their refusals. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeTabTest extends UserTabBase {

    @Test
    public void job42_summaryAndLogin() throws Exception {
        // The number matters later: the expected display name is 用户 followed by the characters of
        // this phone from index 7 onward.
        String phone = newPhone();
        openMeTab();
        // The view is looked up once and read again after login, so the later assertion checks
        // that this same view was updated.
        TextView name = me.getView().findViewById(R.id.txt_name);
        assertEquals("名称", name.getText().toString());
        assertEquals("登录", titleButton(me.getView()).getText().toString());
        // While logged out, each of the nine ids is tapped in turn, and tapMe is given
        // LoginActivity as the expected destination for every one.
        for (int id : new int[]{R.id.circleImageView_master_head, R.id.txt_edit, R.id.btn_my_product, R.id.btn_my_foodmenu,
                R.id.btn_my_activity, R.id.btn_my_collection, R.id.txt_invitation, R.id.txt_food_list, R.id.txt_advice})
            tapMe(id, LoginActivity.class); // logged out: every entry opens the login

        loginFromMe(phone);
        // Worked example: for phone 13912345678, substring(7) is "5678", so the expected name is
        // 用户5678.
        assertEquals("用户" + phone.substring(7), name.getText().toString());
        assertEquals("退出", titleButton(me.getView()).getText().toString()); // logging out is job 13
        // The global login flag must change as well as the on-screen text.
        assertTrue(DataConfig.userLogin());
    }

    @Test
    public void job43_editNicknameSexAndAvatar() throws Exception {
        loginFromMe(newPhone());
        me.getView().findViewById(R.id.txt_edit).performClick();
        // The edit tap only records a started Intent, so the editor is built from that Intent and
        // taken through setup to create, start and resume it.
        ActivityController<UserEditHeadimgActivity> edit =
                Robolectric.buildActivity(UserEditHeadimgActivity.class, startedIntent(main.get(), UserEditHeadimgActivity.class)).setup();
        // A brand-new account has no stored sex, so the placeholder shows.
        assertEquals("请选择", text(edit.get(), R.id.txt_sex));

        edit.get().findViewById(R.id.txt_name).performClick();
        UserEditNameActivity name = startNext(edit.get(), UserEditNameActivity.class);
        // Saving with the field empty must be refused with a toast while the screen stays open.
        titleButton(name).performClick();
        assertEquals("请输入昵称", toast());
        type(name, R.id.editTxt_name, "小厨");
        titleButton(name).performClick();
        // The save goes through the server, so the test polls until the name screen finishes
        // instead of asserting at once.
        waitFor(name::isFinishing);

        edit.get().findViewById(R.id.txt_sex).performClick();
        UserEditSexActivity sex = startNext(edit.get(), UserEditSexActivity.class);
        sex.findViewById(R.id.txt_w).performClick();
        titleButton(sex).performClick();
        waitFor(sex::isFinishing);
        // Pausing and resuming simulates a return to the editor, and the assertion that follows
        // relies on the resume showing the new sex.
        edit.pause().resume();
        assertEquals("女", text(edit.get(), R.id.txt_sex));
        edit.get().findViewById(R.id.txt_sex).performClick();
        UserEditSexActivity again = startNext(edit.get(), UserEditSexActivity.class);
        // The marker for 女 is visible when the picker reopens, which shows the choice was kept and
        // not only displayed.
        assertEquals(View.VISIBLE, again.findViewById(R.id.imageView_w).getVisibility()); // the stored choice
        // A save with the preselected choice is accepted and finishes, unlike the empty-choice
        // case in the refusal test.
        titleButton(again).performClick();
        waitFor(again::isFinishing);

        // A real 40×20 PNG in the app cache is the gallery pick, and its 2:1 shape differs from
        // the square crop confirmed below.
        File picked = new File(edit.get().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CropImageActivity crop = pickFromGallery(edit.get(), picked);
        tapText(crop, "确定"); // the square crop
        // The crop's result is handed back to the editor, with the crop activity's own Intent
        // passed as the data.
        handResultBack(edit.get(), crop.getIntent(), crop);
        // The editor finishing marks the end of the upload, and it must happen before the toast
        // and the stored avatar URL are checked.
        waitFor(edit.get()::isFinishing); // uploaded
        assertEquals("头像修改成功", toast());
        String avatar = DataConfig.getInstance().getUserLoginInfo().user.avatar;
        // Only the prefix under SERVER_URL is checked, not the file name, and the actual value is
        // used as the failure message.
        assertTrue(avatar, avatar.startsWith(ApiConfig.SERVER_URL + "/images/upload/avatar/"));
        // Pausing and resuming the main activity lets the Me tab refresh, and the nickname saved
        // earlier must now replace the generated 用户 name.
        main.pause().resume();
        assertEquals("小厨", text(me.getView(), R.id.txt_name));
    }

    @Test
    public void profileEdits_unpickedSexAndUnreadablePhotoAreRefused() throws Exception {
        loginFromMe(newPhone());
        UserEditHeadimgActivity edit = tapMe(R.id.txt_edit, UserEditHeadimgActivity.class);
        edit.findViewById(R.id.txt_sex).performClick();
        UserEditSexActivity sex = startNext(edit, UserEditSexActivity.class);
        // The toast is awaited rather than read at once, and the picker must still be open after
        // the refusal.
        titleButton(sex).performClick(); // nothing picked: sends 3
        waitToast("请选择性别");
        assertFalse(sex.isFinishing());

        // A plain text file passes the gallery pick and the crop launch but cannot be decoded as
        // an image.
        File notAPhoto = new File(edit.getCacheDir(), "notes.txt");
        try (FileOutputStream out = new FileOutputStream(notAPhoto)) {
            out.write("not a photo".getBytes());
        }
        CropImageActivity crop = pickFromGallery(edit, notAPhoto);
        // No crop is done and the Intent goes straight back, so the editor itself fails to read
        // the file; the shown toast doubles as the failure message.
        handResultBack(edit, crop.getIntent(), crop);
        assertTrue(toast(), toast().startsWith("无法读取图片"));
        assertFalse(edit.isFinishing());
    }
}

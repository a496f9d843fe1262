package com.valnedor.xiangu.client.modular.user;

import static com.valnedor.xiangu.TestSupport.findText;
import static com.valnedor.xiangu.TestSupport.shows;
import static com.valnedor.xiangu.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.valnedor.xiangu.ApiConfig;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.client.modular.food.detail.CustomerFoodMenuDetailActivity;
import com.valnedor.xiangu.client.modular.food.uploader.EditFoodMenuActivity;
import com.valnedor.xiangu.client.modular.user.myactivity.UserMyActivityActivity;
import com.valnedor.xiangu.client.modular.user.mycollection.UserMyCollectionActivity;
import com.valnedor.xiangu.client.modular.user.mycookbook.UserMyCookBooksListActivity;
import com.valnedor.xiangu.client.modular.webview.H5WebViewActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 48 to 50: my recipes, my activities with the address form, my collection. */
@RunWith(RobolectricTestRunner.class)
public class MyListsTest extends UserTabBase {

    @Test
    public void job48_myRecipes() throws Exception {
        loginFromMe(newPhone());
        for (String title : new String[]{"家传红烧", "周末小炖"})
            api(ApiConfig.CUISINE_COOKBOOK_CREATE, "token", token(), "title", title);
        UserMyCookBooksListActivity mine = tapMe(R.id.btn_my_foodmenu, UserMyCookBooksListActivity.class);
        waitFor(() -> shows(mine, "2个菜谱"));
        assertNotNull(findText(mine.getWindow().getDecorView(), "家传红烧"));
        tapRow(mine.findViewById(R.id.xListView), 0); // newest first
        String id = next(mine, CustomerFoodMenuDetailActivity.class).getStringExtra("id");
        assertEquals("周末小炖", api(ApiConfig.COOKBOOK_DETAIL, "id", id).getAsJsonObject("list")
                .getAsJsonObject("cookbook").get("title").getAsString());
        mine.findViewById(R.id.imageView_addCookBook).performClick();
        next(mine, EditFoodMenuActivity.class);
    }

    @Test
    public void job49_activitiesAndTheAddressForm() throws Exception {
        loginFromMe(newPhone());
        api(ApiConfig.SECKILL_ACT, "token", token(), "id", "1");
        for (String page : new String[]{"1", "2"}) // two H5 activity pages joined through their own form
            api(ApiConfig.MY_ACTIVITY_PROFILE_UPDATE, "token", token(), "id", page, "name", "甲", "phone", "13800000000",
                    "address", "某路1号", "zip_code", "100000");
        UserMyActivityActivity acts = tapMe(R.id.btn_my_activity, UserMyActivityActivity.class);
        waitFor(() -> acts.fragmentsList.size() == 2 && shows(acts, "秒杀活动"));
        View seckill = rowsOf(acts.fragmentsList, 0, "不粘炒锅"), online = rowsOf(acts.fragmentsList, 1, "如何挑选番茄");
        assertNotNull(findText(seckill, "待完善资料"));
        assertNotNull(findText(online, "炒锅的保养"));

        seckill.findViewById(R.id.btn_sure_edit_info).performClick();
        View form = dialogView();
        form.findViewById(R.id.btn_sure).performClick();
        assertEquals("请填写姓名", toast());
        type(form, R.id.edtTxt_name, "王五");
        type(form, R.id.edtTxt_tel, "13900000000");
        type(form, R.id.edtTxt_address, "示例路8号");
        type(form, R.id.edtTxt_code, "200000");
        form.findViewById(R.id.btn_sure).performClick();
        waitToast("信息提交成功");
        JsonObject won = api(ApiConfig.MY_ACTIVITY, "token", token(), "id", "1").getAsJsonObject("list")
                .getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("已提交待处理", won.get("audit_seckill_status").getAsString());
        assertEquals("示例路8号", won.getAsJsonObject("address").get("address").getAsString());
    }

    @Test
    public void job50_collectionTabs() throws Exception {
        loginFromMe(newPhone());
        for (String id : new String[]{"1", "3"}) {
            api(ApiConfig.COOKBOOK_COLLECT, "token", token(), "id", id);
            api(ApiConfig.COOKBOOK_HTML_COLLECT, "token", token(), "id", id);
        }
        UserMyCollectionActivity col = tapMe(R.id.btn_my_collection, UserMyCollectionActivity.class);
        waitFor(() -> col.fragmentsList.size() == 2);
        View recipes = rowsOf(col.fragmentsList, 0, "番茄炒蛋"), content = rowsOf(col.fragmentsList, 1, "如何挑选番茄");
        assertNotNull(findText(recipes, "春笋蒸肉"));
        assertNotNull(findText(content, "春笋怎么吃"));
        tapRow(recipes.findViewById(R.id.xListView), 0); // newest first
        assertEquals("3", next(col, CustomerFoodMenuDetailActivity.class).getStringExtra("id"));
        tapRow(content.findViewById(R.id.xListView), 1);
        assertEquals(ApiConfig.SERVER_URL + "/h5/article/1.html", next(col, H5WebViewActivity.class).getStringExtra("url"));
    }

    /** The view of tab i once it shows the given text. */
    static View rowsOf(List<Fragment> tabs, int i, String text) {
        waitFor(() -> tabs.get(i).getView() != null && findText(tabs.get(i).getView(), text) != null);
        return tabs.get(i).getView();
    }
}

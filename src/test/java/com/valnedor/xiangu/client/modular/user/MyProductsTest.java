/*
 * Exercises the 我的产品 grid and the three screens a product card leads to: usage tips, service
 * points by district and recipes for the product. productList seeds one product through the API
 * for a new account, opens the grid and waits for the card's buttons. Two tests feed crafted JSON
 * straight into an activity's onSuccess to reach cases the server data does not produce. The last
 * test ends the session on the server to check the failure path of the grid.
 */
package com.valnedor.xiangu.client.modular.user;

import static com.valnedor.xiangu.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.valnedor.xiangu.*;
import com.valnedor.xiangu.client.meta.MyCookbooksRecommendResp;
import com.valnedor.xiangu.client.modular.food.detail.CustomerFoodMenuDetailActivity;
import com.valnedor.xiangu.client.modular.login.LoginActivity;
import com.valnedor.xiangu.client.modular.user.product.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 44 to 47: my products, a product's usage tips, its service points and the featured recipes. */
@RunWith(RobolectricTestRunner.class)
public class MyProductsTest extends UserTabBase {

    @Test
    public void job44_addProductsThroughTheWheels() throws Exception {
        loginFromMe(newPhone());
        UserMyProductListActivity list = tapMe(R.id.btn_my_product, UserMyProductListActivity.class);
        // A new account has no products, so the empty-data toast comes first.
        waitToast("暂无数据");
        list.findViewById(R.id.rl_product).performClick();
        // The dialog is awaited until its brand view exists, and its defaults give the product
        // 厨匠炒锅.
        waitFor(() -> dialogView().findViewById(R.id.txt_brand) != null);
        assertEquals("厨匠", text(dialogView(), R.id.txt_brand));
        assertEquals("炒锅", text(dialogView(), R.id.txt_model));
        dialogView().findViewById(R.id.btn_sure).performClick();
        waitFor(() -> shows(list, "厨匠炒锅"));

        list.findViewById(R.id.rl_product).performClick();
        View add = dialogView();
        add.findViewById(R.id.txt_brand).performClick();
        wheel(R.id.year, 1);
        // One step on the brand wheel changes the brand to 鲜厨 and clears the model, and confirming
        // without a model is then refused.
        assertEquals("鲜厨", text(add, R.id.txt_brand));
        assertEquals("", text(add, R.id.txt_model));
        add.findViewById(R.id.btn_sure).performClick();
        assertEquals("还没有相关型号信息哟~", toast()); // a new brand needs its model picked

        list.findViewById(R.id.rl_product).performClick();
        add = dialogView();
        add.findViewById(R.id.txt_model).performClick();
        // Moving only the model wheel keeps the default brand, which gives 厨匠蒸锅 beside the earlier
        // 厨匠炒锅 while the add tile still shows.
        wheel(R.id.year, 1);
        add.findViewById(R.id.btn_sure).performClick();
        waitFor(() -> shows(list, "厨匠蒸锅"));
        assertTrue(shows(list, "厨匠炒锅") && shows(list, "+ 添加产品"));
    }

    /** A product added for the logged-in user, and the 我的产品 grid showing it. */
    private UserMyProductListActivity productList(String cat) throws Exception {
        loginFromMe(newPhone());
        // Category 3 is paired with brand 2 and every other category with brand 1, and the tools
        // button is awaited because the card appears only after the list loads.
        api("/api/my/products/add", "token", token(), "brand", cat.equals("3") ? "2" : "1", "cat", cat);
        UserMyProductListActivity list = tapMe(R.id.btn_my_product, UserMyProductListActivity.class);
        waitFor(() -> list.findViewById(R.id.btn_my_product_tools) != null);
        return list;
    }

    @Test
    public void job45_usageTips() throws Exception {
        UserMyProductListActivity list = productList("1");
        list.findViewById(R.id.btn_my_product_tools).performClick();
        UserMyProductToolsListActivity tips = startNext(list, UserMyProductToolsListActivity.class);
        waitFor(() -> shows(tips, "新锅怎么开锅？"));
        assertTrue(shows(tips, "糊锅怎么办？"));
        assertTrue(shows(tips, "加水煮开后用软布擦洗。"));
        // Only this model's tips show, so a question from another product must be absent.
        assertFalse(shows(tips, "烤箱需要预热吗？"));

        // a product without its model (union): the card still shows, and its tips say so
        list.onSuccess(ApiConfig.MY_PRODUCTS, "{\"product_list\":[{\"id\":\"9\",\"union\":null}]}", "");
        // The injected answer replaces the card list, so the old card is gone before the tools
        // button is tapped again.
        waitFor(() -> !shows(list, "厨匠炒锅"));
        list.findViewById(R.id.btn_my_product_tools).performClick();
        waitToast("没有相关型号信息哟~");
    }

    @Test
    public void job46_servicePointsByDistrict() throws Exception {
        UserMyProductListActivity list = productList("1");
        list.findViewById(R.id.btn_my_product_service).performClick();
        UserMyProductServiceListActivity service = startNext(list, UserMyProductServiceListActivity.class);
        waitFor(() -> shows(service, "厨匠海淀服务点"));
        assertTrue(shows(service, "厨匠朝阳服务点"));
        // Asking for a page that has nothing more must leave the list as it is, and the pause lets
        // that request finish before the district changes.
        MyListsTest.loadMore(service.findViewById(R.id.xListView)); // page 2: nothing more
        settle(300);
        service.findViewById(R.id.txt_city).performClick();
        wheel(R.id.month, 1); // 北京 海淀区
        // Choosing 海淀区 filters out the 朝阳 point, and the label joins city and district with a
        // space.
        waitFor(() -> !shows(service, "厨匠朝阳服务点"));
        assertEquals("北京 海淀区", text(service, R.id.txt_city));
        tapText(service, "拨打电话:");
        // The phone row starts an activity whose data is a tel: URI built from the point's number.
        Intent dial = shadowOf(service).getNextStartedActivity();
        assertEquals("tel:010-0000-0002", dial.getDataString());

        // a district without sub-areas (the stand-in's data has none) filters by itself
        service.onSuccess(ApiConfig.MY_PRODUCTS_SERVICE, "{\"list\":[],\"district\":[{\"id\":1,\"name\":\"北京\","
                + "\"sub\":[{\"id\":11,\"name\":\"朝阳区\"}]},{\"id\":3,\"name\":\"广州\",\"sub\":[]}]}", "");
        // 广州 is second in the injected list and has no sub-areas, so one step on the first wheel
        // selects it and the label shows the city alone.
        service.findViewById(R.id.txt_city).performClick();
        wheel(R.id.year, 1);
        assertEquals("广州", text(service, R.id.txt_city));
        awaitRequests(); // the district's list has its answer before the next test
    }

    @Test
    public void job47_featuredRecipes() throws Exception {
        UserMyProductListActivity list = productList("3");
        list.findViewById(R.id.btn_my_product_menu).performClick();
        UserMyProductMenuListActivity menu = startNext(list, UserMyProductMenuListActivity.class);
        waitFor(() -> shows(menu, "番茄炒蛋") && shows(menu, "青椒肉丝")); // the recommended ones lead
        ListView rows = menu.findViewById(R.id.xListView);
        // The tapped index 1 matches list position 2, because ListView positions also count a
        // header row, and the id extra must equal that item's id.
        tapRow(rows, 1);
        Intent detail = startedIntent(menu, CustomerFoodMenuDetailActivity.class);
        assertEquals(((MyCookbooksRecommendResp.MyCookbooksRecommendCookbookList) rows.getItemAtPosition(2)).id,
                detail.getStringExtra("id"));
    }

    @Test
    public void failedLoad_leavesOnlyTheAddTileAndADeadLoginGoesToLogin() throws Exception {
        productList("1");
        api("/api/logout", "token", token()); // the session ends on the server
        UserMyProductListActivity again = tapMe(R.id.btn_my_product, UserMyProductListActivity.class);
        // The stale token gets the 201 answer, which shows 数据加载失败, leaves only the add tile,
        // finishes the grid and opens the login screen.
        waitFor(again::isFinishing); // 201
        assertEquals("数据加载失败", toast());
        assertTrue(shows(again, "+ 添加产品") && !shows(again, "厨匠炒锅"));
        startedIntent(again, LoginActivity.class);
    }
}

/*
 * Covers the list screens opened from the Me tab: own recipes, activity tabs with the address
 * form, collection tabs, invitations with gift paging, the ingredient shopping list and feedback.
 * Each test logs in a new account, seeds server state through direct api calls with its token,
 * opens the screen through tapMe, and waits on rendered text because the lists fill
 * asynchronously. Server lists are then read again through the API to confirm what the screens
 * did. The static helpers loadMore, footer and rowsOf are shared here, and loadMore is also used
 * by the product tests.
 */
package com.valnedor.xiangu.client.modular.user;

import static com.valnedor.xiangu.TestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valnedor.xiangu.*;
import com.valnedor.xiangu.client.modular.food.detail.CustomerFoodMenuDetailActivity;
import com.valnedor.xiangu.client.modular.food.uploader.EditFoodMenuActivity;
import com.valnedor.xiangu.client.modular.share.ShareActivity;
import com.valnedor.xiangu.client.modular.user.foodlist.UserMyFoodDetailListActivity;
import com.valnedor.xiangu.client.modular.user.foodlist.UserMyFoodListActivity;
import com.valnedor.xiangu.client.modular.user.myactivity.UserMyActivityActivity;
import com.valnedor.xiangu.client.modular.user.mycollection.UserMyCollectionActivity;
import com.valnedor.xiangu.client.modular.user.mycookbook.UserMyCookBooksListActivity;
import com.valnedor.xiangu.client.modular.user.myinvitation.UserInvitationActivity;
import com.valnedor.xiangu.client.modular.webview.H5WebViewActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 48 to 53: my recipes, activities with the address form, collection, invitations, shopping list, feedback. */
@RunWith(RobolectricTestRunner.class)
public class MyListsTest extends UserTabBase {

    @Test
    public void job48_myRecipes() throws Exception {
        loginFromMe(newPhone());
        // The two recipes are created in this order, and the list shows newest first, so row 0
        // must be 周末小炖.
        for (String title : new String[]{"家传红烧", "周末小炖"})
            api("/api/cuisine/cookbook/create", "token", token(), "title", title);
        UserMyCookBooksListActivity mine = tapMe(R.id.btn_my_foodmenu, UserMyCookBooksListActivity.class);
        // The count 2个菜谱 and a row title are awaited together, so nothing is checked against a
        // half-filled list.
        waitFor(() -> shows(mine, "2个菜谱") && shows(mine, "家传红烧"));
        tapRow(mine.findViewById(R.id.xListView), 0); // newest first
        // The detail launch carries only an id, and resolving it through /api/cookbook/detail
        // proves that row 0 maps to the second recipe created.
        String id = startedIntent(mine, CustomerFoodMenuDetailActivity.class).getStringExtra("id");
        assertEquals("周末小炖", api("/api/cookbook/detail", "id", id).getAsJsonObject("cookbook").get("title").getAsString());
        mine.findViewById(R.id.imageView_addCookBook).performClick();
        // The returned Intent is unused, and the call serves only as the check that the add icon
        // opens the recipe editor.
        startedIntent(mine, EditFoodMenuActivity.class);
    }

    @Test
    public void job49_activitiesAndTheAddressForm() throws Exception {
        loginFromMe(newPhone());
        // Joining seckill item 1 gives the seckill tab the entry whose address form is filled in
        // further down.
        api("/api/seckill/act", "token", token(), "id", "1");
        for (String page : new String[]{"1", "2"}) // H5 activity pages send their own form
            api("/api/my/activity/profile/update", "token", token(), "id", page, "name", "甲", "phone", "13800000000",
                    "address", "某路1号", "zip_code", "100000");
        UserMyActivityActivity acts = tapMe(R.id.btn_my_activity, UserMyActivityActivity.class);
        // The fragments list and a rendered title are both awaited before titlesList is read, so
        // neither list is read mid-build.
        waitFor(() -> acts.fragmentsList.size() == 2 && shows(acts, "秒杀活动"));
        assertEquals(2, acts.titlesList.size());
        // rowsOf waits tab by tab for a known title, so each returned view already holds its first
        // page.
        View seckill = rowsOf(acts.fragmentsList, 0, "不粘炒锅"), online = rowsOf(acts.fragmentsList, 1, "如何挑选番茄");
        assertNotNull(findText(seckill, "待完善资料"));
        assertNotNull(findText(online, "炒锅的保养")); // two H5 pages
        // Counts are compared only after this pause, so a duplicate answer that appended the same
        // page again would show up as doubled rows.
        settle(300); // a second answer for the same page would have landed by now
        ListView seckillRows = findList(seckill), onlineRows = findList(online);
        // Expected counts come from the same API, so the test does not fix how many entries the
        // server returns.
        int onlineCount = api("/api/my/activity", "token", token(), "id", "2").getAsJsonArray("list").size();
        assertEquals(api("/api/my/activity", "token", token(), "id", "1").getAsJsonArray("list").size(), rows(seckillRows));
        assertEquals(onlineCount, rows(onlineRows));
        pullDown(onlineRows); // page 1 again replaces the rows
        // The loading text must appear right after the pull and then go away, and the unchanged
        // count shows the refresh replaced rows instead of adding them.
        assertNotNull(findText(onlineRows, "正在加载"));
        waitFor(() -> findText(onlineRows, "正在加载") == null);
        assertEquals(onlineCount, rows(onlineRows));

        seckill.findViewById(R.id.btn_sure_edit_info).performClick();
        View form = dialogView();
        // Submitting the empty form is refused with 请填写姓名 before any field is filled.
        form.findViewById(R.id.btn_sure).performClick();
        assertEquals("请填写姓名", toast());
        type(form, R.id.edtTxt_name, "王五");
        type(form, R.id.edtTxt_tel, "13900000000");
        type(form, R.id.edtTxt_address, "示例路8号");
        type(form, R.id.edtTxt_code, "200000");
        form.findViewById(R.id.btn_sure).performClick();
        waitToast("信息提交成功");
        // Entry 0 of the seckill list is the one whose form was sent, and its status and stored
        // address prove the submit reached the server.
        JsonObject won = api("/api/my/activity", "token", token(), "id", "1")
                .getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("已提交待处理", won.get("audit_seckill_status").getAsString());
        assertEquals("示例路8号", won.getAsJsonObject("address").get("address").getAsString());
    }

    @Test
    public void job50_collectionTabs() throws Exception {
        loginFromMe(newPhone());
        // Cookbooks 1 and 3 and articles 1 and 3 are collected in that order, so with newest first
        // id 3 leads each tab.
        for (String id : new String[]{"1", "3"}) {
            api("/api/cookbook/collect", "token", token(), "id", id);
            api("/api/html/collect", "token", token(), "id", id);
        }
        UserMyCollectionActivity col = tapMe(R.id.btn_my_collection, UserMyCollectionActivity.class);
        waitFor(() -> col.fragmentsList.size() == 2);
        View recipes = rowsOf(col.fragmentsList, 0, "番茄炒蛋"), content = rowsOf(col.fragmentsList, 1, "如何挑选番茄");
        assertNotNull(findText(recipes, "春笋蒸肉"));
        assertNotNull(findText(content, "春笋怎么吃"));
        tapRow(recipes.findViewById(R.id.xListView), 0); // newest first
        assertEquals("3", startedIntent(col, CustomerFoodMenuDetailActivity.class).getStringExtra("id"));
        // In the content tab, row 1 is the earlier-collected article 1, whose URL is SERVER_URL
        // plus /h5/article/1.html.
        tapRow(content.findViewById(R.id.xListView), 1);
        assertEquals(ApiConfig.SERVER_URL + "/h5/article/1.html", startedIntent(col, H5WebViewActivity.class).getStringExtra("url"));
    }

    @Test
    public void job51_inviteFriends() throws Exception {
        // The inviter is a separate account, and its code is read before this user logs in.
        String inviterCode = api("/api/invitation/index", "token", tokenOf(newPhone())).get("code").getAsString();
        loginFromMe(newPhone());
        UserInvitationActivity inv = tapMe(R.id.txt_invitation, UserInvitationActivity.class);
        // The code view fills asynchronously, and a six-character code marks that the invitation
        // data has loaded.
        waitFor(() -> text(inv, R.id.txt_code).length() == 6);
        String myCode = text(inv, R.id.txt_code);
        api("/api/invitation/useCode", "token", tokenOf(newPhone()), "code", myCode); // a friend uses my code

        TextView activate = titleButton(inv);
        activate.performClick();
        // Confirming with nothing typed is refused with 请输入邀请码.
        dialogView().findViewById(R.id.btn_sure).performClick();
        assertEquals("请输入邀请码", toast());
        // An unknown code is tried first and must be rejected, then the inviter's real code must
        // be accepted, with the dialog reopened from the title button on each pass.
        for (String code : new String[]{"ZZZZZZ", inviterCode}) {
            activate.performClick();
            type(dialogView(), R.id.editTxt_name, code);
            dialogView().findViewById(R.id.btn_sure).performClick();
            waitToast(code.equals(inviterCode) ? "邀请码使用成功" : "邀请码无效");
        }
        // Once a code is used, both gifts are listed and the activate row is hidden, so no second
        // code can be entered.
        waitFor(() -> shows(inv, "新人礼 10元券") && shows(inv, "邀请礼 20元券"));
        assertEquals(View.INVISIBLE, ((View) activate.getParent()).getVisibility());

        tapRow(inv.findViewById(R.id.xListView), 0);
        // Each gift link carries the gift id and the current token as query parameters.
        assertEquals(ApiConfig.SERVER_URL + "/h5/gift.html?id=1&token=" + token(), startedIntent(inv, H5WebViewActivity.class).getStringExtra("url"));

        inv.findViewById(R.id.txt_share).performClick();
        findText(dialogView(), "分享").performClick();
        Intent share = startedIntent(inv, ShareActivity.class);
        String apk = ApiConfig.SERVER_URL + "/files/xiangu.apk";
        assertEquals(apk, share.getStringExtra("share_url"));
        // share_url is the APK link alone, while the title must contain my code and end with that
        // link.
        assertTrue(share.getStringExtra("share_title").contains(myCode) && share.getStringExtra("share_title").endsWith(apk));
    }

    @Test
    public void giftList_pagesByTwenty() throws Exception {
        loginFromMe(newPhone());
        String myCode = api("/api/invitation/index", "token", token()).get("code").getAsString();
        // Twenty-one friends use the code, one more than a page, so the first load shows 20 rows
        // and one load-more adds the 21st.
        for (int i = 0; i < 21; i++) api("/api/invitation/useCode", "token", tokenOf(newPhone()), "code", myCode);
        UserInvitationActivity inv = tapMe(R.id.txt_invitation, UserInvitationActivity.class);
        ListView list = inv.findViewById(R.id.xListView);
        // getCount includes header and footer rows, so they are added to every expected total;
        // with one header and one footer, the first page gives 22.
        int extra = list.getHeaderViewsCount() + list.getFooterViewsCount();
        waitFor(() -> list.getCount() == 20 + extra);
        loadMore(list);
        waitFor(() -> list.getCount() == 21 + extra);
        // The second load-more finds nothing, so the footer switches to 没有更多数据了 and the count
        // stays at 21 plus the extras.
        loadMore(list);
        waitFor(() -> findText(footer(list), "没有更多数据了") != null);
        assertEquals(21 + extra, list.getCount());
    }

    /** Taps the list's load-more footer (its text sits in the tappable row). */
    static void loadMore(ListView list) {
        ((View) findText(footer(list), "查看更多").getParent()).performClick();
    }

    /**
     * Asks the adapter for the view at the last position, which is the footer when the list has
     * one, whether or not that footer is on screen.
     */
    static View footer(ListView list) {
        return list.getAdapter().getView(list.getCount() - 1, null, list);
    }

    @Test
    public void job52_shoppingListSwipeDeleteAndDetail() throws Exception {
        loginFromMe(newPhone());
        // Ingredients from cookbooks 1 and 3 are collected in this order, so with newest first row
        // 0 is the one whose detail lists 春笋.
        for (String id : new String[]{"1", "3"}) api("/api/cookbook/collectIngredients", "token", token(), "id", id);
        UserMyFoodListActivity food = tapMe(R.id.txt_food_list, UserMyFoodListActivity.class);
        waitFor(() -> shows(food, "春笋蒸肉") && shows(food, "番茄炒蛋"));
        ListView rows = food.findViewById(R.id.xListView);
        tapRow(rows, 0); // newest first
        UserMyFoodDetailListActivity detail = startNext(food, UserMyFoodDetailListActivity.class);
        waitFor(() -> shows(detail, "豌豆"));
        // Several names and amounts are checked, so a detail that shows only some of the
        // ingredients fails.
        assertTrue(shows(detail, "春笋") && shows(detail, "300克") && shows(detail, "250克"));

        // Child 1 is expected to be the 春笋蒸肉 row, as the checks that follow show, and its delete
        // button is clicked directly.
        rows.getChildAt(1).findViewById(R.id.txt_del).performClick(); // under the swiped row
        waitToast("删除成功");
        waitFor(() -> !shows(food, "春笋蒸肉"));
        assertTrue(shows(food, "番茄炒蛋"));
        // The server list drops to one entry, which proves the delete went through the API and did
        // not only hide the row.
        assertEquals(1, api("/api/my/ingredientsCollection", "token", token()).getAsJsonArray("list").size());
    }

    /** Scrolled down, a recycled row's delete removes the item that row shows. */
    @Test
    public void shoppingListDeleteAfterScrolling() throws Exception {
        loginFromMe(newPhone());
        // Twenty new recipes each get their ingredients collected, which is enough rows that the
        // list must scroll and reuse row views.
        for (int i = 0; i < 20; i++)
            api("/api/cookbook/collectIngredients", "token", token(), "id",
                    api("/api/cuisine/cookbook/create", "token", token(), "title", "菜" + i).get("id").getAsString());
        UserMyFoodListActivity food = tapMe(R.id.txt_food_list, UserMyFoodListActivity.class);
        ListView rows = food.findViewById(R.id.xListView);
        waitFor(() -> shows(food, "菜19"));
        rows.setSelection(10); // scrolled in two steps: the second reuses the first one's row views
        settle(100);
        rows.setSelection(20);
        // 菜0 is the oldest entry, so seeing it means the list has reached its end.
        waitFor(() -> shows(food, "菜0"));
        View last = rows.getChildAt(rows.getChildCount() - 2); // above the footer
        // The name is read from the row before the delete, so the check uses whatever item this
        // reused view shows at that moment.
        String name = text(last, R.id.txt_cookbook_name);
        last.findViewById(R.id.txt_del).performClick();
        waitToast("删除成功");
        // The JSON is searched for the name in quotes, so deleting 菜1 is not confused with 菜10 to
        // 菜19 still being present.
        assertFalse(api("/api/my/ingredientsCollection", "token", token()).toString().contains("\"" + name + "\""));
    }

    @Test
    public void job53_feedback() throws Exception {
        loginFromMe(newPhone());
        UserFeedbackActivity fb = tapMe(R.id.txt_advice, UserFeedbackActivity.class);
        // A three-character message is refused as too short, though this test does not fix the
        // exact minimum.
        type(fb, R.id.edtTxt_context, "太少了");
        fb.findViewById(R.id.btn_sure).performClick();
        assertEquals("请多输人一点反馈意见~", toast());
        type(fb, R.id.edtTxt_context, "希望多一些家常菜谱");
        type(fb, R.id.edtTxt_email, "me@mail");
        fb.findViewById(R.id.btn_sure).performClick();
        assertEquals("请填写正确的邮箱", toast());
        type(fb, R.id.edtTxt_email, "me@mail.example");
        fb.findViewById(R.id.btn_sure).performClick();
        // Success finishes the screen after the server reply, and the thanks toast is read only
        // after that.
        waitFor(fb::isFinishing);
        assertEquals("感谢您的反馈", toast());
    }

    /** The view of tab i once it shows the given text. */
    static View rowsOf(List<Fragment> tabs, int i, String text) {
        // Both a non-null view and the text are polled, because a fragment has no view until it is
        // attached and its list fills later.
        waitFor(() -> tabs.get(i).getView() != null && findText(tabs.get(i).getView(), text) != null);
        return tabs.get(i).getView();
    }
}

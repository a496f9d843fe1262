/*
 * Builds recipes on the stub server with direct HTTP calls, then opens the detail screen under
 * Robolectric and checks what it shows and does. The tests cover the content, like, collect and
 * share counts that move only after the server confirms, adding ingredients (which needs a login),
 * the step image viewer, and the comment list, whose posts with photos and count are handed back
 * to the detail. setUp leaves every test logged out, and loggedIn() stores a new account when one
 * is needed. Answers arrive asynchronously, so waitFor and waitToast run the main looper until the
 * screen shows them.
 */
package com.valnedor.xiangu.client.modular.food;

import static com.valnedor.xiangu.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.widget.*;

import com.calreria.baseline.modular.scaleimage.MyScaleImageListActivity;
import com.valnedor.xiangu.*;
import com.valnedor.xiangu.client.modular.food.comments.*;
import com.valnedor.xiangu.client.modular.food.detail.CustomerFoodMenuDetailActivity;
import com.valnedor.xiangu.client.modular.share.ShareActivity;
import com.valnedor.xiangu.client.modular.webview.H5WebViewActivity;

import java.io.*;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

/** Jobs 32-36: a recipe's detail, like/collect/share, ingredients to the shopping list, comments, the image viewer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FoodMenuDetailTest {

    /**
     * Photo files made by photo() go here and are removed after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() {
        startServer();
        // Clears any login left by an earlier test, so each test starts as a guest.
        DataConfig.getInstance().setUserLoginInfo(null);
    }

    /** A new recipe (tool 1) with two ingredients, two step images and n comments; returns its id. */
    static String recipe(String token, int comments) throws Exception {
        // Cover and step images point at the server's image path; the two steps give the image
        // viewer two pages.
        String img = ApiConfig.SERVER_URL + "/images/recipe/";
        // Ingredients go as a JSON array of [name, amount] pairs and steps as [text, image url,
        // empty third field]; the new recipe's id is read from the answer's list.
        String id = api("/api/cuisine/cookbook/create", "token", token, "title", "家常豆腐", "description", "下饭",
                "cover", img + "1.png", "tips", "豆腐先煎", "tool", "1", "difficulty", "1", "elapsed_time_type", "2",
                "ingredients", "[[\"豆腐\",\"1块\"],[\"葱\",\"2根\"]]",
                "steps", "[[\"切块\",\"" + img + "s1.png\",\"\"],[\"煎黄\",\"" + img + "s2.png\",\"\"]]").get("id").getAsString();
        // Comments are posted in order as 评论1 to 评论n by the same token, so with 4 the detail's
        // three newest leave out 评论1.
        for (int i = 1; i <= comments; i++) api("/api/cookbook/addComment", "token", token, "id", id, "comment", "评论" + i);
        return id;
    }

    static CustomerFoodMenuDetailActivity open(String id) {
        // Opens the screen the way a tag link does, with tag "14" and the recipe id, and waits
        // until the title is drawn, meaning the detail answer has been rendered.
        CustomerFoodMenuDetailActivity d = Robolectric.buildActivity(CustomerFoodMenuDetailActivity.class,
                TagUtil.getGotoIntent(app(), "14", "", id, "")).setup().get();
        waitFor(() -> shows(d, "家常豆腐"));
        return d;
    }

    static ViewPager pager(MyScaleImageListActivity viewer) {
        // The viewer's pager is the first child of its content view.
        return (ViewPager) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
    }

    static boolean loginAsked() {
        // The login prompt is a dialog, so the latest dialog's window is searched for its text.
        return findText(dialogView(), "你还未登录") != null;
    }

    /** Job 32: author, ingredients, steps, tips, the first three comments with "more", related products. */
    @Test
    public void recipeDetail() throws Exception {
        // The recipe is created by a logged-in user, then the login is cleared so the detail is
        // viewed as a guest.
        String id = recipe(loggedIn(), 4);
        DataConfig.getInstance().setUserLoginInfo(null);
        CustomerFoodMenuDetailActivity d = open(id);
        assertTrue(text(d, R.id.txt_menu_user_name).startsWith("用户"));
        // The test expects difficulty "1" and elapsed_time_type "2" from recipe() to show as these
        // texts, and 不粘炒锅 as the related product.
        for (String s : new String[]{"难度：简单", "烹饪时长：30分钟", "豆腐", "2根", "1. 切块", "2. 煎黄", "豆腐先煎", "评论4", "评论3",
                "评论2", "查看更多评论", "不粘炒锅"})
            assertTrue(s, shows(d, s));
        assertFalse(shows(d, "评论1"));
        // The nav count is the total of 4, not the three comments shown.
        assertEquals("4", text(d, R.id.txt_food_menu_nav_comment));
        tapText(d, "查看详情");
        assertTrue(startNext(d, H5WebViewActivity.class).getIntent().getStringExtra("url").endsWith("/h5/product/1.html"));
        tapText(d, "查看更多评论");
        assertEquals(id, startNext(d, CommentsListActivity.class).getIntent().getStringExtra("id"));
        // the description's expand toggle is the screen's own: a second detail screen leaves it as it was
        d.findViewById(R.id.txt_expand).performClick();
        // The two taps on d expand and then collapse the description, returning it to 3 lines even
        // though another detail screen was opened between them.
        open(id);
        d.findViewById(R.id.txt_expand).performClick();
        assertEquals(3, ((TextView) d.findViewById(R.id.txt_menu_info)).getMaxLines());
    }

    static TextView commentZan(Activity d, int row) {
        // The like toggle in the given row of the detail's comment block.
        return (TextView) ((ViewGroup) d.findViewById(R.id.ll_menu_comment)).getChildAt(row).findViewById(R.id.checkbox_food_menu_comment_zan);
    }

    /** Job 33: like and unlike, collect, like a comment and share, each count moved by the confirmed answer. */
    @Test
    public void likeCollectShare() throws Exception {
        String id = recipe(loggedIn(), 2);
        CustomerFoodMenuDetailActivity d = open(id);
        // The count changes only after the server answers, hence the wait rather than an immediate
        // check.
        d.findViewById(R.id.rl_food_menu_nav_zan).performClick();
        waitFor(() -> text(d, R.id.txt_food_menu_nav_zan).equals("1"));
        assertEquals("点赞成功", toast());
        // A second tap, on the count text, undoes the like and brings the count back to 0.
        d.findViewById(R.id.txt_food_menu_nav_zan).performClick();
        waitFor(() -> text(d, R.id.txt_food_menu_nav_zan).equals("0"));
        d.findViewById(R.id.rl_food_menu_nav_collection).performClick();
        waitFor(() -> text(d, R.id.txt_food_menu_nav_collection).equals("1"));
        // Liking the comment in row 1 leaves row 0 at 0.
        commentZan(d, 1).performClick();
        waitFor(() -> commentZan(d, 1).getText().toString().equals("1"));
        assertEquals("0", commentZan(d, 0).getText().toString());
        d.findViewById(R.id.rl_food_menu_nav_share).performClick();
        Intent share = startedIntent(d, ShareActivity.class);
        // The share count rises when the share screen's result comes back with
        // SHARE_RESULT_REQUEST_CODE as its result code.
        shadowOf(d).receiveResult(share, ShareActivity.SHARE_RESULT_REQUEST_CODE, new Intent());
        waitFor(() -> text(d, R.id.txt_food_menu_nav_share).equals("1"));
        CustomerFoodMenuDetailActivity again = open(id);
        // A new screen reloads from the server, so these counts show that each change was stored:
        // like 0, collect 1, share 1, comment like 1.
        assertEquals("0 1 1 1", text(again, R.id.txt_food_menu_nav_zan) + " " + text(again, R.id.txt_food_menu_nav_collection)
                + " " + text(again, R.id.txt_food_menu_nav_share) + " " + commentZan(again, 1).getText());
    }

    /** Job 34: 添加到食材库 asks for a login first; then it saves the ingredients once, and the server refuses a repeat. */
    @Test
    public void saveIngredientsToShoppingList() throws Exception {
        String id = recipe(loggedIn(), 0);
        DataConfig.getInstance().setUserLoginInfo(null);
        // As a guest the tap shows the login prompt instead of sending anything.
        open(id).findViewById(R.id.txt_edit_menu_add_food).performClick();
        assertTrue(loginAsked());
        loggedIn();
        // The screen is reopened after loggedIn() so that it sees the stored login.
        CustomerFoodMenuDetailActivity d = open(id);
        d.findViewById(R.id.txt_edit_menu_add_food).performClick();
        waitToast("已添加到食材清单");
        d.findViewById(R.id.txt_edit_menu_add_food).performClick();
        // The second add is refused by the server with a different toast.
        waitToast("已在食材清单中");
    }

    /** Job 36: a step image opens the viewer on that image among the step images; a tap closes it. */
    @Test
    public void imageViewerOpensOnTappedImage() throws Exception {
        CustomerFoodMenuDetailActivity d = open(recipe(loggedIn(), 0));
        ((ViewGroup) d.findViewById(R.id.ll_edit_menu_step)).getChildAt(1).findViewById(R.id.imgView_food_step_pic).performClick();
        MyScaleImageListActivity viewer = startNext(d, MyScaleImageListActivity.class);
        assertEquals(2, pager(viewer).getAdapter().getCount());
        // The viewer has both step images and starts on the tapped one.
        assertEquals(1, pager(viewer).getCurrentItem());
        pager(viewer).getChildAt(0).performClick();
        assertTrue(viewer.isFinishing());
    }

    /** A small photo file under the test's temp dir. */
    static Uri photo(TemporaryFolder tmp, int color) throws Exception {
        File f = tmp.newFile("p" + color + ".png");
        // A 40x30 bitmap filled with one colour and written as PNG; each colour gives its own file
        // name.
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        b.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(f));
        return Uri.fromFile(f);
    }

    /** Job 35 (and 36 on picked photos): list, like, empty post refused, post with two photos, count back to the detail. */
    @Test
    public void recipeCommentsWithPhotos() throws Exception {
        String id = recipe(loggedIn(), 2);
        CustomerFoodMenuDetailActivity d = open(id);
        d.findViewById(R.id.rl_food_menu_nav_comment).performClick();
        // The comments screen is opened for a result, and this Intent is kept so the result can be
        // handed back at the end.
        Intent toComments = shadowOf(d).getNextStartedActivityForResult().intent;
        CommentsListActivity c = Robolectric.buildActivity(CommentsListActivity.class, toComments).setup().get();
        waitFor(() -> shows(c, "评论2") && shows(c, "评论1"));
        ListView list = (ListView) c.findViewById(R.id.xListView);
        list.getChildAt(2).findViewById(R.id.checkbox_food_menu_comment_zan).performClick();
        // The like count in that row moves only once the server confirms.
        waitFor(() -> ((TextView) list.getChildAt(2).findViewById(R.id.checkbox_food_menu_comment_zan)).getText().toString().equals("1"));

        c.findViewById(R.id.txt_sure).performClick();
        // An empty comment is refused with a toast before anything is sent.
        assertEquals("请说点什么吧~", toast());
        AdapterView<?> pics = (AdapterView<?>) c.findViewById(R.id.pic_measure_gridview);
        // Slot 0 opens the photo sheet; pickPhoto chooses the gallery and answers with the file.
        pics.performItemClick(pics.getChildAt(0), 0, 0);
        pickPhoto(c, photo(tmp, 0xffff0000));
        // Runs the looper briefly so the first photo is handled before the next slot is tapped.
        settle(100);
        pics.performItemClick(pics.getChildAt(1), 1, 1);
        pickPhoto(c, photo(tmp, 0xff00ff00));
        CommentsPicListAdapter picAdapter = (CommentsPicListAdapter) pics.getAdapter();
        // getPicList holds the picked photos as comma-separated entries; two entries mean both
        // picks have been taken in.
        waitFor(() -> picAdapter.getPicList().split(",").length == 2);
        for (int i = 0; i < 2; i++) {
            pics.performItemClick(pics.getChildAt(i), i, i);
            // Each thumbnail opens the viewer on its own index.
            assertEquals(i, pager(startNext(c, MyScaleImageListActivity.class)).getCurrentItem());
        }
        type(c, R.id.edtTxt_context, "有图有真相");
        c.findViewById(R.id.txt_sure).performClick();
        waitFor(() -> shows(c, "有图有真相"));
        assertEquals("评论成功", toast());
        // The new comment sits in row 1, and its photo grid holds the two pictures.
        assertEquals(2, ((AdapterView<?>) list.getChildAt(1).findViewById(R.id.measure_gridview)).getAdapter().getCount());

        c.finish();
        // Finishing the screen sets RESULT_OK; handResultBack then delivers that result to the
        // detail as the answer to toComments.
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
        handResultBack(d, toComments, c);
        // The detail then shows the new comment and a count of 3.
        waitFor(() -> shows(d, "有图有真相") && text(d, R.id.txt_food_menu_nav_comment).equals("3"));
    }

    /** Job 35 from an H5 article (tag 31 with its url): its own comment list; posting needs a login. */
    @Test
    public void articleComments() throws Exception {
        // Tag "31" with article id "2" and its page url opens the comment list for that article.
        Intent toComments = TagUtil.getGotoIntent(app(), "31", "评论", "2", ApiConfig.SERVER_URL + "/h5/article/2.html");
        CommentsListActivity c = Robolectric.buildActivity(CommentsListActivity.class, toComments).setup().get();
        type(c, R.id.edtTxt_context, "好文");
        c.findViewById(R.id.txt_sure).performClick();
        assertTrue(loginAsked());
        loggedIn();
        // After loggedIn() the same tap posts the comment.
        c.findViewById(R.id.txt_sure).performClick();
        waitFor(() -> shows(c, "好文"));
        c.finish();
        // The list's adapter is wrapped in a HeaderViewListAdapter, so the wrapped adapter gives
        // the number of comments alone, which must match the "count" handed back.
        int rows = ((HeaderViewListAdapter) ((ListView) c.findViewById(R.id.xListView)).getAdapter()).getWrappedAdapter().getCount();
        assertEquals(rows, shadowOf(c).getResultIntent().getIntExtra("count", 0));
    }
}

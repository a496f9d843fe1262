package com.valnedor.xiangu.client.modular.food;

import static com.valnedor.xiangu.TestSupport.*;
import static com.valnedor.xiangu.client.modular.food.FoodMenuDetailTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.calreria.baseline.framework.comm.base.BaseListAdapter;
import com.calreria.baseline.modular.scaleimage.MyScaleImageListActivity;
import com.valnedor.xiangu.DataConfig;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.TagUtil;
import com.valnedor.xiangu.client.modular.food.comments.CommentsListActivity;
import com.valnedor.xiangu.client.modular.food.comments.CommentsPicListAdapter;
import com.valnedor.xiangu.client.modular.food.detail.CustomerFoodMenuDetailActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 35 (with 36 from a comment image): read, like and post comments with photos, for recipes and articles. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FoodCommentsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() {
        startServer();
        DataConfig.getInstance().setUserLoginInfo(null);
    }

    /** A small photo file under the test's temp dir. */
    static Uri photo(TemporaryFolder tmp, int color) throws Exception {
        File f = tmp.newFile("p" + color + ".png");
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(f);
    }

    /** In the photo sheet just opened: "从手机相册选择", then the gallery's answer. */
    static void pickPhoto(Activity a, Uri uri) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        ListView items = findList(sheet.getWindow().getDecorView());
        items.performItemClick(items.getChildAt(1), 1, 1);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
    }

    static ListView findList(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((android.view.ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        return null;
    }

    /** Job 35 from a recipe: the list, a like, an empty post refused, a post with two photos, the count back to the detail. */
    @Test
    public void recipeCommentsWithPhotos() throws Exception {
        String id = recipe(login(), 2);
        CustomerFoodMenuDetailActivity d = open(id);
        d.findViewById(R.id.rl_food_menu_nav_comment).performClick();
        Intent toComments = shadowOf(d).getNextStartedActivityForResult().intent;
        CommentsListActivity c = Robolectric.buildActivity(CommentsListActivity.class, toComments).setup().get();
        waitFor(() -> shows(c, "评论2") && shows(c, "评论1"));
        ListView list = (ListView) c.findViewById(R.id.xListView);
        list.getChildAt(2).findViewById(R.id.checkbox_food_menu_comment_zan).performClick();
        waitFor(() -> ((android.widget.TextView) list.getChildAt(2).findViewById(R.id.checkbox_food_menu_comment_zan))
                .getText().toString().equals("1"));

        c.findViewById(R.id.txt_sure).performClick();
        assertEquals("请说点什么吧~", ShadowToast.getTextOfLatestToast());
        AdapterView<?> pics = (AdapterView<?>) c.findViewById(R.id.pic_measure_gridview);
        pics.performItemClick(pics.getChildAt(0), 0, 0);
        pickPhoto(c, photo(tmp, 0xffff0000));
        settle(100);
        pics.performItemClick(pics.getChildAt(1), 1, 1);
        pickPhoto(c, photo(tmp, 0xff00ff00));
        CommentsPicListAdapter picAdapter = (CommentsPicListAdapter) pics.getAdapter();
        waitFor(() -> picAdapter.getPicList().split(",").length == 2);
        for (int i = 0; i < 2; i++) {
            pics.performItemClick(pics.getChildAt(i), i, i);
            assertEquals(i, pager(startNext(c, MyScaleImageListActivity.class)).getCurrentItem());
        }
        ((EditText) c.findViewById(R.id.edtTxt_context)).setText("有图有真相");
        c.findViewById(R.id.txt_sure).performClick();
        waitFor(() -> shows(c, "有图有真相"));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) c.findViewById(R.id.edtTxt_context)).getText().toString());

        AdapterView<?> photos = (AdapterView<?>) list.getChildAt(1)
                .findViewById(R.id.measure_gridview);
        assertEquals(2, photos.getAdapter().getCount());
        photos.performItemClick(photos.getChildAt(1), 1, 1);
        assertEquals(1, pager(startNext(c, MyScaleImageListActivity.class)).getCurrentItem());

        c.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
        shadowOf(d).receiveResult(toComments, Activity.RESULT_OK, shadowOf(c).getResultIntent());
        waitFor(() -> shows(d, "有图有真相") && text(d, R.id.txt_food_menu_nav_comment).equals("3"));
    }

    /** Job 35 from an H5 article (tag 31 with its url): its own comment list; posting needs a login. */
    @Test
    public void articleComments() throws Exception {
        Intent toComments = TagUtil.getGotoIntent(app(), "31", "评论", "2", com.valnedor.xiangu.ApiConfig.SERVER_URL + "/h5/article/2.html");
        CommentsListActivity c = Robolectric.buildActivity(CommentsListActivity.class, toComments).setup().get();
        ((EditText) c.findViewById(R.id.edtTxt_context)).setText("好文");
        c.findViewById(R.id.txt_sure).performClick();
        assertTrue(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "你还未登录") != null);
        login();
        c.findViewById(R.id.txt_sure).performClick();
        waitFor(() -> shows(c, "好文"));
        c.finish();
        int rows = ((android.widget.HeaderViewListAdapter) ((ListView) c.findViewById(R.id.xListView)).getAdapter()).getWrappedAdapter().getCount();
        assertEquals(rows, shadowOf(c).getResultIntent().getIntExtra("count", 0));
    }
}

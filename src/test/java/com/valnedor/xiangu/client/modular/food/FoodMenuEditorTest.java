/*
 * Drives the recipe editor, its preview and publishing under Robolectric against the test server,
 * checking toasts, shown texts and which screen each tap opens. Each sub-screen the editor starts
 * for a result is built by sub from the pending intent, driven, then returned with back. edit
 * chains click, sub, type, done and back for one text field. sub only peeks at the pending start
 * and back consumes it, so back must follow sub for the same screen before the editor starts
 * another one.
 */
package com.valnedor.xiangu.client.modular.food;

import static com.valnedor.xiangu.TestSupport.*;
import static com.valnedor.xiangu.client.modular.food.FoodMenuDetailTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.view.*;
import android.widget.*;

import com.mobeta.android.dslv.DragSortListView;
import com.valnedor.xiangu.*;
import com.valnedor.xiangu.client.meta.CuisineCookbookCreateReq;
import com.valnedor.xiangu.client.modular.food.detail.*;
import com.valnedor.xiangu.client.modular.food.uploader.*;

import java.util.Arrays;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

/** Jobs 37 and 38: write a recipe in the editor, preview it and publish it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FoodMenuEditorTest {

    /**
     * Gives each test a fresh directory for the images passed to pickPhoto as cover and step
     * picture; JUnit deletes it after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() {
        // The login is cleared here, so every test starts logged out and must call loggedIn
        // itself; editorRetriesOptionsAfterLogin depends on that logged-out start.
        startServer();
        DataConfig.getInstance().setUserLoginInfo(null);
    }

    /** The sub-screen the editor started for a result; back() hands its result over. */
    static <T extends Activity> T sub(Activity from, Class<T> type) {
        // Peeking leaves the start pending so back can still take it. The assert fails early if
        // the tap opened some other screen.
        Intent next = shadowOf(from).peekNextStartedActivityForResult().intent;
        assertEquals(type.getName(), next.getComponent().getClassName());
        // The sub-screen is built from the very intent the editor sent, so it receives the
        // editor's extras as it would in the app.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    static void back(Activity from, Activity sub) {
        // Taking the start here, rather than peeking, clears it, so the next sub call sees the
        // following screen and not this one.
        handResultBack(from, shadowOf(from).getNextStartedActivityForResult().intent, sub);
    }

    static void done(Activity a) {
        titleButton(a).performClick();
    }

    /** Types the text on the CommEditTextActivity the view opens and taps 完成. */
    static void edit(Activity editor, View view, String text) {
        view.performClick();
        CommEditTextActivity e = sub(editor, CommEditTextActivity.class);
        type(e, R.id.editTxt_name, text);
        done(e);
        back(editor, e);
    }

    /** Turns the wheel the view opens to the index and taps 确定. */
    static void wheel(Activity editor, int view, int index) {
        editor.findViewById(view).performClick();
        // Every picker is looked up by R.id.year, whichever field opened it, so the tools, grade
        // and time pickers all expose that id.
        TestSupport.wheel(R.id.year, index);
    }

    /** Job 37: cover, texts, wheels, ingredients (one deleted), three steps (one deleted, then a photo for another) reordered; 发布 opens the recipe. */
    @Test
    public void writeRecipe() throws Exception {
        loggedIn();
        EditFoodMenuActivity ed = Robolectric.buildActivity(EditFoodMenuActivity.class).setup().get();
        // Preview with no cover is refused with a toast before any other field is checked.
        ed.findViewById(R.id.btn_preview).performClick();
        assertEquals("请上传主图~", toast());
        ed.findViewById(R.id.rl_edit_menu_upload_pic).performClick();
        pickPhoto(ed, photo(tmp, 0xffff8800));
        waitToast("封面上传成功");

        ed.findViewById(R.id.edtTxt_menu_title).performClick();
        CommEditTextActivity title = sub(ed, CommEditTextActivity.class);
        // An empty 完成 only toasts and keeps the same screen open, so the same title screen is
        // typed into and finished again below.
        done(title);
        assertEquals("请输入内容", toast());
        // The typed title is 22 characters (红烧茄子 five times, then 红烧). The assert below expects
        // only the first 20, so the editor cuts the title to that length.
        type(title, R.id.editTxt_name, "红烧茄子红烧茄子红烧茄子红烧茄子红烧茄子红烧");
        done(title);
        back(ed, title);
        assertEquals("红烧茄子红烧茄子红烧茄子红烧茄子红烧茄子", text(ed, R.id.edtTxt_menu_title));
        edit(ed, ed.findViewById(R.id.edtTxt_menu_info), "软糯入味");
        edit(ed, ed.findViewById(R.id.edtTxt_menu_tips), "茄子先过油");
        // Indexes 1, 2 and 1 show up at the end of writeRecipe in the published detail as 多层蒸锅,
        // 难度：困难 and 烹饪时长：30分钟.
        wheel(ed, R.id.txt_menu_tools, 1);
        wheel(ed, R.id.txt_menu_grade, 2);
        wheel(ed, R.id.txt_menu_time, 1);

        ListView food = (ListView) ed.findViewById(R.id.xListView_edit_menu_add);
        // With no ingredients the list holds only a hint header, so child 0 is that header, and
        // clicking it opens the ingredient screen.
        food.performItemClick(food.getChildAt(0), 0, 0);
        FoodMenuIngredientsListActivity none = sub(ed, FoodMenuIngredientsListActivity.class);
        done(none);
        back(ed, none);
        // Finishing the ingredient screen with no rows must leave the editor's list as it was.
        assertEquals("still no ingredients: one hint header", 1, food.getHeaderViewsCount());
        food.performItemClick(food.getChildAt(0), 0, 0);
        FoodMenuIngredientsListActivity ing = sub(ed, FoodMenuIngredientsListActivity.class);
        ListView rows = (ListView) ing.findViewById(R.id.xListView);
        View add = findText(rows, "添加用料");
        // Three clicks add three empty rows. settle then lets the list lay them out before
        // getChildAt reads them.
        for (int i = 0; i < 3; i++) add.performClick();
        settle(50);
        String[][] typed = {{"茄子", "2根"}, {"盐", "少许"}, {"蒜", "3瓣"}};
        for (int i = 0; i < 3; i++) {
            // Child 0 of rows is not an ingredient row, so typed row i sits at child i + 1.
            type(rows.getChildAt(i + 1), R.id.edttxt_food_name, typed[i][0]);
            type(rows.getChildAt(i + 1), R.id.edttxt_food_weight, typed[i][1]);
        }
        // Child 2 is the second typed row (盐, 少许). The check after the hand-back expects that row
        // gone while 茄子 and 3瓣 remain.
        rows.getChildAt(2).findViewById(R.id.imgView_food_del).performClick();
        done(ing);
        back(ed, ing);
        settle(50);
        assertTrue(shows(ed, "茄子") && shows(ed, "3瓣") && !shows(ed, "少许") && !shows(ed, "还没有用料"));

        View addStep = ed.findViewById(R.id.txt_edit_menu_add_step);
        for (int i = 0; i < 3; i++) addStep.performClick();
        ListView steps = (ListView) ed.findViewById(R.id.xListView_edit_menu_step);
        String[] said = {"切条", "炸软", "烧汁"};
        for (int i = 0; i < 3; i++) {
            // Settling before each edit makes sure getChildAt(i) reads a laid-out step row after
            // the previous hand-back.
            settle(50);
            edit(ed, steps.getChildAt(i).findViewById(R.id.txt_food_step_name), said[i]);
        }
        settle(50);
        // Deletes the second step (炸软). Child 1 is then 烧汁, which is the step the photo is given
        // to next.
        steps.getChildAt(1).findViewById(R.id.imgview_del).performClick();
        settle(50);
        steps.getChildAt(1).findViewById(R.id.imgView_food_step_pic).performClick();
        pickPhoto(ed, photo(tmp, 0xff0088ff));
        waitToast("上传成功");
        // Uploading the step photo must not bring back the step deleted just before it.
        assertEquals(2, rows(steps)); // the deleted step stays deleted
        assertTrue(shows(ed, "烧汁") && !shows(ed, "炸软"));

        ed.findViewById(R.id.txt_edit_menu_change_step).performClick();
        FoodMenuStepsListActivity order = sub(ed, FoodMenuStepsListActivity.class);
        ((DragSortListView) order.findViewById(R.id.drg_listview)).moveItem(1, 0);
        done(order);
        back(ed, order);
        ed.findViewById(R.id.btn_publish).performClick();
        // Publishing finishes the editor and starts the detail screen, which startNext then
        // builds.
        waitFor(() -> ed.isFinishing());
        CustomerFoodMenuDetailActivity d = startNext(ed, CustomerFoodMenuDetailActivity.class);
        waitFor(() -> shows(d, "红烧茄子"));
        for (String s : new String[]{"软糯入味", "茄子", "3瓣", "1. 烧汁", "2. 切条", "茄子先过油", "难度：困难", "烹饪时长：30分钟", "多层蒸锅"})
            assertTrue(s, shows(d, s));
        assertFalse(shows(d, "少许") || shows(d, "炸软"));
        ViewGroup st = (ViewGroup) d.findViewById(R.id.ll_edit_menu_step);
        assertEquals(2, st.getChildCount());
        // Only the first step, 烧汁, was given a photo, so only the first step's picture view is
        // shown.
        assertTrue(st.getChildAt(0).findViewById(R.id.imgView_food_step_pic).isShown() && !st.getChildAt(1).findViewById(R.id.imgView_food_step_pic).isShown());
    }

    /** Job 38: the preview shows the editor's draft; 发布 opens the new recipe and returns RESULT_OK. */
    @Test
    public void previewAndPublish() throws Exception {
        loggedIn();
        // Builds the draft directly instead of through the editor, so the preview can be tested on
        // its own.
        CuisineCookbookCreateReq r = new CuisineCookbookCreateReq();
        r.cover = ApiConfig.SERVER_URL + "/images/recipe/2.png";
        r.title = "清蒸鲈鱼";
        // description and difficultyName are both 简单, which is where the detail's 难度：简单 comes
        // from.
        r.description = r.difficultyName = "简单";
        r.tips = "水开再蒸";
        r.tool = r.difficulty = "1";
        r.elapsed_time_type = "2";
        r.elapsed_time_type_name = "30分钟";
        r.ingredients = Arrays.asList(Arrays.asList("鲈鱼", "1条"), Arrays.asList("姜", "3片"));
        // Each step is a list of name, picture URL and a third empty string. Only the second step
        // has a picture.
        r.steps = Arrays.asList(Arrays.asList("划刀", "", ""), Arrays.asList("蒸八分钟", ApiConfig.SERVER_URL + "/images/recipe/s.png", ""));
        CustomerFoodMenuPreviewActivity p = Robolectric.buildActivity(CustomerFoodMenuPreviewActivity.class,
                CustomerFoodMenuPreviewActivity.actionToActivity(app(), "菜谱预览", r)).setup().get();
        assertTrue(shows(p, "清蒸鲈鱼") && shows(p, "用户") && shows(p, "2. 蒸八分钟") && shows(p, "水开再蒸"));
        p.findViewById(R.id.btn_publish).performClick();
        waitFor(() -> p.isFinishing());
        // Publishing from the preview reports RESULT_OK to whatever screen started it, besides
        // opening the new recipe.
        assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
        CustomerFoodMenuDetailActivity d = startNext(p, CustomerFoodMenuDetailActivity.class);
        waitFor(() -> shows(d, "清蒸鲈鱼"));
        assertTrue(shows(d, "1. 划刀") && shows(d, "2. 蒸八分钟") && shows(d, "3片") && shows(d, "难度：简单") && shows(d, "水开再蒸"));
    }

    /** Logged out, the editor asks for a login and has no wheel options; the next resume fetches them. */
    @Test
    public void editorRetriesOptionsAfterLogin() throws Exception {
        // The controller is kept so the test can drive pause and resume later. Without loggedIn,
        // the editor starts logged out.
        org.robolectric.android.controller.ActivityController<EditFoodMenuActivity> c = Robolectric.buildActivity(EditFoodMenuActivity.class).setup();
        assertTrue(loginAsked());
        c.get().findViewById(R.id.txt_menu_tools).performClick();
        // While logged out the tools options could not be fetched, so the picker has nothing to
        // show and toasts instead.
        assertEquals("获取工具失败", toast());
        loggedIn();
        // Pausing and resuming after login makes the editor fetch the options again. settle(300)
        // gives the reply time to arrive.
        c.pause().resume();
        settle(300);
        // Index 2 of the tools picker is 烤箱, shown after the prefix 请选择工具：.
        wheel(c.get(), R.id.txt_menu_tools, 2);
        assertEquals("请选择工具：烤箱", text(c.get(), R.id.txt_menu_tools));
    }
}

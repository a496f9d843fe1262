package com.valnedor.xiangu.client.modular.food;

import static com.valnedor.xiangu.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.*;
import android.widget.*;

import com.calreria.baseline.framework.view.DiyHorizontalScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.valnedor.xiangu.ApiConfig;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.client.meta.ChooseCuisineIngredientsBean;
import com.valnedor.xiangu.client.modular.food.classify.*;
import com.valnedor.xiangu.client.modular.food.detail.CustomerFoodMenuDetailActivity;
import com.valnedor.xiangu.client.modular.main.WorkMainActivity;

import java.util.Arrays;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

/** Jobs 28-31: ingredients by category and by keyword, a tool for them, the matching recipes. */
@RunWith(RobolectricTestRunner.class)
public class FoodFinderTest {

    @Before
    public void setUp() {
        startServer();
    }

    /** Taps the row showing the text in whichever list shows it. */
    static void tap(Activity a, String text) {
        waitFor(() -> tapIn(a.getWindow().getDecorView(), text));
    }

    private static boolean tapIn(View v, String text) {
        if (v instanceof AdapterView) {
            return tapRowWithText((AdapterView<?>) v, text);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (tapIn(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    static ViewGroup strip(Activity a) {
        return ((DiyHorizontalScrollView) a.findViewById(R.id.hsl_productlist)).getContainer();
    }

    static String names(Activity a) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < strip(a).getChildCount(); i++)
            b.append(((TextView) strip(a).getChildAt(i).findViewById(R.id.txt_customer_name)).getText()).append(' ');
        return b.toString().trim();
    }

    /** Job 28: Main tab 1 -> bowl; up to three ingredients from the category tabs, a tap on the strip drops one. */
    @Test
    public void chooseIngredientsByCategory() {
        WorkMainActivity main = Robolectric.buildActivity(WorkMainActivity.class).setup().get();
        main.rGroup.check(1);
        main.findViewById(R.id.txt_bowl).performClick();
        FoodMenuClassifyMainActivity classify = startNext(main, FoodMenuClassifyMainActivity.class);
        waitFor(() -> shows(classify, "荤类") && shows(classify, "素类"));
        // the grid pulls down to refresh and up for the next page
        assertEquals(PullToRefreshBase.Mode.BOTH, ((PullToRefreshGridView) classify.findViewById(R.id.pull_refresh_grid)).getMode());
        classify.findViewById(R.id.txt_next).performClick();
        assertEquals("你还未选择食材哟!", toast());
        tap(classify, "春笋");
        tap(classify, "春笋");
        assertEquals("你已经选择该食材了哟!", toast());
        tap(classify, "猪肉");
        tap(classify, "番茄");
        tap(classify, "鸡蛋");
        assertEquals("最多选择3种食材哟!", toast());
        assertEquals("春笋 猪肉 番茄", names(classify));
        strip(classify).getChildAt(0).performClick();
        assertEquals("猪肉 番茄", names(classify));
        classify.findViewById(R.id.txt_next).performClick();
        Intent next = startNext(classify, FoodMenuToolsChooseListActivity.class).getIntent();
        assertEquals(Arrays.asList("1", "3"), ((ChooseCuisineIngredientsBean) next.getSerializableExtra("data")).list);
    }

    /** Job 29: the search box opens the keyword search with the selection; closing it hands the choice back. */
    @Test
    public void searchIngredientsHandsChoiceBack() {
        ActivityController<FoodMenuClassifyMainActivity> c = Robolectric.buildActivity(FoodMenuClassifyMainActivity.class).setup();
        FoodMenuClassifyMainActivity classify = c.get();
        tap(classify, "猪肉");
        tapText(classify, "搜索");
        FoodMenuClassifyListSearchActivity search = startNext(classify, FoodMenuClassifyListSearchActivity.class);
        assertEquals("猪肉", names(search));
        type(search, R.id.edtTxt_classify_search, "肉");
        search.findViewById(R.id.btn_classify_search).performClick();
        waitFor(() -> shows(search, "牛肉"));
        // its grid, too, pulls down to refresh and up for the next page
        assertEquals(PullToRefreshBase.Mode.BOTH, ((PullToRefreshGridView) search.findViewById(R.id.pull_refresh_grid)).getMode());
        tap(search, "猪肉");
        assertEquals("你已经选择该食材了哟!", toast());
        tap(search, "牛肉");
        search.finish();
        c.newIntent(shadowOf(search).getNextStartedActivity());
        assertEquals("猪肉 牛肉", names(classify));
        assertEquals(Arrays.asList("1", "7"), classify.getChooseCuisineIngredientsBean().list);
    }

    /** Jobs 30 and 31: the tools for the chosen ids with their recipe counts; a tool lists its recipes. */
    @Test
    public void toolThenMatchingRecipes() {
        ChooseCuisineIngredientsBean bean = new ChooseCuisineIngredientsBean();
        bean.list.addAll(Arrays.asList("1", "3"));
        FoodMenuToolsChooseListActivity tools = Robolectric.buildActivity(FoodMenuToolsChooseListActivity.class,
                new Intent(app(), FoodMenuToolsChooseListActivity.class).putExtra("data", bean)).setup().get();
        waitFor(() -> shows(tools, "2个菜谱") && shows(tools, "蒸锅") && shows(tools, "烤箱"));
        tap(tools, "蒸锅");
        assertEquals("2", startNext(tools, FoodMenuListSearchListActivity.class).getIntent().getStringExtra("tool"));
        tap(tools, "炒锅");
        FoodMenuListSearchListActivity recipes = startNext(tools, FoodMenuListSearchListActivity.class);
        assertEquals("1,3", recipes.getIntent().getStringExtra("ids"));
        waitFor(() -> shows(recipes, "番茄炒蛋") && shows(recipes, "青椒肉丝"));
        assertFalse(shows(recipes, "春笋蒸肉"));
        tap(recipes, "番茄炒蛋");
        assertEquals("1", startNext(recipes, CustomerFoodMenuDetailActivity.class).getIntent().getStringExtra("id"));

        // an answer with no top tool has no header: grid position k is tool k
        FoodMenuToolsChooseListActivity bare = Robolectric.buildActivity(FoodMenuToolsChooseListActivity.class,
                new Intent(app(), FoodMenuToolsChooseListActivity.class).putExtra("data", bean)).create().get();
        bare.onSuccess(ApiConfig.CUISINE_TOOLS, "{\"tool_list\":{\"main\":[{\"id\":\"2\",\"name\":\"蒸锅\"},{\"id\":\"3\",\"name\":\"烤箱\"}]}}", "");
        ((AdapterView<?>) bare.findViewById(R.id.xGridview)).performItemClick(null, 1, 0);
        assertEquals("3", shadowOf(bare).getNextStartedActivity().getStringExtra("tool"));
        awaitRequests(); // the screens opened here have their answers before the next test
    }
}

/*
 * Fragment whose layout holds a bowl label; tapping it opens the ingredient classify screen.
 * initViews attaches this fragment as the label's click listener, and onClick builds an Intent
 * only for that view id.
 */
package com.valnedor.xiangu.client.modular.food;

import android.content.Intent;
import android.view.View;

import com.calreria.baseline.framework.comm.base.BaseFragment;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.client.modular.food.classify.FoodMenuClassifyMainActivity;

public class MainFoodFragment extends BaseFragment implements View.OnClickListener {

    public static MainFoodFragment newInstance() {
        return new MainFoodFragment();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.nav_main_food_fragment;
    }

    @Override
    public void initViews(View view) {
        view.findViewById(R.id.txt_bowl).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.txt_bowl:
                intent = new Intent(getActivity(), FoodMenuClassifyMainActivity.class);
                break;
        }
        // The Intent stays null for any other id, so a click from another view starts nothing.
        if (intent != null)
            startActivity(intent);
    }


}

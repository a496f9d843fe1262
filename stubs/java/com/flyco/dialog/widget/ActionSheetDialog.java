/*
 * Stand-in for FlycoDialog's ActionSheetDialog (library not served by any registry): an
 * android.app.Dialog at the bottom of the window with a TextView title, a ListView of the items
 * (one TextView each, found by text) and a "取消" Button that closes it.
 */
package com.flyco.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.listener.OnOperItemClickL;

/**
 * A tapped item is reported with its position; the sheet stays open (the listener closes it).
 */
public class ActionSheetDialog extends Dialog {
    private final TextView titleView;
    private OnOperItemClickL onOperItemClickL;

    /** The view is the one the sheet was opened from; it is not needed to show the sheet. */
    public ActionSheetDialog(Context context, String[] items, View view) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        titleView = new TextView(context);
        titleView.setText("提示");
        titleView.setGravity(Gravity.CENTER);
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
        listView.setOnItemClickListener((parent, itemView, position, id) -> {
            if (onOperItemClickL != null) {
                onOperItemClickL.onOperItemClick(parent, itemView, position, id);
            }
        });
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> dismiss());
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(titleView);
        root.addView(listView);
        root.addView(cancel);
        setContentView(root);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    public ActionSheetDialog isTitleShow(boolean isTitleShow) {
        titleView.setVisibility(isTitleShow ? View.VISIBLE : View.GONE);
        return this;
    }

    public void setOnOperItemClickL(OnOperItemClickL onOperItemClickL) {
        this.onOperItemClickL = onOperItemClickL;
    }
}

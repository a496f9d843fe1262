/*
 * Shows the popup entries of a HealthIndexResp in a DragLayoutTwo and closes when all entries are
 * dismissed. Tapping an entry builds a destination intent with TagUtil from that entry's tag,
 * title and resource, then closes. Callers should build the launch intent with actionToActivity,
 * which puts the response in the "bean" extra that initViews reads.
 */
package com.valnedor.xiangu.client.modular.main;

import android.content.Context;
import android.content.Intent;

import com.calreria.baseline.framework.comm.base.BaseActivity;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.TagUtil;
import com.valnedor.xiangu.client.meta.HealthIndexResp;
import com.valnedor.xiangu.framework.util.view.DragLayoutTwo;

public class NoticeActivity extends BaseActivity {

    private DragLayoutTwo dragLayoutTwo;

    public static Intent actionToActivity(Context context, HealthIndexResp healthIndexResp) {
        Intent intent = new Intent(context, NoticeActivity.class);
        // Sent as a Serializable extra, so HealthIndexResp must be serializable for
        // getSerializableExtra to read it back.
        intent.putExtra("bean",healthIndexResp);
        return intent;
    }

    private HealthIndexResp healthIndexResp;
    @Override
    public void initViews() {
        setContentView(R.layout.notice_activity);

        healthIndexResp =(HealthIndexResp) getIntent().getSerializableExtra("bean");
        dragLayoutTwo = (DragLayoutTwo) findViewById(R.id.drag_layout);
        dragLayoutTwo.initAdapter(healthIndexResp);
        dragLayoutTwo.setDragLayoutItemClick(new DragLayoutTwo.IDragLayoutItemClick() {
            @Override
            public void removeAllViewClick() {
                finish();
            }

            @Override
            public void remoOneView(int drag) {

            }

            @Override
            public void onItemClick(int position) {
                // The position indexes healthIndexResp.popup, so it must follow the same order
                // that initAdapter used.
                Intent intent = TagUtil.getGotoIntent(NoticeActivity.this,healthIndexResp.popup.get(position).tag_id,healthIndexResp.popup.get(position).title,healthIndexResp.popup.get(position).resource.id,healthIndexResp.popup.get(position).resource.url);
                if(intent!=null){
                    startActivity(intent);
                }
                // The screen closes even when TagUtil returns no intent.
                finish();
            }
        });
    }

}

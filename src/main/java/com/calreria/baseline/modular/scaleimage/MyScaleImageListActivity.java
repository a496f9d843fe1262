/*
 * Builds the whole screen in initViews: a black ViewPager whose pages are ImageViews created on
 * demand and loaded through the inherited mImageLoader and mImageOptions. imageListBean is read
 * from the intent before the adapter is attached. Both the page count and page loading read it, so
 * it and its imageBean list must be non-null.
 */
package com.calreria.baseline.modular.scaleimage;

import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.calreria.baseline.framework.comm.base.BaseActivity;
import com.calreria.baseline.framework.meta.ImageListBean;

/**
 * 全屏看图：extra "data" 为 ImageListBean，左右滑动切换，从 currentChoose 的那张开始（没有则第一张），点击图片关闭。
 */
public class MyScaleImageListActivity extends BaseActivity {

    private ImageListBean imageListBean;

    @Override
    public void initViews() {
        // requestWindowFeature takes effect only before content is set, so it must stay ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        imageListBean = (ImageListBean) getIntent().getSerializableExtra("data");

        ViewPager pager = new ViewPager(this);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new ImagePagerAdapter());
        setContentView(pager);

        // Runs after setAdapter so the pager has a count to move to; only the first entry with
        // currentChoose set is used, and with none the pager stays on page 0.
        for (int i = 0; i < imageListBean.imageBean.size(); i++) {
            if (imageListBean.imageBean.get(i).currentChoose) {
                pager.setCurrentItem(i, false);
                break;
            }
        }
    }

    /**
     * 本地文件路径补上 file:// 才能交给 ImageLoader，网络地址原样使用
     */
    private String toUri(String path) {
        if (path != null && path.startsWith("/")) {
            return "file://" + path;
        }
        return path;
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageListBean.imageBean.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the ImageView itself, as returned from instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(MyScaleImageListActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mImageLoader.displayImage(toUri(imageListBean.imageBean.get(position).path), imageView, mImageOptions);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes a page the pager discards; revisiting that position creates a fresh
            // ImageView and starts a new load.
            container.removeView((View) object);
        }
    }
}

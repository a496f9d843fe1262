/*
 * Lazily created singleton that applies drawables from a theme package. The chosen package name is
 * kept under key "package" in the private "theme" preferences, defaulting to the app's own
 * package. While SUBJECT_OFF is true, each reset method loads the drawable from the view's own
 * resources. Otherwise it resolves the theme package's Resources, finds the entry with the same
 * type and name as resId there, and falls back to the view's own drawable if that lookup fails.
 * getThemeByRes and putThemeByRes store other strings in the same preferences file.
 */
package com.calreria.baseline.framework.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.calreria.baseline.MyApplication;
import com.calreria.baseline.framework.util.log.LogUtil;

/**
 * 每个主题资源文件需要保持同一个名字。
 */
public class SubjectHelperUtil {
    /**
     * Public and mutable; while it is true, every reset method skips the theme lookup and
     * setThemeResources is never called.
     */
    public static boolean SUBJECT_OFF = true;//切换关闭
    private static final String TAG = SubjectHelperUtil.class.getSimpleName();
    private static final String SP_THEME = "theme";

    private Resources themeResources = null;
    /**
     * Replaced by setThemeResources on each themed reset call, so its initial value, this class's
     * Java package name, is only seen before the first such call.
     */
    private String themePackageName = SubjectHelperUtil.class.getPackage().getName();

    private SubjectHelperUtil() {

    }

    /**
     * 单例模式
     */
    public static SubjectHelperUtil getInstance() {
        return SubjectHelperHolder.INSTANCE;
    }

    /* 这里使用了一种单例模式的实现方式.
     * 静态内部类，达到一种惰性加载单例的效果
     * 实际上SubjectHelperHolder会在第一次执行getInstance()时被虚拟机加载到内存
     * 即作为单例
    */
    private static class SubjectHelperHolder {
        static final SubjectHelperUtil INSTANCE = new SubjectHelperUtil();
    }

    public String getTheme() {
        SharedPreferences sp = MyApplication.getContext().getSharedPreferences(SP_THEME, Context.MODE_PRIVATE);
        return sp.getString("package", MyApplication.getContext().getPackageName());
    }

    public void setTheme(String packageName) {
        SharedPreferences sp = MyApplication.getContext().getSharedPreferences(SP_THEME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("package", packageName);
        editor.commit();
    }

    public String getThemeByRes(String key) {
        SharedPreferences sp = MyApplication.getContext().getSharedPreferences(SP_THEME, Context.MODE_PRIVATE);
        return sp.getString(key, "");
    }

    /**
     * Writes to the same file as setTheme, so the key "package" would replace the theme package;
     * commit() writes synchronously before returning.
     */
    public void putThemeByRes(String key, String value) {
        SharedPreferences sp = MyApplication.getContext().getSharedPreferences(SP_THEME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Runs on every themed reset call, so a setTheme change takes effect on the next reset. If the
     * stored package is not installed, it falls back to the app's own package and resources and
     * stores that name, so later calls do not hit the same failure.
     */
    private void setThemeResources(Context context) {
        PackageManager pm = context.getPackageManager();
        themePackageName = getTheme();
        try {
            themeResources = pm.getResourcesForApplication(themePackageName);
        } catch (PackageManager.NameNotFoundException e) {
            themePackageName = context.getPackageName();
            themeResources = context.getResources();
            setTheme(themePackageName);
            LogUtil.e(TAG, "themePackageName =" + themePackageName);
        }
    }


    public void resetImage(ImageView imageView, int resId) {
        Context context = imageView.getContext();
        if (SUBJECT_OFF) {
            Drawable drawable = context.getResources().getDrawable(resId);
            imageView.setImageDrawable(drawable);
            return;
        }
        this.setThemeResources(context);
        // The type and entry name of resId in the app's resources, e.g. type drawable plus the
        // resource's name, are the key looked up in the theme package. getIdentifier returns 0
        // when the theme has no match, and getDrawable(0) then throws NotFoundException, which
        // lands in the fallback.
        String type = context.getResources().getResourceTypeName(resId);
        String name = context.getResources().getResourceEntryName(resId);
        int id = themeResources.getIdentifier(name, type, themePackageName);
        try {
            Drawable drawable = themeResources.getDrawable(id);
            imageView.setImageDrawable(drawable);
        } catch (Resources.NotFoundException e) {
            Drawable drawable = context.getResources().getDrawable(resId);
            imageView.setImageDrawable(drawable);
            LogUtil.e(TAG, "resetImage:" + e.toString());
        }
    }


    public void resetBackgroud(View view, int resId) {
        Context context = view.getContext();
        if (SUBJECT_OFF) {
            Drawable drawable = context.getResources().getDrawable(resId);
            view.setBackgroundDrawable(drawable);
            return;
        }
        this.setThemeResources(context);
        String type = context.getResources().getResourceTypeName(resId);
        String name = context.getResources().getResourceEntryName(resId);
        int id = themeResources.getIdentifier(name, type, themePackageName);
        try {

            Drawable drawable = themeResources.getDrawable(id);
            view.setBackgroundDrawable(drawable);
        } catch (Resources.NotFoundException e) {
            Drawable drawable = context.getResources().getDrawable(resId);
            view.setBackgroundDrawable(drawable);
            LogUtil.e(TAG, "resetBackgroud:" + e.toString());
        }
    }

    public void resetSelector(ListView listView, int resId) {
        Context context = listView.getContext();
        if (SUBJECT_OFF) {
            Drawable drawable = context.getResources().getDrawable(resId);
            listView.setSelector(drawable);
            return;
        }
        this.setThemeResources(context);
        String type = context.getResources().getResourceTypeName(resId);
        String name = context.getResources().getResourceEntryName(resId);
        int id = themeResources.getIdentifier(name, type, themePackageName);
        try {

            Drawable drawable = themeResources.getDrawable(id);
            listView.setSelector(drawable);
        } catch (Resources.NotFoundException e) {
            Drawable drawable = context.getResources().getDrawable(resId);
            listView.setSelector(drawable);
            LogUtil.e(TAG, "resetSelector:" + e.toString());
        }
    }


}

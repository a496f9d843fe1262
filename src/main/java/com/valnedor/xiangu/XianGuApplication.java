/*
 * Application subclass that supplies the app-specific parts to MyApplication: a lazily created
 * singleton, LoginActivity as the token screen, four cache and log directories and the four bottom
 * tabs.
 */
package com.valnedor.xiangu;

import com.calreria.baseline.MyApplication;
import com.calreria.baseline.framework.meta.BaseNavBean;
import com.calreria.baseline.framework.util.FileUtil;
import com.valnedor.xiangu.client.modular.login.LoginActivity;
import com.valnedor.xiangu.client.modular.main.WorkMainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class XianGuApplication extends MyApplication{

	public static MyApplication getInstance(){
		return getXianGuInstance();
	}
	/**
	 * Synchronized so that concurrent first calls create only one instance; the inherited instance
	 * field is cast, so it must hold a XianGuApplication.
	 */
	public static synchronized XianGuApplication getXianGuInstance(){
		return instance!=null?(XianGuApplication)instance:(XianGuApplication)(instance=new XianGuApplication());
	}
	@Override
	public MyApplication initInstance() {
		return getXianGuInstance();
	}
	@Override
	public void setTokenClass() {
		tokenClass = LoginActivity.class;
	}


	@Override
	public void initFonts(){
	}

	@Override
	public void initFile() {
		// Each directory is created, with any missing parents, only when it does not exist yet, so
		// repeat calls change nothing.
		File iconPath = new File(FileUtil.ICON_CACHE_ROOT);
		if(!iconPath.exists()){
			iconPath.mkdirs();
		}
		File logPath = new File(FileUtil.LOG_ROOT);
		if(!logPath.exists()){
			logPath.mkdirs();
		}
		File clientPath = new File(FileUtil.CLIENT_ROOT);
		if(!clientPath.exists()){
			clientPath.mkdirs();
		}
		File imagePath = new File(FileUtil.IMAGE_IMAGELOADER_ROOT);
		if(!imagePath.exists()){
			imagePath.mkdirs();
		}
	}

	@Override
	public void initNav() {

		 // Three parallel lists in which index i of each describes tab i, so every tab must add to
		 // all three in the same order. All four tabs point at WorkMainActivity, and the navIndex
		 // values 0 to 3 in TagUtil follow this order.
		 List<Integer> tabsResIds=new ArrayList<>();
		 List<Class<?>> classs=new ArrayList<>();
		 List<String> titlesList=new ArrayList<>();
		 baseNavBean=new BaseNavBean();
		 baseNavBean.setClasss(classs);
		 baseNavBean.setTabsResIds(tabsResIds);
		 baseNavBean.setTitlesList(titlesList);

		tabsResIds.add(R.drawable.main_nav_healthy_selector);
		classs.add(WorkMainActivity.class);
		titlesList.add("健  康");
		
		tabsResIds.add(R.drawable.main_nav_food_selector);
		classs.add(WorkMainActivity.class);
		titlesList.add("美  食");

		
		tabsResIds.add(R.drawable.main_nav_surprise_selector);
		classs.add(WorkMainActivity.class);
		titlesList.add("惊  喜");
		
		tabsResIds.add(R.drawable.main_nav_user_selector);
		classs.add(WorkMainActivity.class);
		titlesList.add("我");
	}

}

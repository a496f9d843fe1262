package com.calreria.baseline.framework.view.timewhell;

import android.content.Context;
import android.view.View;

import com.calreria.baseline.R;

/**
 * 自定容多级联控件
 * 请传入各个滚动联的Data数据
 *
 */
public class WheelOther {
	private View view;
	/**
	 * Bound in initDateTimePicker to the year, month, day, hour and min ids; the view must contain
	 * all five, since initStyle uses each one.
	 */
	public WheelView wv_one;
	public WheelView wv_two;
	public WheelView wv_three;
	public WheelView wv_four;
	public WheelView wv_five;
	/**
	 * 默认选中项
	 */
	private int default_select=0;

	private Context mContext;
	/**
	 * 联动1
	 */
	private String[] mOnes;
	/**
	 * 联动2
	 */
	private String[] mTwos;
	/**
	 * 联动3
	 */
	private String[] mThrees;
	/**
	 * 联动4
	 */
	private String[] mFours;
	/**
	 * 联动5
	 */
	private String[] mFives;

	/**
	 * 五级
	 * @param context
	 * @param v
	 * @param ones
	 * @param twos
	 * @param threes
	 * @param fours
	 * @param fives
	 */
	public WheelOther(Context context,View v,String[] ones,String[] twos,String[] threes,String[] fours,
					  String[] fives) {
		this.mContext = context;
		this.view = v;
		this.mOnes=ones;
		this.mTwos=twos;
		this.mThrees=threes;
		this.mFours=fours;
		this.mFives=fives;
		initDateTimePicker();
	}
	/**
	 * 不传数据
	 * @param context
	 * @param v
	 */
	public WheelOther(Context context,View v) {
		// Passes three nulls, so no wheel gets data here; call the initXxxData methods before any
		// getter reads a wheel.
		this(context, v, null,null, null);
	}

	/**
	 * 三级
	 * @param context
	 * @param v
	 * @param ones
	 * @param twos
	 * @param threes
	 */
	public WheelOther(Context context,View v,String[] ones,String[] twos,String[] threes) {
		// The fourth and fifth wheels stay without data unless initFoursData or initFivesData is
		// called.
		this(context, v, ones, twos, threes, null, null);
	}

	/** Initialize dateTime picker  */
	@SuppressWarnings("deprecation")
	private void initDateTimePicker()
	{
		// 获取 WheelView 对象
		wv_one = (WheelView) view.findViewById(R.id.year);
		wv_two = (WheelView) view.findViewById(R.id.month);
		wv_three = (WheelView) view.findViewById(R.id.day);
		wv_four = (WheelView) view.findViewById(R.id.hour);
		wv_five = (WheelView) view.findViewById(R.id.min);
		// 初始化控件样式
		initStyle();
		// 初始化控件数据
		if(this.mOnes!=null){
			// default_select is always 0 here, so each supplied wheel starts on its first item.
			initOnesData(default_select,mOnes);
		}
		if(this.mTwos!=null){
			initTwosData(default_select,mTwos);
		}
		if(this.mThrees!=null){
			initThreesData(default_select,mThrees);
		}
		if(this.mFours!=null){
			initFoursData(default_select,mFours);
		}
		if(this.mFives!=null){
			initFivesData(default_select,mFives);
		}

	}

	/** Initialize wheel style  */
	private void initStyle(){
		// 初始化文字大小
		int textSize =mContext.getResources().getDimensionPixelOffset(R.dimen.px2dp44);
		// Text size is set straight on each wheel before any adapter is attached.
		wv_one.TEXT_SIZE = textSize;
		wv_two.TEXT_SIZE = textSize;
		wv_three.TEXT_SIZE = textSize;
		wv_four.TEXT_SIZE = textSize;
		wv_five.TEXT_SIZE = textSize;
		// 初始化是否循环
		wv_one.setCyclic(false);
		wv_two.setCyclic(false);
		wv_three.setCyclic(false);
		wv_four.setCyclic(false);
		wv_five.setCyclic(false);
	}
	/** Initialize first wheel data  */
	public void initOnesData(int select,String[] ones)
	{
		// 初始化 data
		WheelAdapter adapter=new ArrayWheelAdapter<String>(ones);
		// Replaces any earlier adapter. A select of -1 becomes 0; any other value is passed on as
		// given, so keep it within 0..ones.length-1.
		wv_one.setAdapter(adapter);// 初始化设置项
		// 初始化当前选中项
		wv_one.setCurrentItem(-1==select?0:select);
	}
	/**
	 * Same rules as initOnesData, for the second wheel.
	 */
	public void initTwosData(int select,String[] twos)
	{
		// 初始化 data
		WheelAdapter adapter=new ArrayWheelAdapter<String>(twos);
		wv_two.setAdapter(adapter);// 初始化设置项
		// 初始化当前选中项
		wv_two.setCurrentItem(-1==select?0:select);
	}
	public void initThreesData(int select,String[] threes)
	{
		// 初始化 data
		WheelAdapter adapter=new ArrayWheelAdapter<String>(threes);
		wv_three.setAdapter(adapter);// 初始化设置项
		// 初始化当前选中项
		wv_three.setCurrentItem(-1==select?0:select);
	}
	public void initFoursData(int select,String[] fours)
	{
		// 初始化 data
		WheelAdapter adapter=new ArrayWheelAdapter<String>(fours);
		wv_four.setAdapter(adapter);// 初始化设置项
		// 初始化当前选中项
		wv_four.setCurrentItem(-1 == select ? 0 : select);
	}
	public void initFivesData(int select,String[] fives)
	{
		// 初始化 data
		WheelAdapter adapter=new ArrayWheelAdapter<String>(fives);
		wv_five.setAdapter(adapter);// 初始化设置项
		// 初始化当前选中项
		wv_five.setCurrentItem(-1 == select ? 0 : select);
	}
	/** Gets one，返回当前的项 */
	public String getOne()
	{
		// Reads the label at the current index; needs initOnesData to have run first.
		return wv_one.getAdapter().getItem(wv_one.getCurrentItem());
	}
	/** Gets  one index，返回当前选中项的index */
	public int getOneIndex()
	{
		return wv_one.getCurrentItem();
	}


	/** Gets two，返回当前的项 */
	public String getTwo()
	{
		return wv_two.getAdapter().getItem(wv_two.getCurrentItem());
	}
	/** Gets  two index，返回当前选中项的index */
	public int getTwoIndex()
	{
		return wv_two.getCurrentItem();
	}
	/** Gets three，返回当前的项 */
	public String getThree()
	{
		return wv_three.getAdapter().getItem(wv_three.getCurrentItem());
	}
	/** Gets three index，返回当前的index */
	public int getThreeIndex()
	{
		return wv_three.getCurrentItem();
	}
	/** Gets Four，返回当前的项 */
	public String getFour()
	{
		return wv_four.getAdapter().getItem(wv_four.getCurrentItem());
	}
	/** Gets Four index，返回当前的index */
	public int getFourIndex()
	{
		return wv_four.getCurrentItem();
	}
	/** Gets Five，返回当前的项 */
	public String getFive()
	{
		return wv_five.getAdapter().getItem(wv_five.getCurrentItem());
	}
	/** Gets Five index，返回当前的index */
	public int getFiveIndex()
	{
		return wv_five.getCurrentItem();
	}
	/**
	 * @return the view
	 */
	public View getView() {
		return view;
	}
	/**
	 * @param view the view to set
	 */
	public void setView(View view) {
		this.view = view;
	}
}

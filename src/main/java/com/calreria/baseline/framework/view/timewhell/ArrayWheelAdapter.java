/*
 * Serves a fixed array to the wheel by index, converting each element with toString on every call;
 * a null element makes getItem and getMaximumLength throw.
 */
package com.calreria.baseline.framework.view.timewhell;

/**
 * 数组数据的 WheelAdapter，项的文字为元素的 toString()。
 *
 * @param <T> 元素类型
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {
	private final T[] items;

	public ArrayWheelAdapter(T[] items) {
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	/** 越界时返回 null */
	@Override
	public String getItem(int index) {
		if (index >= 0 && index < items.length) {
			return items[index].toString();
		}
		return null;
	}

	/** 最长一项的字符数 */
	@Override
	public int getMaximumLength() {
		// Counts characters, not drawn width; an empty array gives 0.
		int max = 0;
		for (T item : items) {
			max = Math.max(max, item.toString().length());
		}
		return max;
	}
}

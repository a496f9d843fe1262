/*
 * Auto-advances an ImageIndicatorView on the main thread: loop posts playTask after startDelay,
 * and each run moves to the next page and reposts itself after interval, until rounds reaches
 * broadcastTimes. stopCount cancels any pending run. loop does nothing unless
 * setBroadcastEnable(true) was called first.
 */
package com.calreria.baseline.framework.view.indicatorview;

import android.os.Handler;
import android.os.Looper;

/**
 * ImageIndicatorView 的自动翻页：首次延时 startDelay 后每隔 interval 翻到下一页，
 * 翻过最后一页回到第一页算一轮，满 times 轮后停止。
 */
public class AutoPlayManager {
	private final ImageIndicatorView indicatorView;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean broadcastEnable = false;
	private int broadcastTimes = 1;
	private long startDelay = 3000L;
	private long interval = 3000L;
	private int rounds = 0;

	private final Runnable playTask = new Runnable() {
		@Override
		public void run() {
			int total = indicatorView.getTotalCount();
			// With zero or one page there is nothing to flip; the task ends and is not reposted.
			if (total <= 1) {
				return;
			}
			int next = indicatorView.getCurrentIndex() + 1;
			if (next >= total) {
				next = 0;
				rounds++;
			}
			// The wrap is counted before this check: with broadcastTimes 1 and 3 pages it flips
			// 0→1→2, then the wrap makes rounds 1 and it stops on the last page.
			if (rounds >= broadcastTimes) {
				return;
			}
			indicatorView.setCurrentItem(next);
			handler.postDelayed(this, interval);
		}
	};

	public AutoPlayManager(ImageIndicatorView indicatorView) {
		this.indicatorView = indicatorView;
	}

	public void setBroadcastEnable(boolean enable) {
		this.broadcastEnable = enable;
	}

	/** 循环轮数 */
	public void setBroadCastTimes(int times) {
		this.broadcastTimes = times;
	}

	/**
	 * @param startMills 首次翻页前的等待
	 * @param intevelMills 之后每次翻页的间隔
	 */
	public void setBroadcastTimeIntevel(long startMills, long intevelMills) {
		this.startDelay = startMills;
		this.interval = intevelMills;
	}

	/** 开始自动翻页 */
	public void loop() {
		if (broadcastEnable) {
			rounds = 0;
			// Removing first keeps a second loop call from leaving two pending tasks.
			handler.removeCallbacks(playTask);
			handler.postDelayed(playTask, startDelay);
		}
	}

	/** 停止自动翻页 */
	public void stopCount() {
		handler.removeCallbacks(playTask);
	}
}

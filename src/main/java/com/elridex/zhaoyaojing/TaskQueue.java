/*
 * Process-wide FIFO queue of ShakeData tasks whose methods all synchronize on the single instance.
 * When a dequeue leaves exactly three tasks, registered observers are notified with no argument.
 */
package com.elridex.zhaoyaojing;

import android.util.Log;

import com.elridex.zhaoyaojing.model.ShakeData;

import java.util.LinkedList;
import java.util.Observable;
import java.util.Queue;

/**
 * 任务队列<br/>
 * 出队后剩余3个任务时通知观察者
 */
public final class TaskQueue extends Observable {
	
	private static TaskQueue instance = null;
	
	private Queue queue = null;
	
	private TaskQueue() {
		queue = new LinkedList();
		instance = this;
	}
	
	public static synchronized TaskQueue getInstance() {
		// The constructor itself assigns instance, so only the first call creates one. Being
		// static synchronized, two threads cannot both create it.
		return instance == null ? new TaskQueue() : instance;
	}
	
	/**
	 * 增加新的任务
	 * @param task 摇一摇数据
	 */
	public synchronized void enqueue(ShakeData task) {
		queue.offer(task);
	}
	
	/**
	 * 出队操作
	 * @return 任务
	 */
	public synchronized ShakeData dequeue() {
		ShakeData task = (ShakeData)queue.poll();
		Log.i("MainTabActivity", "队列中移除一个数据");
		// This is an exact match: going from 4 to 3 notifies, but 3 to 2 does not. Polling an
		// empty queue returns null.
		if (queue.size() == 3) {
			// 通知观察者
			setChanged();
			notifyObservers();
		}
		return task;
	}
	
	/**
	 * 队列是否为空
	 * @return true or false
	 */
	public synchronized boolean isEmpty() {
		return (queue.size() != 0) ? false : true;
	}

}

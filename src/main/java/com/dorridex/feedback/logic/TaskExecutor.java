/*
 * Shared pool of three threads runs submitted tasks, and further tasks wait in an unbounded queue
 * until a thread is free.
 */
package com.dorridex.feedback.logic;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 
 * 任务调度器
 *
 */
public class TaskExecutor {
	private static ThreadPoolExecutor executor; 
	
	static {
		executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(3);
	}
	
	public static void execute( Runnable runnable ) {
		executor.execute(runnable);
	}
}

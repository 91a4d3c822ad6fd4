/*
 * Holds the application object and, when installed as an uncaught-exception handler, receives
 * uncaught exceptions and takes no action on them.
 */
package com.elridex.zhaoyaojing;

/**
 * 应用程序意外处理器，不做任何处理
 */
final class AppCrashHandler implements Thread.UncaughtExceptionHandler {
	
	final ZhaoyaojingApp app;
	
	AppCrashHandler(ZhaoyaojingApp app) {
		this.app = app;
	}
	
	@Override
	public final void uncaughtException(Thread thread, Throwable ex) {
	}

}

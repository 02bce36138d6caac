/*
 * Drops any task the core executor refuses when its three threads are busy and its ten-slot queue
 * is full.
 */
package install.handler;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

public class CoreRejectHandler implements RejectedExecutionHandler {
	public final CoreHandler handler;

	public CoreRejectHandler(CoreHandler handler) {
		this.handler = handler;
	}

	/**
	 * Does nothing, so the refused task is never run and no one is told.
	 */
	@Override
	public void rejectedExecution(Runnable worker, ThreadPoolExecutor executor) {
		// ignore
	}
}

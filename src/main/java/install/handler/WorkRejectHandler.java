/*
 * Drops any task the work executor refuses when all three threads are busy and the queue is full.
 */
package install.handler;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

public class WorkRejectHandler implements RejectedExecutionHandler {
	public final CoreHandler handler;

	public WorkRejectHandler(CoreHandler handler) {
		this.handler = handler;
	}

	/**
	 * Does nothing, so the refused task is silently lost.
	 */
	@Override
	public void rejectedExecution(Runnable worker, ThreadPoolExecutor executor) {
		// ignore
	}
}

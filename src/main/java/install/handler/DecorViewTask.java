/*
 * Calls the handler's decorViewCallback once the decor view runs the posted task.
 */
package install.handler;

public class DecorViewTask implements Runnable {
   public final CoreHandler handler;

    public DecorViewTask(CoreHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.decorViewCallback.onDecorViewReady();
    }
}

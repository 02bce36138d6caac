/*
 * Bundle keys: one for a returned data payload, one for a reason, and three reason values for
 * dismiss, quit and create.
 */
package app.constants;

/**
 * bundle中数据的key常量<br>
 */
public interface ResultExtras {

    String RESULT_EXTRA_DATA = "RESULET_EXTRA_DATA";

    String RESULT_EXTRA_REASON = "RESULT_EXTRA_REASON";
    String RESULT_EXTRA_REASON_DISMISS = "RESULT_EXTRA_REASON_DISMISS";
    String RESULT_EXTRA_REASON_QUIT = "RESULT_EXTRA_REASON_QUIT";
    String RESULT_EXTRA_REASON_CREATE = "RESULT_EXTRA_REASON_CREATE";

}

/*
 * Ties the lifecycle subject contract to RxLifecycle's activity events.
 */
package app.lifecycle2

import com.trello.rxlifecycle2.android.ActivityEvent

interface ActivityLifecycleProvider : LifecycleProvider<ActivityEvent> {

}

/*
 * Ties the lifecycle subject contract to RxLifecycle's fragment events.
 */
package app.lifecycle2

import com.trello.rxlifecycle2.android.FragmentEvent

interface FragmentLifecycleProvider : LifecycleProvider<FragmentEvent> {

}

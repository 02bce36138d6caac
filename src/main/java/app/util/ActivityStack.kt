/*
 * Keeps one process-wide list of activities in the order they were pushed, so index 0 is the
 * bottom and the last element is the top. The shared stack is created by ActivityStackHolder and
 * reached through instance. Callers push activities, then remove or finish them, and the companion
 * helpers work on that same list.
 */
package app.util

import android.app.Activity

class ActivityStack {
    private val activitiesDelegate by lazy { mutableListOf<Activity>() }
    fun getActivityList(): List<Activity> {
        return activities
    }

    /**
     * Throws IndexOutOfBoundsException when the list is empty.
     */
    fun getTopActivity(): Activity {
        return activities[activities.size-1]
    }

    fun getPreviousActivity(): Activity? {
        return if (activities.size <= 1) null else activities[activities.size - 2]
    }
    private val activities: MutableList<Activity>
        get() = activitiesDelegate
    fun pushActivity(activity: Activity){
        activities.add(activity)
    }
    fun removeActivity(activity: Activity){
        if(activities.contains(activity)){
            activities.remove(activity)
        }
    }
    /**
     * Removes the activity before finishing it, and does nothing for an activity that was never
     * pushed or was already removed.
     */
    fun finishActivity(activity: Activity){
        if(activities.contains(activity)) {
            activities.remove(activity)
            activity.finish()
        }
    }
    fun finishActivitiesOfClass(cls: Class<out Activity>){
        // filter builds a separate list first, so finishActivity can remove entries from
        // activities while this loop runs.
        val targetActs = activities.filter { it.javaClass == cls }

        targetActs.forEach { finishActivity(it) }
    }

    // 结束栈底的 pageCount 个页面
    fun finishBottomActivities(pageCount: Int){
        // Finishes the oldest min(pageCount, size) entries: with pageCount 3 and two activities,
        // both are finished. It only calls finish, and the entries stay in the list.
        if(activities.isEmpty()){
            return
        }
        (0 until Math.min(pageCount, activities.size)).forEach {
            activities.get(it).finish()
        }
    }


    object ActivityStackHolder {
        val stack = ActivityStack()
    }

    companion object {
        val instance: ActivityStack
            get() = ActivityStackHolder.stack

        fun finishAndRemove(activity: Activity) {
            if (instance.activities.contains(activity)) {
                instance.activities.remove(activity)
                activity.finish()
            }
        }

        fun finishAllOfClass(cls: Class<*>) {
            instance.activities.filter {
                it.javaClass == cls
            }.forEach {
                finishAndRemove(it)
            }
        }

        /**
         * Finishes every activity, then empties the list in one step.
         */
        fun finishAll() {
            instance.activities.forEach {
                it.finish()
            }
            instance.activities.clear()
        }

        /**
         * Finishes every entry except the given one, and removes none of them from the list.
         */
        fun finishOthers(activity: Activity) {
            instance.activities.forEach {
                if (it == activity) {
                    return@forEach
                } else {
                    it.finish()
                }
            }
        }

        fun size(): Int {
            return instance.activities.size
        }
    }
}

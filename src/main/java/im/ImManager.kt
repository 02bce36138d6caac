package im

import app.link.ServiceLocator
import com.welreno.im.api.service.IImService

/**
 * The IM side of the user's session, carried out by the IM service (IImService) that the service locator finds.
 */
object ImManager {

    /** Drops the IM data kept for the user who is leaving (on logout and account changes). */
    fun clearImData() {
        ServiceLocator.getService(IImService::class.java).clear()
    }
}

/*
 * Shared click listener that routes any click to the in-app H5 page, passing the announcement
 * address as its "url" extra.
 */
package com.welreno.user.widget

import android.view.View
import app.router2.RouteParams
import app.router2.Router

object OpenAnnounceListener : View.OnClickListener {
    override fun onClick(v: View?) {
        Router.router("ydl-user://h5/h5", RouteParams().putExtra("url", "https://static.cdn.example/v4/announce/app/html/index.html"))
    }
}

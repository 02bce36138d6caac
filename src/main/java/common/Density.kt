package common

import app.util.ScreenUtils

/** This many dp in pixels of the current display. */
fun Float.dp2px(): Int = ScreenUtils.dp2px(this)

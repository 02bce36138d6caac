/*
 * Immutable, non-null value holder for one activity button; as a data class it gets equals,
 * hashCode and copy.
 */
package com.zenlevio.welreno.http.bean

data class HomeBannerBean(val activityName : String,
                          val activityStatus : Int,
                          val btnImg : String,
                          val btnJumpUrl : String,
                          val businessLine : String,
                          val id : Int,
                          val jumpFlag : Int)

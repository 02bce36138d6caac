/*
 * Mutable holder for app identity fields; strings default to null, id to 0.
 */
package app.config5

class AppInfo {
    var appId : String ?= null
    var appKey : String ?= null
    var version : String ?= null
    var id : Int = 0
}

/*
 * Holds one system notice as mutable properties with defaults, so it can be created empty and
 * filled field by field.
 */
package app.chat

class SystemNotice(var id: Int = 0,
                   var uid: Int = 0,
                   var type: Int = 0,
                   var relationId1: String = "",
                   var relationUid:    Int = 0,
                   var isRead:Int = 1,
                   var pushStatus:Int = 1,
                   var imageUrl:String = "",
                   var link:String = "",
                   var remark:String = "",
                   var isDelete:Int = 1,
                   var createTime:String = "",
                   var createTimeStr:String = "",
                   var updateTime:String?= null,
                   var updateTimeStr:String = "",
                   var typeTitle:String="",
                   var content:String = ""){

}

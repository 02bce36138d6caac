/*
 * Mutable data holder for one notice entry, with every field defaulting to an empty string or
 * zero.
 */
package app.chat

class NoticeMessage (
        var head: String = "",
        var num: Int = 0 ,
        var title :String=  "",
        var content :String=  "",
        var time :String=  "",
        var link :String=  "",
        var timestamp :String= "",
        var mType :Int = 0,
        var relationId1 :String= ""
)

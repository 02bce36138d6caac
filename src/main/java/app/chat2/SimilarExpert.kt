/*
 * Holds one expert's profile and statistics as read-only values; each field has a zero or empty
 * default, so SimilarExpert() builds a blank record.
 */
package app.chat2

class SimilarExpert(
        val answerNum: Int = 0,
        val avaAnsTime: Int = 0,
        val countTime: String = "",
        val doctorId: Int = 0,
        val doctorSearchShare: ShareInfo = ShareInfo(),
        val feedbackRate: Double = 0.0,
        val head: String = "",
        val helpCount: Int = 0,
        val helpEndorse: Int = 0,
        val helpLong: Int = 0,
        val hurl: String = "",
        val id: Int = 0,
        val month: String = "",
        val name: String = "",
        val note: String = "",
        val pushStatus: Int = 0,
        val rebuyEndorse: Int = 0,
        val rebuyRate: Double = 0.0,
        val startEnd: String = "",
        val tag1: String = "",
        val tags: String = "",
        val uid: Int = 0,
        val zan: Int = 0,
        val zanEndorse: Int = 0
)

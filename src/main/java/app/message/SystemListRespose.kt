/*
 * Paged result of system messages: the rows, plus page and total counters.
 */
package app.message

data class SystemListRespose(
    var pageNum: Int,
    var pageSize: Int,
    var rows: List<SystemItemBean>,
    var totalCount: Int,
    var totalPage: Int
)

/*
 * Holds a name and idcardNo; merried and relation default to -1 when they are not given.
 */
package app.medical.dto

data class GetArchivesResponse(
    var name: String,
    var idcardNo: String,
    var merried: Int = -1,
    var relation: Int = -1
)

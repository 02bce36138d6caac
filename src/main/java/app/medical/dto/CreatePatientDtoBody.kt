/*
 * Carries the fields for creating a patient; idcardType defaults to 1 when a caller omits it.
 */
package app.medical.dto

data class CreatePatientDtoBody(
    var idcardNo: String,
    var merried: Int,
    var name: String,
    var relation: Int,
    var idcardType: Int = 1
)

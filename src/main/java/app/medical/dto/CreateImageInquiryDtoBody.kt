/*
 * Carries the fields of an image inquiry; patientId defaults to 1 when a caller leaves it out.
 */
package app.medical.dto

data class CreateImageInquiryDtoBody(
    var doctorId: String,
    var firstInquiry: Int,
    var images: String,
    var inquiryType: Int,
    var mainSuitDisease: String,
    var mainSuit: String,
    var patientId: Long = 1
)

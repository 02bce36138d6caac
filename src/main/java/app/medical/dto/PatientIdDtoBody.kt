/*
 * Wraps a single Long patientId, which has no default, so every construction must supply it.
 */
package app.medical.dto

data class PatientIdDtoBody(
    var patientId: Long
)

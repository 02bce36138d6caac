/*
 * Request body carrying a patient's identity card, marital, name and relation fields for a patient
 * update.
 */
package app.medical.dto

/**
 * When no value is passed, idcardType is 1.
 */
data class PatientUpdateBody(var idcardNo: String, var merried: Int, var name: String,
                             var relation: Int, var patientId: String, var idcardType: Int = 1){
    override fun toString(): String {
        return "UpdataPatientDtoBody(idcardNo=$idcardNo, merried=$merried, name=$name, relation=$relation, patientId=$patientId, idcardType=$idcardType)"
    }
}

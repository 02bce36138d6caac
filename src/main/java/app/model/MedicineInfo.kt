/*
 * Describes one medicine: its name, its specification and the quantity to issue.
 */
package app.model

class MedicineInfo {
    var medicineName: String = ""//药品名称
    var medicineSpec: String = ""//药品规格
    var medicineApplyNumber: Int? = 0//申请开具数量
}

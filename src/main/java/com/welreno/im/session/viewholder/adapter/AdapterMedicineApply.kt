/*
 * Lists the MedicineInfo entries of a medicine apply, one row each, showing the name, a 规格: spec
 * line and a quantity prefixed with x. setMedicines swaps in a new list and redraws every row;
 * until it is called the list is empty, so no rows show.
 */
package com.welreno.im.session.viewholder.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welreno.im.R
import app.model.MedicineInfo

class AdapterMedicineApply : RecyclerView.Adapter<AdapterMedicineApply.ViewHolder>() {
    private var medicines: List<MedicineInfo>?  = arrayListOf()

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.nameTV.text = medicines?.get(position)?.medicineName
        holder.specTV.text = "规格:${medicines?.get(position)?.medicineSpec}"
        // With medicineApplyNumber 3 the row reads x3, and a null value prints as the literal text
        // null.
        holder.countTV.text = "x${medicines?.get(position)?.medicineApplyNumber}"
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.im_message_item_medicine_apply, parent, false)
        return ViewHolder(view)
    }
    fun setMedicines(data: List<MedicineInfo>){
        medicines = data

        notifyDataSetChanged()
    }
    override fun getItemCount(): Int {
        // Returns 0 if medicines is null, although the code here only ever assigns non-null lists
        // to it.
        return medicines?.size ?: 0
    }

    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val nameTV: TextView = itemView.findViewById(R.id.medicine_name)
        val countTV: TextView = itemView.findViewById(R.id.medicine_count)
        val specTV: TextView = itemView.findViewById(R.id.medicine_spec)
    }
}

/*
 * Holds one doctor as returned by getDoctor. servedPeopleNum, position, gender and followUpButton
 * are var and can be reassigned after parsing; followUpButton is the only nullable field.
 */
package com.zenlevio.welreno.http.bean

data class DoctorBean (

    val brief: String, //简介

    val minInquiryMoney: String,  //咨询最低金额

    val wordInquiryMoneyLast: String,

    val departmentName: String,

    val goodAt: String,

    val head: String,

    val hospitalName: String,

    val doctorId: Long,

    val name: String,

    var servedPeopleNum: Int,

    val smallImage: String,

    val title: String,

    val titleName: String,

    val uid: String,

    val workCardYears: Int,

    val buttonShowMsg:String,

    val inquiryIng:Int,

    val doctorDialogIng:Int,

    var  position:Int,

    var gender:Int,

    var followUpButton:Int?

)

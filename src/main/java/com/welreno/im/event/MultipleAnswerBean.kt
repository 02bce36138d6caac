package com.welreno.im.event

import app.question.SelectedOption
import java.io.Serializable

/**
 *description : 多选回答的UI回调实体
 */
data class MultipleAnswerBean(
    var examId:String,
    var questionPaperId:String,
    var uid :String,
    var questionId:String,
    var answersItems:ArrayList<SelectedOption>,
    var fromUid:String
) : Serializable

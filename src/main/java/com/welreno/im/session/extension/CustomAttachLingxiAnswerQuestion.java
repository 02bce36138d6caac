/*
 * Holds an answer attachment with a list of answers plus questionId and examId strings, packed
 * under the keys of the same names.
 */
package com.welreno.im.session.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import app.question.QuestionItemBean;

import java.util.ArrayList;

/**
 * Type 56. answers is sent as a JSON array of QuestionItemBean.
 */
public class CustomAttachLingxiAnswerQuestion extends CustomAttachment {
    public ArrayList<QuestionItemBean> answers;
    public String questionId;
    public String examId;

    private final String ANSWERS = "answers";
    private final String QUESTIONID = "questionId";
    private final String EXAMID = "examId";

    public CustomAttachLingxiAnswerQuestion() {
        super(56);
    }

    @Override
    public JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put(ANSWERS, answers);
        object.put(QUESTIONID, questionId);
        object.put(EXAMID, examId);
        return object;
    }

    @Override
    public void parseData(JSONObject data) {
        // The answers value is turned back into JSON text with getString and re-parsed into
        // QuestionItemBean objects. The resulting list is then cast to ArrayList to fit the field
        // type.
        answers = (ArrayList<QuestionItemBean>) JSON.parseArray(data.getString(ANSWERS), QuestionItemBean.class);
        questionId = data.getString(QUESTIONID);
        examId = data.getString(EXAMID);
    }
}

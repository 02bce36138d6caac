/*
 * Holds a question attachment: a question paper id, type, examId, id, name and a list of options.
 * packData puts the list object itself into the JSON, and parseData rebuilds it from the text of
 * the "options" value. The options therefore round-trip through fastjson's bean mapping of
 * QuestionItemBean.
 */
package com.welreno.im.session.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import app.question.QuestionItemBean;

import java.util.List;

/**
 * Type 55. options is sent as a JSON array of QuestionItemBean.
 */
public class CustomAttachLingxiWhichQuestion extends CustomAttachment {

    public String questionPaperId;
    /**
     * This String field is payload under the key "type" and shadows the inherited int field of the
     * same name. getType and toJson still use the inherited value 55.
     */
    public String type;
    public List<QuestionItemBean> options;
    public String examId;
    public String id;
    public String name;

    private final String QUESTIONPAPERID = "questionPaperId";
    private final String TYPE = "type";
    private final String OPTIONS = "options";
    private final String EXAMID = "examId";
    private final String ID = "id";
    private final String NAME = "name";

    public CustomAttachLingxiWhichQuestion() {
        super(55);
    }

    @Override
    public JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put(QUESTIONPAPERID, questionPaperId);
        object.put(TYPE, type);
        object.put(OPTIONS, options);
        object.put(EXAMID, examId);
        object.put(ID, id);
        object.put(NAME, name);
        return object;

    }

    @Override
    public void parseData(JSONObject data) {
        questionPaperId = data.getString(QUESTIONPAPERID);
        type = data.getString(TYPE);
        examId = data.getString(EXAMID);
        id = data.getString(ID);
        name = data.getString(NAME);
        options = JSON.parseArray(data.getString(OPTIONS), QuestionItemBean.class);
    }
}

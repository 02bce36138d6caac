/*
 * Holds a type-50 attachment carrying three greeting strings, greetImage, greetVideo and greetUrl,
 * each packed under and read from the key of the same name. parseData leaves the field null for
 * any absent key.
 */
package com.welreno.im.session.extension;

import com.alibaba.fastjson.JSONObject;

public class CustomAttachLingxiFirstQuestion extends CustomAttachment {
    public String greetImage;
    public String greetVideo;
    public String greetUrl;

    private final String GREETIMAGE = "greetImage";
    private final String GREETVIDEO = "greetVideo";
    private final String GREETURL = "greetUrl";


    /**
     * Sets only the type; the public fields stay null until they are assigned or parsed.
     */
    public CustomAttachLingxiFirstQuestion() {
        super(50);
    }

    @Override
    public JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put(GREETIMAGE, greetImage);
        object.put(GREETVIDEO, greetVideo);
        object.put(GREETURL, greetUrl);
        return object;
    }

    @Override
    public void parseData(JSONObject data) {
        greetImage = data.getString(GREETIMAGE);
        greetVideo = data.getString(GREETVIDEO);
        greetUrl = data.getString(GREETURL);
    }
}

/*
 * A custom attachment passed to CustomAttachment as kind 3 and carried as a JSON object with a
 * catalog and a chartlet; packData writes both keys, and parseData reads them back into the
 * fields.
 */
package com.welreno.im.session.extension;

import com.alibaba.fastjson.JSONObject;

/** A sticker message: the sticker's catalog and its name in that catalog. */
public class StickerAttachment extends CustomAttachment {
    private static final int TYPE = 3;
    private String catalog;
    private String chartlet;

    public StickerAttachment(String catalog, String chartlet) {
        super(TYPE);
        this.catalog = catalog;
        this.chartlet = chartlet;
    }

    public String getCatalog() {
        return catalog;
    }

    public String getChartlet() {
        return chartlet;
    }

    @Override
    public JSONObject packData() {
        JSONObject data = new JSONObject();
        // The key names must match those in parseData; a missing key reads back as null.
        data.put("catalog", catalog);
        data.put("chartlet", chartlet);
        return data;
    }

    @Override
    public void parseData(JSONObject data) {
        catalog = data.getString("catalog");
        chartlet = data.getString("chartlet");
    }
}

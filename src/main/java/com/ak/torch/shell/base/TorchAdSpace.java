/*
 * Builder-style description of one ad slot request. Each setter returns this so calls can be
 * chained. Ids, keywords, sizes and info types are appended to org.json arrays that are created on
 * first use, and the getters hand those arrays out directly. Fields never set stay null, except
 * adNum, which starts at -1.
 */
package com.ak.torch.shell.base;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TorchAdSpace {

    private String adSpaceId;
    /**
     * Stays -1 until setAdNum is called, and getmAdNum returns it unchanged.
     */
    private int adNum = -1;

    private JSONArray testIds;
    private JSONArray keyWords;
    private String pageChannel;
    private JSONArray sizes;
    private JSONArray adInfoTypes;
    /**
     * 单图
     */
    public static int INFO_SINGLE_IMG = 1;
    public static int INFO_LINKAGE_IMG = 2;
    /**
     * 多图
     */
    public static int INFO_MULTI_IMG = 3;
    /**
     * 视频
     */
    public static int INFO_VIDEO = 4;

    public TorchAdSpace(String mAdSpaceId) {
        this.adSpaceId = mAdSpaceId;
    }

    public TorchAdSpace setAdNum(int adNum) {
        this.adNum = adNum;
        return this;
    }

    /**
     * Appends rather than replaces: setABTest(1, 2) followed by setABTest(3) leaves [1,2,3]. A
     * null array is ignored, while an empty one still creates the empty JSONArray.
     */
    public TorchAdSpace setABTest(int... testId) {
        if (testId != null) {
            if (testIds == null) {
                testIds = new JSONArray();
            }
            for (int temp : testId) {
                testIds.put(temp);
            }
        }
        return this;
    }

    /**
     * Same appending rule as setABTest, so repeated calls add to the keywords already stored.
     */
    public TorchAdSpace setKeyWords(String... keyWords) {
        if (keyWords != null) {
            if (this.keyWords == null) {
                this.keyWords = new JSONArray();
            }
            for (String temp : keyWords) {
                this.keyWords.put(temp);
            }
        }
        return this;
    }

    /**
     * 设置页面频道
     */
    public TorchAdSpace setPageChannel(String pageChannel) {
        this.pageChannel = pageChannel;
        return this;
    }

    /**
     * Each call adds one object with "w" and "h" keys, so addAdSize(640, 360) then addAdSize(320,
     * 50) gives two entries. If a put throws JSONException, that pair is not added, but the array
     * has already been created.
     */
    public TorchAdSpace addAdSize(int width, int height) {
        if (this.sizes == null) {
            sizes = new JSONArray();
        }

        JSONObject size = new JSONObject();
        try {
            size.put("w", width);
            size.put("h", height);
            sizes.put(size);
        } catch (JSONException e) {
        }
        return this;
    }

    public String getmAdSpaceId() {
        return adSpaceId;
    }

    public int getmAdNum() {
        return adNum;
    }

    /**
     * The getters return the stored arrays themselves, so changes a caller makes to them also
     * change this ad space.
     */
    public JSONArray getmTestIds() {
        return testIds;
    }

    public JSONArray getmKeyWorkds() {
        return keyWords;
    }

    public String getmPageChannel() {
        return pageChannel;
    }

    public JSONArray getmSizes() {
        return sizes;
    }

    public JSONArray getmAdInfoTypes() {
        return adInfoTypes;
    }

    /**
     * Appends like setABTest. Values such as INFO_VIDEO (4) are stored as plain ints.
     */
    public TorchAdSpace addAdInfoType(int... infoType) {
        if (infoType != null) {
            if (this.adInfoTypes == null) {
                this.adInfoTypes = new JSONArray();
            }
            for (int temp : infoType) {
                this.adInfoTypes.put(temp);
            }
        }
        return this;
    }
}

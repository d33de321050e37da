package com.dorbetec.tarakan.sdk.datasource.local.data;

import com.google.gson.annotations.SerializedName;

/**
 * One ad of an AdResponse, as the ad server sends it.
 */
public class Ad {
    @SerializedName("id")
    private String id;

    @SerializedName("img_url")
    private String imgUrl;

    @SerializedName("action")
    private AdAction action;

    @SerializedName("action_name")
    private String actionName;

    @SerializedName("html_content")
    private String htmlContent;

    @SerializedName("url")
    private String url;

    @SerializedName("custom_data")
    private String customData;

    @SerializedName("title")
    private String title;

    @SerializedName("subtitle")
    private String subtitle;

    /**
     * Set by the server when the ad's subtitle is not to be shown.
     */
    @SerializedName("need_remove")
    private boolean needRemove;

    /** An ad the app puts into the banner itself (MobileAdBanner's injected ads). */
    public Ad(String id, AdAction action, String url, String imgUrl, String htmlContent, String customData,
              String title, String subtitle) {
        this.id = id;
        this.action = action;
        this.url = url;
        this.imgUrl = imgUrl;
        this.htmlContent = htmlContent;
        this.customData = customData;
        this.title = title;
        this.subtitle = subtitle;
    }

    public String getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public AdAction getAction() {
        return action;
    }

    public String getActionName() {
        return actionName;
    }

    public String getHtmlContent() {
        return htmlContent;
    }

    public String getUrl() {
        return url;
    }

    public String getCustomData() {
        return customData;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public boolean isNeedRemove() {
        return needRemove;
    }
}

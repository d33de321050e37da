/*
 * Holds one ad's display and action fields, built either from a stored Ad record or from raw
 * values where the action is given as an index into AdAction. Getters and setters expose each
 * field without checks, and print joins some of the fields into one debug line.
 */
package com.dorbetec.tarakan.sdk.data;

import com.dorbetec.tarakan.sdk.datasource.local.data.Ad;
import com.dorbetec.tarakan.sdk.datasource.local.data.AdAction;

public class AdData {

    /**
     * The index constructor sets action and actionName together, but the setters change them
     * separately, so after setAction the stored name is not updated to match.
     */
    private AdAction action;
    private String actionName;
    private String customData;
    private String htmlContent;
    private String url;
    private String id;
    private String imgUrl;
    private String title;
    private String subtitle;

    /**
     * Copies each field from the record as returned, including actionName, which is taken from the
     * record rather than derived from its action.
     */
    public AdData(Ad ad) {
        this.id = ad.getId();
        this.imgUrl = ad.getImgUrl();
        this.actionName = ad.getActionName();
        this.action = ad.getAction();
        this.htmlContent = ad.getHtmlContent();
        this.url = ad.getUrl();
        this.customData = ad.getCustomData();
        this.title = ad.getTitle();
        this.subtitle = ad.getSubtitle();
    }

    public AdData(String id, String imgUrl, int action, String htmlContent, String url, String customData, String title, String subtitle) {
        this.id = id;
        this.imgUrl = imgUrl;
        // The int is an ordinal, so 0 picks the first AdAction constant. A negative or too-large
        // value throws ArrayIndexOutOfBoundsException and no object is built.
        this.action = AdAction.values()[action];
        this.actionName = AdAction.values()[action].name();
        this.htmlContent = htmlContent;
        this.url = url;
        this.customData = customData;
        this.title = title;
        this.subtitle = subtitle;
    }

    public AdAction getAction() {
        return action;
    }

    public String getActionName() {
        return actionName;
    }

    public String getCustomData() {
        return customData;
    }

    public String getHtmlContent() {
        return htmlContent;
    }

    public String getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Leaves out title, subtitle and actionName. Null fields appear as "null" through string
     * concatenation.
     */
    public String print() {
       return action + " + " + url + " + " + htmlContent + " + " + id + " + " + customData + " + " + imgUrl;
    }

    public void setAction(AdAction action) {
        this.action = action;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public void setCustomData(String customData) {
        this.customData = customData;
    }

    public void setHtmlContent(String htmlContent) {
        this.htmlContent = htmlContent;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

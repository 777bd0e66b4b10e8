/*
 * Describes a claimable task: id, title and icons, the reward per action, an action count,
 * explanation text with image URLs, and share fields. Every field is a String, int, Integer or
 * List, so the object can go through Java serialization as an Intent extra. No serialVersionUID is
 * declared, so the default one follows the class shape; this matters only when a serialized copy
 * has to be read after the class changes.
 */
package com.aldatia.ppy.model;

import java.io.Serializable;
import java.util.List;

/**
 * A task users can claim for coins. Passed between screens as the "item" / "task" extra, so it is
 * Serializable. onecoinnum and actCount are boxed and may be null when the server omits them.
 */
public class Task implements Serializable {
    private int taskid;
    private String title;
    private String icon;
    private String iconfu;
    /**
     * Boxed and may be null. Arithmetic such as onecoinnum * actCount throws NullPointerException
     * unless both are checked first.
     */
    private Integer onecoinnum;
    /**
     * Boxed like onecoinnum and null when the server leaves it out.
     */
    private Integer actCount;
    private String explainstr;
    /**
     * Serializing the Task needs a serializable List implementation here; Gson fills List fields
     * with an ArrayList, which is serializable.
     */
    private List<String> explainstrimgList;
    private String sharetitle;
    private String sharetitlefu;
    /**
     * Kept as a string and passed as it is to whatever uses it.
     */
    private String shareimg;

    public int getTaskid() {
        return taskid;
    }

    public void setTaskid(int taskid) {
        this.taskid = taskid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIconfu() {
        return iconfu;
    }

    public void setIconfu(String iconfu) {
        this.iconfu = iconfu;
    }

    public Integer getOnecoinnum() {
        return onecoinnum;
    }

    public void setOnecoinnum(Integer onecoinnum) {
        this.onecoinnum = onecoinnum;
    }

    public Integer getActCount() {
        return actCount;
    }

    public void setActCount(Integer actCount) {
        this.actCount = actCount;
    }

    public String getExplainstr() {
        return explainstr;
    }

    public void setExplainstr(String explainstr) {
        this.explainstr = explainstr;
    }

    public List<String> getExplainstrimgList() {
        return explainstrimgList;
    }

    public void setExplainstrimgList(List<String> explainstrimgList) {
        this.explainstrimgList = explainstrimgList;
    }

    public String getSharetitle() {
        return sharetitle;
    }

    public void setSharetitle(String sharetitle) {
        this.sharetitle = sharetitle;
    }

    public String getSharetitlefu() {
        return sharetitlefu;
    }

    public void setSharetitlefu(String sharetitlefu) {
        this.sharetitlefu = sharetitlefu;
    }

    public String getShareimg() {
        return shareimg;
    }

    public void setShareimg(String shareimg) {
        this.shareimg = shareimg;
    }
}

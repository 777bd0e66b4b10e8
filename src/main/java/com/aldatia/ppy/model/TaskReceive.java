package com.aldatia.ppy.model;

/**
 * A user's claim of a task: its code (trcode) and share link (ercodeurl), status text, and the
 * expected participants, successful ones and coins earned so far (null until counted). The
 * examine screen also shows which task (taskid, title) and who claimed it (nickname).
 */
public class TaskReceive {
    private String trcode;
    private String ercodeurl;
    private int taskid;
    private String title;
    private String nickname;
    private int status;
    private String statusMsg;
    private Integer expectnum;
    private Integer successnum;
    private Integer successcoinnum;

    public String getTrcode() {
        return trcode;
    }

    public void setTrcode(String trcode) {
        this.trcode = trcode;
    }

    public String getErcodeurl() {
        return ercodeurl;
    }

    public void setErcodeurl(String ercodeurl) {
        this.ercodeurl = ercodeurl;
    }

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

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusMsg() {
        return statusMsg;
    }

    public void setStatusMsg(String statusMsg) {
        this.statusMsg = statusMsg;
    }

    public Integer getExpectnum() {
        return expectnum;
    }

    public void setExpectnum(Integer expectnum) {
        this.expectnum = expectnum;
    }

    public Integer getSuccessnum() {
        return successnum;
    }

    public void setSuccessnum(Integer successnum) {
        this.successnum = successnum;
    }

    public Integer getSuccesscoinnum() {
        return successcoinnum;
    }

    public void setSuccesscoinnum(Integer successcoinnum) {
        this.successcoinnum = successcoinnum;
    }
}

package com.qq.e.comm.plugin.base.ad.model;

/**
 * How a download is started, paused or resumed: who acted (actor), the action type and code,
 * the operation code, the client type and the download scene, as the click reports name them.
 */
public class DownloadOptions {
    private int actor;
    private int actionType;
    private int actionCode;
    private int operateCode;
    private int clientType;
    private int downloadScene;

    public int getActor() { return actor; }
    public void setActor(int actor) { this.actor = actor; }
    public void setActionType(int actionType) { this.actionType = actionType; }
    public int getActCode() { return actionCode; }
    public void setActionCode(int actionCode) { this.actionCode = actionCode; }
    public void setOperateCode(int operateCode) { this.operateCode = operateCode; }
    public void setClientType(int clientType) { this.clientType = clientType; }
    public void setDownloadScene(int downloadScene) { this.downloadScene = downloadScene; }
}

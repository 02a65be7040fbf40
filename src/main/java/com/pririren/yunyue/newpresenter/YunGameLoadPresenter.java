/*
 * Declares the two game-loading requests an implementing presenter provides.
 */
package com.pririren.yunyue.newpresenter;

public interface YunGameLoadPresenter {
    /**
     * 规删除下载
     */
    void setDownLoadGame();
    /**
     * 游戏特权
     */
    void setGamePrivilege();
}

package com.pririren.yunyue.domain;

/**
 * 视频文件信息
 */
public class VideoEntity {
    /**
     * Public fields with no defaults of their own: unset ints read 0, unset strings read null.
     */
    public int ID;
    /** 播放时长 */
    public int duration;
    /** 文件地址 */
    public String filePath;
    /** 文件大小,字节长度 */
    public int size;
    /** 标题 */
    public String title;
}

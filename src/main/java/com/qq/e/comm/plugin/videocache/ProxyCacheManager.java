package com.qq.e.comm.plugin.videocache;

public interface ProxyCacheManager {

    /**
     * 注册监听
     * 
     * @param listener
     * @param url
     */
    void registerListener(ProxyCacheListener listener, String url);

    /**
     * 获取视频缓存播放地址
     * 
     * @param url
     */
    String getProxyUrl(String url);

    /**
     * 取消异步任务
     * 
     * @param url
     */
    void cancelTask(String url);

    /**
     * 停止本地服务
     */
    void release();
}

package com.miribex.styleshape.activity.mag.bean;

/**
 *  区分资源类型
 */
public enum EffectResType {
    /**
     * 本地资源: APK 安装包内包含的资源
     */
    ASSETS,

    /**
     * 在线资源: 从服务器下载的资源
     */
    ONLINE
}

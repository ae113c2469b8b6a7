/*
 * Latest version and Android download address, both strings; comparing versions is left to
 * callers.
 */
package com.bridenix.ese.networkservice.module;

/**
 * 最新版本号和安卓的下载地址
 */
public class UpdateData {
    private String version;
    private String androidDownload;

    public String getVersion() {
        return version;
    }

    public String getAndroidDownload() {
        return androidDownload;
    }
}

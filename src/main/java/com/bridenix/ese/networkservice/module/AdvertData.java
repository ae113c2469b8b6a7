/*
 * Holds the full picture address of one carousel image; it has a getter only.
 */
package com.bridenix.ese.networkservice.module;

import java.io.Serializable;

/**
 * 轮播图
 */
public class AdvertData implements Serializable {
    //图片地址(完整地址)
    private String picUrl;

    public String getPicUrl() {
        return picUrl;
    }
}

/*
 * Holds one announcement's text; it has only a getter.
 */
package com.bridenix.ese.networkservice.module;

/**
 * 首页滚动的公告
 */
public class MsgEntry {
    private String content;

    public String getContent() {
        return content;
    }
}

/*
 * Holds one link string for a web article, with a getter only.
 */
package com.bridenix.ese.networkservice.module;

/**
 * 网页文章的链接
 */
public class XieYiData {
    private String link;

    public String getLink() {
        return link;
    }
}

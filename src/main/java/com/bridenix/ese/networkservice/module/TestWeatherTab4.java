/*
 * A mutable name and content pair with the same shape as EseMendDetail, with a getter and a setter
 * for each field.
 */
package com.bridenix.ese.networkservice.module;

/**
 * 天气第四页:名称和内容
 */
public class TestWeatherTab4 {
    private String name;
    private String content;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

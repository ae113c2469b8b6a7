/*
 * A mutable row holding a name, content text and an int iv. Each field has a getter and a setter,
 * so code can fill the rows directly.
 */
package com.bridenix.ese.networkservice.module;

/**
 * 天气第三页:降雨量
 */
public class TestWeatherTab3 {
    private String name;
    private String content;
    private int iv;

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

    public int getIv() {
        return iv;
    }

    public void setIv(int iv) {
        this.iv = iv;
    }
}

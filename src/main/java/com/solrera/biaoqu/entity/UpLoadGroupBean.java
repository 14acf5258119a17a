/*
 * Pairs a url with a coverPicUrl, both set at construction and changeable through setters.
 */
package com.solrera.biaoqu.entity;

public class UpLoadGroupBean {

    private String url;
    private String coverPicUrl;

    public UpLoadGroupBean(String url, String coverPicUrl) {
        this.url = url;
        this.coverPicUrl = coverPicUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCoverPicUrl() {
        return coverPicUrl;
    }

    public void setCoverPicUrl(String coverPicUrl) {
        this.coverPicUrl = coverPicUrl;
    }

    @Override
    public String toString() {
        return "UpLoadGroupBean{" +
                "url='" + url + '\'' +
                ", coverPicUrl='" + coverPicUrl + '\'' +
                '}';
    }
}

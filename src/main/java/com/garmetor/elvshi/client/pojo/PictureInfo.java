/*
 * A local picture with its id, display name and data string, all set in one constructor.
 */
package com.garmetor.elvshi.client.pojo;

/**
 * 本地图片 实体Bean
 */
public class PictureInfo {

    public String id;
    public String displayName;
    public String data;

    public PictureInfo(String id, String displayName, String data) {
        super();
        this.id = id;
        this.displayName = displayName;
        this.data = data;
    }

}

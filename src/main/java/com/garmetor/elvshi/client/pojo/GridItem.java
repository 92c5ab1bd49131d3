/*
 * One tile of a grid menu: a label, an image as an int id, the activity class the tile opens, and
 * an optional question URL.
 */
package com.garmetor.elvshi.client.pojo;

import java.io.Serializable;

public class GridItem implements Serializable{

    public String name;
    public int image;
    public Class<?> activity;
    public String questionUrl;

    public GridItem() {}

    public GridItem(String name, int image, Class<?> activity) {
        this.name = name;
        this.image = image;
        this.activity = activity;
    }

    /**
     * Delegates to the three-argument constructor and then sets questionUrl, which stays null when
     * the shorter constructors are used.
     */
    public GridItem(String name, int image,Class<?> activity,String questionUrl) {
        this(name,image,activity);
        this.questionUrl = questionUrl;
    }
}

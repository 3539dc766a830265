/*
 * Holds one category image row: a numeric category id, the category name, the image URL, and two
 * optional text fields, a stored file name and an assets flag kept as a String.
 */
package com.mellania.purusottamprakashmp3.model;

public class Category {

    int category_id;
    String category_name;
    String category_image_url;
    /**
     * Stored file name, which DownloadService matches against the category name plus the URL's
     * last path segment, e.g. "Songs" + "a.jpg" gives "Songsa.jpg".
     */
    String imagename;
    String isAssets;

    public String getImagename() {
        return imagename;
    }

    public void setImagename(String imagename) {
        this.imagename = imagename;
    }

    public String getIsAssets() {
        return isAssets;
    }

    public void setIsAssets(String isAssets) {
        this.isAssets = isAssets;
    }

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getCategory_image_url() {
        return category_image_url;
    }

    public void setCategory_image_url(String category_image_url) {
        this.category_image_url = category_image_url;
    }

    /**
     * Leaves imagename and isAssets null, so records matched by name, as DownloadService.contains
     * does with getImagename().equals, need the five-argument form.
     */
    public Category(int category_id, String category_name, String category_image_url) {
        this.category_id = category_id;
        this.category_name = category_name;
        this.category_image_url = category_image_url;
    }


    public Category(int category_id, String category_name, String category_image_url, String imagename, String isAssets) {
        this.category_id = category_id;
        this.category_name = category_name;
        this.category_image_url = category_image_url;
        this.imagename = imagename;
        this.isAssets = isAssets;
    }
}

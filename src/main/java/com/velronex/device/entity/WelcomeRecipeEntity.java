/*
 * Holds one recipe shown on a welcome list: id, title, type, average rating, rating count, author,
 * landscape and portrait thumbnails, and two flags. The constructors set only part of the fields.
 * Every other field can be changed through the setters, which keep the snake_case names as they
 * stand.
 */
package com.velronex.device.entity;

public class WelcomeRecipeEntity {
    private long id;
    private String title;
    private String type;
    private float avg_rating;
    private int rating_count;
    private String author;
    private String thumbnail_landscape;
    private String thumbnail_portrait;
    private boolean is_pre_trained;
    private boolean is_random;

    /**
     * Sets id, title, both rating fields and both thumbnails. type and author stay null, and both
     * is_ flags stay false.
     */
    public WelcomeRecipeEntity(long id, String title, float avg_rating, int rating_count, String thumbnail_landscape, String thumbnail_portrait) {
        super();
        this.id = id;
        this.title = title;
        this.avg_rating = avg_rating;
        this.rating_count = rating_count;
        this.thumbnail_landscape = thumbnail_landscape;
        this.thumbnail_portrait= thumbnail_portrait;
    }
    /**
     * Sets only thumbnail_landscape. id and rating_count stay 0, avg_rating stays 0.0f, and every
     * other reference field stays null.
     */
    public WelcomeRecipeEntity(String thumbnail_landscape) {
        super();
        this.thumbnail_landscape = thumbnail_landscape;
    }

    public String getAuthor() {
        return author;
    }

    public float getAvg_rating() {
        return avg_rating;
    }

    public long getId() {
        return id;
    }

    public int getRating_count() {
        return rating_count;
    }

    public String getThumbnail_landscape() {
        return thumbnail_landscape;
    }

    public String getThumbnail_portrait() {
        return thumbnail_portrait;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public boolean isIs_pre_trained() {
        return is_pre_trained;
    }

    public boolean isIs_random() {
        return is_random;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setAvg_rating(float avg_rating) {
        this.avg_rating = avg_rating;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIs_pre_trained(boolean is_pre_trained) {
        this.is_pre_trained = is_pre_trained;
    }

    public void setIs_random(boolean is_random) {
        this.is_random = is_random;
    }

    public void setRating_count(int rating_count) {
        this.rating_count = rating_count;
    }

    public void setThumbnail_landscape(String thumbnail_landscape) {
        this.thumbnail_landscape = thumbnail_landscape;
    }

    public void setThumbnail_portrait(String thumbnail_portrait) {
        this.thumbnail_portrait = thumbnail_portrait;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

}

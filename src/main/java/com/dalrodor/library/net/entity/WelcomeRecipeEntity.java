/*
 * Holds one recipe entry: id, title, author, type, average rating, rating count, landscape and
 * portrait thumbnails, and two flags. Field names keep snake_case, and the accessors keep it too,
 * as in getAvg_rating. Of the two constructors, one takes only a landscape thumbnail and the other
 * takes everything but author, type and the flags. The class has no no-argument constructor.
 */
package com.dalrodor.library.net.entity;

public class WelcomeRecipeEntity {

    private String author;
    private boolean is_pre_trained;
    private boolean is_random;
    private String type;
    private long id;
    private String title;
    /**
     * A float average; 0.0 until set.
     */
    private float avg_rating;
    private int rating_count;
    private String thumbnail_landscape;
    private String thumbnail_portrait;

    /**
     * Builds an entry with only a landscape thumbnail. id and rating_count stay 0, avg_rating
     * stays 0.0, the other strings stay null and both flags stay false.
     */
    public WelcomeRecipeEntity(String thumbnail_landscape) {
        this.thumbnail_landscape = thumbnail_landscape;
    }

    /**
     * Fills every field except author, type and the two flags. Those keep null and false until
     * their setters are called.
     */
    public WelcomeRecipeEntity(long id,
                               String title,
                               float avg_rating,
                               int rating_count,
                               String thumbnail_landscape,
                               String thumbnail_portrait) {
        this.id = id;
        this.title = title;
        this.avg_rating = avg_rating;
        this.rating_count = rating_count;
        this.thumbnail_landscape = thumbnail_landscape;
        this.thumbnail_portrait = thumbnail_portrait;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    /**
     * The getter name is "is" plus the field name, which gives isIs_pre_trained; isIs_random below
     * follows the same pattern.
     */
    public boolean isIs_pre_trained() {
        return is_pre_trained;
    }

    public void setIs_pre_trained(boolean is_pre_trained) {
        this.is_pre_trained = is_pre_trained;
    }

    public boolean isIs_random() {
        return is_random;
    }

    public void setIs_random(boolean is_random) {
        this.is_random = is_random;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public float getAvg_rating() {
        return avg_rating;
    }

    public void setAvg_rating(float avg_rating) {
        this.avg_rating = avg_rating;
    }

    public int getRating_count() {
        return rating_count;
    }

    public void setRating_count(int rating_count) {
        this.rating_count = rating_count;
    }

    public String getThumbnail_landscape() {
        return thumbnail_landscape;
    }

    public void setThumbnail_landscape(String thumbnail_landscape) {
        this.thumbnail_landscape = thumbnail_landscape;
    }

    public String getThumbnail_portrait() {
        return thumbnail_portrait;
    }

    public void setThumbnail_portrait(String thumbnail_portrait) {
        this.thumbnail_portrait = thumbnail_portrait;
    }
}

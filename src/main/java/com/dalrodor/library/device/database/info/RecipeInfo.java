/*
 * Holds a recipe's full data as a serializable object: nested author, categories, ingredients,
 * serving sizes, nutrients and images, plus an integer download status code. Identity rests on the
 * id alone, since equals and hashCode both use only it. Several getters turn nullable or textual
 * fields into primitives, reading a missing or unparsable value as 0. toModel flattens the object
 * into a Recipe model that carries only the scalar fields and the author's id; the nested lists
 * and images are not copied.
 */
package com.dalrodor.library.device.database.info;

import com.dalrodor.library.device.database.model.Recipe;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class RecipeInfo implements Serializable {

    private static final long serialVersionUID = 6346515614210924437L;

    /**
     * Integer codes stored in the downloaded field. The numbers are not in any processing order,
     * and the favourite flags share the same range. Only PROCESS_DONE and DOWNLOAD_DONE count as
     * downloaded in isDownloaded, and UN_DOWNLOADED (0) is what getDownloaded reports for an unset
     * value.
     */
    public static final class Status {
        public static final int PROCESS_DONE = 1;
        public static final int WAITING = 2;
        public static final int DOWNLOAD_CANCEL = 3;
        public static final int DOWNLOADING = 4;
        public static final int DOWNLOAD_PAUSE = 5;
        public static final int DOWNLOAD_ERROR = 6;
        public static final int DOWNLOAD_DONE = 7;
        public static final int PROCESSING = 8;
        public static final int PROCESS_ERROR = 9;
        public static final int UN_DOWNLOADED = 0;
        public static final int DELETED = -1;
        public static final int FAVOURITE = 11;
        public static final int UN_FAVOURITE = 12;
    }

    public static final class MediaType {
        public static final String VIDEO = "video";
    }

    private AuthorInfo author;
    private List<CategoryInfo> categories;
    private String complexity;
    private Integer complexityLevel;
    private String createdDate;
    private String deviceType;
    private String description;
    private Long id;
    private List<IngredientAmountInfo> ingredients;
    private String language;
    private String lastUpdated;
    private String name;
    private String popularity;
    private String url;
    private List<TagInfo> tags;
    /**
     * Kept as text. getRating parses it, and getRatingValue returns it unchanged.
     */
    private String rating;
    private Integer totalRating;
    private String mediaArchiveUrl;
    private String mediaArchiveMd5;
    private Long defaultServingSizeId;
    private List<NutrientInfo> nutrients;
    private String source;
    private List<IngredientGroupInfo> ingredientGroups;
    private List<ServingSizeInfo> servingSizes;
    private ImageInfo detailsImage;
    private String media;
    private ImageInfo thumbnail;
    private Long translationId;
    /**
     * One of the Status codes, or null when unset. toModel passes it on unchanged, null included.
     */
    private Integer downloaded;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        RecipeInfo info = (RecipeInfo) o;
        // Two instances are equal only when both ids are set and hold the same value. If either id
        // is null the result is false, so an instance without an id equals only itself through the
        // identity check above. Comparing longValue avoids comparing the Long references
        // themselves.
        if (id != null && info.id != null) {
            return id.longValue() == info.id.longValue();
        }
        return false;
    }

    public AuthorInfo getAuthor() {
        return author;
    }

    public List<CategoryInfo> getCategories() {
        return categories;
    }

    public String getComplexity() {
        return complexity;
    }

    public Integer getComplexityLevel() {
        return complexityLevel;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public Long getDefaultServingSizeId() {
        return defaultServingSizeId;
    }

    public String getDescription() {
        return description;
    }

    public ImageInfo getDetailsImage() {
        return detailsImage;
    }

    public String getDeviceType() {
        return deviceType;
    }

    /**
     * Unboxes the status and reads null as 0, which is Status.UN_DOWNLOADED, so callers can
     * compare the result without a null check.
     */
    public int getDownloaded() {
        return downloaded == null ? 0 : this.downloaded;
    }

    public Long getId() {
        return id;
    }

    public List<IngredientGroupInfo> getIngredientGroups() {
        return ingredientGroups;
    }

    public List<IngredientAmountInfo> getIngredients() {
        return ingredients;
    }

    public String getLanguage() {
        return language;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public String getMedia() {
        return media;
    }

    public String getMediaArchiveMd5() {
        return mediaArchiveMd5;
    }

    public String getMediaArchiveUrl() {
        return mediaArchiveUrl;
    }

    public String getName() {
        return name;
    }

    public List<NutrientInfo> getNutrients() {
        return nutrients;
    }

    public String getPopularity() {
        return popularity;
    }

    /**
     * Parses the rating text to a float. "4.5" gives 4.5, while null or text that does not parse,
     * such as "abc", gives 0, so that case cannot be told apart from a real rating of zero.
     */
    public float getRating() {
        if(rating == null){
            return 0;
        }
        try {
            return Float.valueOf(rating);
        }catch (Exception e){
            return 0;
        }
    }

    /**
     * Raw rating text, null included, for callers that need the unparsed value.
     */
    public String getRatingValue(){
        return rating;
    }

    public List<ServingSizeInfo> getServingSizes() {
        return servingSizes;
    }

    public String getSource() {
        return source;
    }

    public List<TagInfo> getTags() {
        return tags;
    }

    public ImageInfo getThumbnail() {
        return thumbnail;
    }

    public Integer getTotalRating() {
        return totalRating;
    }

    /**
     * Same value as getTotalRating, but an unset count reads as 0 instead of null.
     */
    public int getTotalRatingValue() {
        return totalRating == null ? 0 : this.totalRating;
    }

    public Long getTranslationId() {
        return translationId;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int hashCode() {
        // Hashes only the id, matching equals. Instances with null ids all share one hash but
        // still never compare equal to each other.
        return Objects.hash(id);
    }

    public boolean isDownloaded() {
        // True only for code 1 (PROCESS_DONE) or code 7 (DOWNLOAD_DONE). Any other code, such as 4
        // (DOWNLOADING), and null give false.
        return downloaded == null
                ? false
                : (downloaded == Status.PROCESS_DONE || downloaded == Status.DOWNLOAD_DONE);
    }

    public void setAuthor(AuthorInfo author) {
        this.author = author;
    }

    public void setCategories(List<CategoryInfo> categories) {
        this.categories = categories;
    }

    public void setComplexity(String complexity) {
        this.complexity = complexity;
    }

    public void setComplexityLevel(Integer complexityLevel) {
        this.complexityLevel = complexityLevel;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setDefaultServingSizeId(Long defaultServingSizeId) {
        this.defaultServingSizeId = defaultServingSizeId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDetailsImage(ImageInfo detailsImage) {
        this.detailsImage = detailsImage;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setDownloaded(Integer downloaded) {
        this.downloaded = downloaded;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIngredientGroups(List<IngredientGroupInfo> ingredientGroups) {
        this.ingredientGroups = ingredientGroups;
    }

    public void setIngredients(List<IngredientAmountInfo> ingredients) {
        this.ingredients = ingredients;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public void setMediaArchiveMd5(String mediaArchiveMd5) {
        this.mediaArchiveMd5 = mediaArchiveMd5;
    }

    public void setMediaArchiveUrl(String mediaArchiveUrl) {
        this.mediaArchiveUrl = mediaArchiveUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNutrients(List<NutrientInfo> nutrients) {
        this.nutrients = nutrients;
    }

    public void setPopularity(String popularity) {
        this.popularity = popularity;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setServingSizes(List<ServingSizeInfo> servingSizes) {
        this.servingSizes = servingSizes;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTags(List<TagInfo> tags) {
        this.tags = tags;
    }

    public void setThumbnail(ImageInfo thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setTotalRating(Integer totalRating) {
        this.totalRating = totalRating;
    }

    /**
     * Primitive overload. The value is boxed into the Long field, so unlike the Long overload
     * below it can never store null.
     */
    public void setTranslationId(long translationId) {
        this.translationId = translationId;
    }

    public void setTranslationId(Long translationId) {
        this.translationId = translationId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Builds a new Recipe from the scalar fields only. Nested lists, images and the author object
     * are not copied; the author contributes just its id.
     */
    public Recipe toModel(){
        Recipe model = new Recipe();
        model.setId(id);
        // Without an author, the model's user id is not set.
        if(getAuthor() != null) {
            model.setUserId(author.getId());
        }
        model.setTranslationId(translationId);
        model.setLanguage(language);
        model.setName(name);
        model.setDeviceType(deviceType);
        model.setLastUpdated(lastUpdated);
        model.setCreatedDate(createdDate);
        model.setDescription(description);
        model.setComplexity(complexity);
        model.setComplexityLevel(complexityLevel);
        model.setUrl(url);
        model.setRating(rating);
        model.setTotalRating(totalRating);
        model.setPopularity(popularity);
        model.setSource(source);
        model.setDefaultServingSizeId(defaultServingSizeId);
        model.setMedia(media);
        model.setMediaArchiveUrl(mediaArchiveUrl);
        model.setMediaArchiveMd5(mediaArchiveMd5);
        model.setDownloaded(downloaded);

        return model;
    }
}

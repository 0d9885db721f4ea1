/*
 * Joins a Recipe row with what the screens add to it. fromModel and toModel move the stored
 * columns both ways. The images, duration, favourite and factory marks and serving sizes are set
 * separately and never reach the row. copyFrom lets subclasses take everything over from another
 * entity. Identity rests on id alone: equals and hashCode ignore every other field, so lists and
 * sets treat two versions of the same recipe as one.
 */
package com.dalrodor.library.device.database.entity;

import com.dalrodor.library.device.database.model.Recipe;

import java.io.Serializable;
import java.util.List;

/**
 * A recipe as the screens and the download use it: the recipe row with its images, serving sizes
 * and the user's favourite mark. Two entities are equal when they have the same recipe id.
 */
public class RecipeEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The only field that equals and hashCode look at, so change it only while the entity is not
     * held in a hash-based set or map.
     */
    private Long id;

    /**
     * Translation id; history entries take their translationId from it.
     */
    private Long translationId;

    private String language;

    private Long userId;

    private String name;

    private String deviceType;

    private String lastUpdated;

    private String createdDate;

    private String description;

    private Long thumbnailId;

    private Long detailsImageId;

    private String complexity;

    private Integer complexityLevel;

    /**
     * Kept as text; RecyclerRecipeEntity parses it into a float.
     */
    private String rating;

    private Integer totalRating;

    private String popularity;

    private String source;

    private Long defaultServingSizeId;

    private String url;

    private String media;

    private String mediaArchiveUrl;

    private String mediaArchiveMd5;

    /**
     * Held as a primitive; setDownloaded maps a null column to 0.
     */
    private int downloaded;

    /**
     * The images, duration, favourite and factory ids and serving sizes are not columns of the
     * Recipe row; fromModel never sets them and toModel never writes them.
     */
    private ImageEntity thumbnail;

    private ImageEntity detailsImage;

    private Integer duration;

    private long favoriteId;

    /**
     * Above 0 marks a factory recipe; 0, the default, and negative values do not.
     */
    private long factoryId;

    private boolean favorite;

    /**
     * The size the user picked; copyFrom does not take it over.
     */
    private Long currentServingSizeId;

    private List<ServingSizeEntity> servingSizes;

    public RecipeEntity() {
    }

    /**
     * A null recipe gives an entity with every field at its default, since fromModel returns
     * early.
     */
    public RecipeEntity(Recipe recipe) {
        fromModel(recipe);
    }

    /**
     * Copies the recipe row; a null recipe leaves the entity as it is.
     */
    public void fromModel(Recipe recipe) {
        if (recipe == null) {
            return;
        }
        id = recipe.getId();
        translationId = recipe.getTranslationId();
        language = recipe.getLanguage();
        userId = recipe.getUserId();
        name = recipe.getName();
        deviceType = recipe.getDeviceType();
        lastUpdated = recipe.getLastUpdated();
        createdDate = recipe.getCreatedDate();
        description = recipe.getDescription();
        thumbnailId = recipe.getThumbnailId();
        detailsImageId = recipe.getDetailsImageId();
        complexity = recipe.getComplexity();
        complexityLevel = recipe.getComplexityLevel();
        rating = recipe.getRating();
        totalRating = recipe.getTotalRating();
        popularity = recipe.getPopularity();
        source = recipe.getSource();
        defaultServingSizeId = recipe.getDefaultServingSizeId();
        url = recipe.getUrl();
        media = recipe.getMedia();
        mediaArchiveUrl = recipe.getMediaArchiveUrl();
        mediaArchiveMd5 = recipe.getMediaArchiveMd5();
        // Goes through setDownloaded so that a null column becomes 0 instead of failing to unbox
        // into the int field.
        setDownloaded(recipe.getDownloaded());
    }

    /**
     * Builds the row from the stored columns only; for an entity made with the empty constructor
     * every column is null and downloaded is 0.
     */
    public Recipe toModel() {
        return new Recipe(id, translationId, language, userId, name, deviceType, lastUpdated, createdDate,
                description, thumbnailId, detailsImageId, complexity, complexityLevel, rating, totalRating,
                popularity, source, defaultServingSizeId, url, media, mediaArchiveUrl, mediaArchiveMd5, downloaded);
    }

    /**
     * Takes over the recipe fields of another entity, for a recipe known only from a search.
     */
    protected void copyFrom(RecipeEntity other) {
        // A null other fails with a NullPointerException; RecyclerRecipeEntity.fromSearchEntity
        // checks for null before calling.
        id = other.id;
        translationId = other.translationId;
        language = other.language;
        userId = other.userId;
        name = other.name;
        deviceType = other.deviceType;
        lastUpdated = other.lastUpdated;
        createdDate = other.createdDate;
        description = other.description;
        thumbnailId = other.thumbnailId;
        detailsImageId = other.detailsImageId;
        complexity = other.complexity;
        complexityLevel = other.complexityLevel;
        rating = other.rating;
        totalRating = other.totalRating;
        popularity = other.popularity;
        source = other.source;
        defaultServingSizeId = other.defaultServingSizeId;
        url = other.url;
        media = other.media;
        mediaArchiveUrl = other.mediaArchiveUrl;
        mediaArchiveMd5 = other.mediaArchiveMd5;
        downloaded = other.downloaded;
        // The images and the serving size list are shared references, so a change to the list
        // through one entity shows in the other.
        thumbnail = other.thumbnail;
        detailsImage = other.detailsImage;
        duration = other.duration;
        favoriteId = other.favoriteId;
        factoryId = other.factoryId;
        // currentServingSizeId is not copied, so this entity keeps the size it had.
        favorite = other.favorite;
        servingSizes = other.servingSizes;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getTranslationId() {
        return translationId;
    }

    public void setTranslationId(Long translationId) {
        this.translationId = translationId;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getComplexity() {
        return complexity;
    }

    public void setComplexity(String complexity) {
        this.complexity = complexity;
    }

    /** The average rating as the cloud sends it, a decimal number in text. */
    protected String getRatingText() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public Integer getTotalRating() {
        return totalRating;
    }

    public void setTotalRating(Integer totalRating) {
        this.totalRating = totalRating;
    }

    public Long getDefaultServingSizeId() {
        return defaultServingSizeId;
    }

    public void setDefaultServingSizeId(Long defaultServingSizeId) {
        this.defaultServingSizeId = defaultServingSizeId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public String getMediaArchiveUrl() {
        return mediaArchiveUrl;
    }

    public void setMediaArchiveUrl(String mediaArchiveUrl) {
        this.mediaArchiveUrl = mediaArchiveUrl;
    }

    public String getMediaArchiveMd5() {
        return mediaArchiveMd5;
    }

    public void setMediaArchiveMd5(String mediaArchiveMd5) {
        this.mediaArchiveMd5 = mediaArchiveMd5;
    }

    /**
     * 1 when the recipe's media are downloaded, 0 when not.
     */
    public int getDownloaded() {
        return downloaded;
    }

    /**
     * Takes an Integer so a nullable column can be passed directly; null becomes 0.
     */
    public void setDownloaded(Integer downloaded) {
        this.downloaded = downloaded == null ? 0 : downloaded;
    }

    /**
     * Only 1 counts as downloaded; any other value, such as 2, reads as not downloaded.
     */
    public boolean isDownloaded() {
        return downloaded == 1;
    }

    public ImageEntity getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(ImageEntity thumbnail) {
        this.thumbnail = thumbnail;
    }

    public ImageEntity getDetailsImage() {
        return detailsImage;
    }

    public void setDetailsImage(ImageEntity detailsImage) {
        this.detailsImage = detailsImage;
    }

    /** Minutes of the default serving size; null when unknown. */
    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public void setFavoriteId(long favoriteId) {
        this.favoriteId = favoriteId;
    }

    /** Id of the factory row; above 0 for a recipe that came with the device. */
    public boolean isFactory() {
        // For example, a factoryId of 7 gives true, and 0, the value when it was never set, gives
        // false.
        return factoryId > 0;
    }

    public void setFactoryId(long factoryId) {
        this.factoryId = factoryId;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public Long getCurrentServingSizeId() {
        return currentServingSizeId;
    }

    public void setCurrentServingSizeId(Long currentServingSizeId) {
        this.currentServingSizeId = currentServingSizeId;
    }

    public List<ServingSizeEntity> getServingSizes() {
        return servingSizes;
    }

    public void setServingSizes(List<ServingSizeEntity> servingSizes) {
        this.servingSizes = servingSizes;
    }

    @Override
    public boolean equals(Object o) {
        // The same instance is equal at once, without reading ids.
        if (this == o) {
            return true;
        }
        // instanceof also accepts subclasses, so a RecyclerRecipeEntity equals a RecipeEntity with
        // the same id.
        if (!(o instanceof RecipeEntity)) {
            return false;
        }
        Long other = ((RecipeEntity) o).id;
        // Two entities whose ids are both null are equal, for example two fresh ones from the
        // empty constructor.
        return id == null ? other == null : id.equals(other);
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, which matches equals treating all null ids as one.
        return id == null ? 0 : id.hashCode();
    }
}

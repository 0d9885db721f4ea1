/*
 * Holds the column values of one recipe row and lazily loads its author, thumbnail and details
 * images, and its lists of nutrients, tags, category links and serving sizes through a DAO session
 * set by __setDaoSession. To-one getters query again only when the id field differs from the key
 * they last resolved. To-many getters query while their list is null and keep the result until the
 * matching reset method clears it. The to-one setters rewrite the id field and the resolved key
 * together, so a following get returns the given object without a query. Every path that needs the
 * database first checks for an attached session and throws DaoException when there is none.
 */
package com.dalrodor.library.device.database.model;

import com.dalrodor.device.library.database.dao.AuthorDao;
import com.dalrodor.device.library.database.dao.DaoSession;
import com.dalrodor.device.library.database.dao.ImageDao;
import com.dalrodor.device.library.database.dao.NutrientDao;
import com.dalrodor.device.library.database.dao.RecipeCategoryDao;
import com.dalrodor.device.library.database.dao.RecipeDao;
import com.dalrodor.device.library.database.dao.ServingSizeDao;
import com.dalrodor.device.library.database.dao.TagDao;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class Recipe {

    /**
     * Primary key, also passed as the recipe id to every to-many query.
     */
    private Long id;

    private Long translationId;

    private String language;

    /**
     * Foreign key of the author relation: getAuthor loads the Author whose key equals this value,
     * and setAuthor overwrites it with the given author's id.
     */
    private Long userId;

    /**
     * Cached author, treated as current only while author__resolvedKey equals userId.
     */
    private Author author;

    private String name;

    private String deviceType;

    /**
     * Kept as text, like createdDate; nothing in this class parses or compares it.
     */
    private String lastUpdated;

    private String createdDate;

    private String description;

    /**
     * Key of the thumbnail image; getThumbnail loads from the image DAO by this value.
     */
    private Long thumbnailId;

    /**
     * Cached thumbnail, current only while thumbnail__resolvedKey equals thumbnailId.
     */
    private Image thumbnail;

    /**
     * Key of the details image, resolved through the same image DAO as the thumbnail.
     */
    private Long detailsImageId;

    /**
     * Cached details image, current only while detailsImage__resolvedKey equals detailsImageId.
     */
    private Image detailsImage;

    /**
     * Null means not loaded yet or reset; the same holds for tags, categories and servingSizes
     * below.
     */
    private List<Nutrient> nutrients;

    private List<Tag> tags;

    private String complexity;

    private Integer complexityLevel;

    private String rating;

    private Integer totalRating;

    private String popularity;

    private String source;

    private List<RecipeCategory> categories;

    /**
     * Stored as a plain id; unlike the author and image ids it has no lazy getter in this class.
     */
    private Long defaultServingSizeId;

    private List<ServingSize> servingSizes;

    private String url;

    private String media;

    private String mediaArchiveUrl;

    private String mediaArchiveMd5;

    // the status of downloading the recipe
    private Integer downloaded;

    /** Used for active entity operations. */
    private transient RecipeDao myDao;

    /**
     * Sets only column values. Related objects, lists and resolved keys stay null and no session
     * is attached, so each relation getter throws DaoException until __setDaoSession supplies one.
     */
    public Recipe(Long id, Long translationId, String language, Long userId,
            String name, String deviceType, String lastUpdated, String createdDate,
            String description, Long thumbnailId, Long detailsImageId,
            String complexity, Integer complexityLevel, String rating,
            Integer totalRating, String popularity, String source,
            Long defaultServingSizeId, String url, String media,
            String mediaArchiveUrl, String mediaArchiveMd5, Integer downloaded) {
        this.id = id;
        this.translationId = translationId;
        this.language = language;
        this.userId = userId;
        this.name = name;
        this.deviceType = deviceType;
        this.lastUpdated = lastUpdated;
        this.createdDate = createdDate;
        this.description = description;
        this.thumbnailId = thumbnailId;
        this.detailsImageId = detailsImageId;
        this.complexity = complexity;
        this.complexityLevel = complexityLevel;
        this.rating = rating;
        this.totalRating = totalRating;
        this.popularity = popularity;
        this.source = source;
        this.defaultServingSizeId = defaultServingSizeId;
        this.url = url;
        this.media = media;
        this.mediaArchiveUrl = mediaArchiveUrl;
        this.mediaArchiveMd5 = mediaArchiveMd5;
        this.downloaded = downloaded;
    }

    /**
     * Leaves every field null, so the entity has no id, no keys and no session until setters and
     * __setDaoSession fill them.
     */
    public Recipe() {
    }

      public Long getId() {
          return id;
      }

    public Long getTranslationId() {
        return translationId;
    }

    public String getLanguage() {
        return language;
    }

    public Long getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getDescription() {
        return description;
    }

    public Long getThumbnailId() {
        return thumbnailId;
    }

    public Long getDetailsImageId() {
        return detailsImageId;
    }

    public String getComplexity() {
        return complexity;
    }

    public String getRating() {
        return rating;
    }

    public String getPopularity() {
        return popularity;
    }

    public String getSource() {
        return source;
    }

    public Long getDefaultServingSizeId() {
        return defaultServingSizeId;
    }

    public String getMedia() {
        return media;
    }

    public String getMediaArchiveUrl() {
        return mediaArchiveUrl;
    }

    public String getMediaArchiveMd5() {
        return mediaArchiveMd5;
    }

    public Integer getDownloaded() {
        return downloaded;
    }

    public String getUrl() {
        return url;
    }

    public Integer getComplexityLevel() {
        return complexityLevel;
    }

    public Integer getTotalRating() {
        return totalRating;
  }
/**
 * Changing the id does not clear cached nutrients, tags, categories or serving sizes; they keep
 * the rows found for the old id until the reset methods run.
 */
public void setId(Long id) {
          this.id = id;
      }

      public void setTranslationId(Long translationId) {
          this.translationId = translationId;
      }

      public void setLanguage(String language) {
          this.language = language;
      }
  /**
   * Changes only the key. The cached author stays, but the next getAuthor sees the key differ from
   * author__resolvedKey and loads again. Example: after setAuthor with an author of id 7,
   * setUserId(9) makes getAuthor load id 9.
   */
  public void setUserId(Long userId) {
          this.userId = userId;
      }

      public void setName(String name) {
          this.name = name;
      }

      public void setDeviceType(String deviceType) {
          this.deviceType = deviceType;
      }

      public void setLastUpdated(String lastUpdated) {
          this.lastUpdated = lastUpdated;
      }

      public void setCreatedDate(String createdDate) {
          this.createdDate = createdDate;
      }

      public void setDescription(String description) {
          this.description = description;
      }

      /**
       * As with setUserId, the cached thumbnail is replaced on the next getThumbnail when this new
       * key differs from the resolved one.
       */
      public void setThumbnailId(Long thumbnailId) {
          this.thumbnailId = thumbnailId;
      }

      /**
       * Same reload rule as setThumbnailId, applied to getDetailsImage.
       */
      public void setDetailsImageId(Long detailsImageId) {
          this.detailsImageId = detailsImageId;
      }

      public void setComplexity(String complexity) {
          this.complexity = complexity;
      }

      public void setRating(String rating) {
          this.rating = rating;
      }

      public void setPopularity(String popularity) {
          this.popularity = popularity;
      }

      public void setSource(String source) {
          this.source = source;
      }

      public void setDefaultServingSizeId(Long defaultServingSizeId) {
          this.defaultServingSizeId = defaultServingSizeId;
      }

      public void setMedia(String media) {
          this.media = media;
      }

      public void setMediaArchiveUrl(String mediaArchiveUrl) {
          this.mediaArchiveUrl = mediaArchiveUrl;
      }

      public void setMediaArchiveMd5(String mediaArchiveMd5) {
          this.mediaArchiveMd5 = mediaArchiveMd5;
      }

      public void setDownloaded(Integer downloaded) {
          this.downloaded = downloaded;
      }
public void setUrl(String url) {
          this.url = url;
      }
public void setComplexityLevel(Integer complexityLevel) {
          this.complexityLevel = complexityLevel;
      }
public void setTotalRating(Integer totalRating) {
          this.totalRating = totalRating;
      }
    /** To-one relationship, resolved on first access. */
    public Author getAuthor() {
        // The key is read once, so the comparison, the load and the stored resolved key all use
        // the same value even if userId changes meanwhile.
        Long __key = this.userId;
        // Loads when nothing was resolved yet or the key changed. A null key leaves the resolved
        // key null, so with no author id every call repeats the lookup.
        if (author__resolvedKey == null || !author__resolvedKey.equals(__key)) {
            // The session is needed only when a load happens; a cached author with a matching key
            // is returned even after the entity has been detached.
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AuthorDao targetDao = daoSession.getAuthorDao();
            Author authorNew = targetDao.load(__key);
            // Writing the object and its key under the lock keeps them paired against a concurrent
            // setAuthor, which writes the same fields under the same lock.
            synchronized (this) {
                author = authorNew;
                author__resolvedKey = __key;
            }
        }
        return author;
    }

    public void setAuthor(Author author) {
        // Example: an author with id 7 sets userId and author__resolvedKey to 7, so getAuthor
        // returns that same object without a query. Passing null clears the cache and both keys.
        synchronized (this) {
            this.author = author;
            userId = author == null ? null : author.getId();
            author__resolvedKey = userId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Image getThumbnail() {
        // Same resolve-on-mismatch pattern as getAuthor, keyed by thumbnailId and loaded through
        // the image DAO.
        Long __key = this.thumbnailId;
        if (thumbnail__resolvedKey == null || !thumbnail__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ImageDao targetDao = daoSession.getImageDao();
            Image thumbnailNew = targetDao.load(__key);
            synchronized (this) {
                thumbnail = thumbnailNew;
                thumbnail__resolvedKey = __key;
            }
        }
        return thumbnail;
    }

    public void setThumbnail(Image thumbnail) {
        // Keeps thumbnail, thumbnailId and the resolved key in step; an image with a null id
        // leaves the key null, so the next getThumbnail queries again.
        synchronized (this) {
            this.thumbnail = thumbnail;
            thumbnailId = thumbnail == null ? null : thumbnail.getId();
            thumbnail__resolvedKey = thumbnailId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Image getDetailsImage() {
        // Same pattern, keyed by detailsImageId; thumbnail and details image share the image DAO
        // but keep separate caches.
        Long __key = this.detailsImageId;
        if (detailsImage__resolvedKey == null || !detailsImage__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ImageDao targetDao = daoSession.getImageDao();
            Image detailsImageNew = targetDao.load(__key);
            synchronized (this) {
                detailsImage = detailsImageNew;
                detailsImage__resolvedKey = __key;
            }
        }
        return detailsImage;
    }

    public void setDetailsImage(Image detailsImage) {
        // Same pairing as setThumbnail, applied to the details image fields.
        synchronized (this) {
            this.detailsImage = detailsImage;
            detailsImageId = detailsImage == null ? null : detailsImage.getId();
            detailsImage__resolvedKey = detailsImageId;
        }
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<Nutrient> getNutrients() {
        // Checked without the lock first so cached reads skip locking; the query itself also runs
        // outside the lock.
        if (nutrients == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            NutrientDao targetDao = daoSession.getNutrientDao();
            List<Nutrient> nutrientsNew = targetDao._queryRecipe_Nutrients(id);
            synchronized (this) {
                // Re-checked under the lock: if two threads both queried, the first to get here
                // stores its list, the other result is dropped, and both return the stored one.
                if (nutrients == null) {
                    nutrients = nutrientsNew;
                }
            }
        }
        return nutrients;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetNutrients() {
        // Synchronized like the store in getNutrients, so a reset cannot fall between that
        // re-check and its assignment.
        nutrients = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<Tag> getTags() {
        // Same load-then-cache pattern as getNutrients, querying tags by the recipe id.
        if (tags == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TagDao targetDao = daoSession.getTagDao();
            List<Tag> tagsNew = targetDao._queryRecipe_Tags(id);
            synchronized (this) {
                if (tags == null) {
                    tags = tagsNew;
                }
            }
        }
        return tags;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetTags() {
        tags = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<RecipeCategory> getCategories() {
        // Same pattern, returning category link rows for this recipe id.
        if (categories == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            RecipeCategoryDao targetDao = daoSession.getRecipeCategoryDao();
            List<RecipeCategory> categoriesNew = targetDao._queryRecipe_Categories(id);
            synchronized (this) {
                if (categories == null) {
                    categories = categoriesNew;
                }
            }
        }
        return categories;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetCategories() {
        categories = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<ServingSize> getServingSizes() {
        // Same pattern for serving sizes; the default one is named by defaultServingSizeId but not
        // picked out here.
        if (servingSizes == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ServingSizeDao targetDao = daoSession.getServingSizeDao();
            List<ServingSize> servingSizesNew = targetDao._queryRecipe_ServingSizes(id);
            synchronized (this) {
                if (servingSizes == null) {
                    servingSizes = servingSizesNew;
                }
            }
        }
        return servingSizes;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetServingSizes() {
        servingSizes = null;
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. */
    public void delete() {
        // myDao is set only by __setDaoSession, so this guard rejects an entity built with a
        // constructor and never attached.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}. */
    public void refresh() {
        // Reloads this entity's fields through the recipe DAO; needs the same attached session as
        // delete.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}. */
    public void update() {
        // Writes the current field values through the recipe DAO, under the same guard as delete.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches both the session and the DAO; afterwards only calls that still
        // need a load or a DAO throw DaoException.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getRecipeDao() : null;
    }

    /** Used for to-one properties resolved with greenDAO. */
    private transient Long author__resolvedKey;

    /** Used for to-one properties resolved with greenDAO. */
    private transient Long thumbnail__resolvedKey;

    /** Used for to-one properties resolved with greenDAO. */
    private transient Long detailsImage__resolvedKey;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

}

/*
 * Plain holder for a favorite row that ties a user to a translation id, with a status and a
 * last-updated value. Primitive and boxed setter overloads let callers pass either form.
 */
package com.dalrodor.library.device.database.model;

public class Favorite {
    private Long id;
    private Integer status;
    private Long translationId;
    private Long lastUpdated;

    private Long userId;

    public Favorite() {

    }

    public Favorite(Long id, Integer status, Long translationId, Long lastUpdated, Long userId) {
        this.id = id;
        this.status = status;
        this.translationId = translationId;
        this.lastUpdated = lastUpdated;
        this.userId = userId;
    }

    public Long getId() {
        return id;
    }

    public Long getLastUpdated() {
        return lastUpdated;
    }

    public Integer getStatus() {
        return status;
    }

    public Long getTranslationId() {
        return translationId;
    }

    /**
     * Unboxes userId, so this throws NullPointerException while userId is still null, as it is
     * after the no-argument constructor.
     */
    public long getUserId() {
        return userId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLastUpdated(long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public void setLastUpdated(Long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    /**
     * The int overload autoboxes into the same Integer field as setStatus(Integer). The same
     * pairing holds for setLastUpdated and setUserId.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTranslationId(Long translationId) {
        this.translationId = translationId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}

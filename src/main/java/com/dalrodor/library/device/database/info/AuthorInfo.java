/*
 * Carries an author id and name from the cloud and turns them into an Author row; toModel passes
 * the id through unchanged, so the local row keeps the cloud's key.
 */
package com.dalrodor.library.device.database.info;

import com.dalrodor.library.device.database.model.Author;

import java.io.Serializable;

/**
 * Author of a recipe as the cloud sends it.
 */
public class AuthorInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private String name;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Author toModel() {
        return new Author(id, name);
    }
}

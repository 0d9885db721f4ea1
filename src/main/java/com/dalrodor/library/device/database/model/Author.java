/*
 * Plain row holder with id and name; the two-argument constructor sets both at once, as
 * AuthorInfo.toModel does, while the empty one leaves both null for the setters.
 */
package com.dalrodor.library.device.database.model;

/**
 * Author of a recipe, one row of table AUTHOR.
 */
public class Author {
    private Long id;
    private String name;

    public Author() {
    }

    public Author(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

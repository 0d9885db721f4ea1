/*
 * Deprecated holder of a link id and a list of recipe ids, turned into a single Link model for one
 * recipe and language chosen by the caller.
 */
package com.dalrodor.library.device.database.info;

import com.dalrodor.library.device.database.model.Link;

import java.io.Serializable;
import java.util.List;

@Deprecated
public class LinkInfo implements Serializable
{
    private Long linkId;

    private List<Long> recipeIds;

    public Long getLinkId()
    {
        return linkId;
    }

    public List<Long> getRecipeIds()
    {
        return recipeIds;
    }

    public void setLinkId(Long linkId)
    {
        this.linkId = linkId;
    }

    public void setRecipeIds(List<Long> recipeIds)
    {
        this.recipeIds = recipeIds;
    }

    /**
     * recipeIds is not read here; only linkId comes from this object.
     */
    public Link toModel(Long recipeId, String language)
    {
        Link link = new Link();

        link.setLinkId(linkId);
        link.setRecipeId(recipeId);
        link.setLanguage(language);

        return link;
    }

}

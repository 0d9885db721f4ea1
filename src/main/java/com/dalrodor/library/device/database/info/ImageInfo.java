/*
 * Holds an image's landscape and portrait strings and copies them to and from the Image model,
 * with fromModel and toModel moving the same two values in opposite directions.
 */
package com.dalrodor.library.device.database.info;

import com.dalrodor.library.device.database.model.Image;

import java.io.Serializable;

public class ImageInfo implements Serializable
{
    private static final long serialVersionUID = 4747076378551574902L;

    private String landscape;

    private String portrait;

    public ImageInfo()
    {
    }

    public ImageInfo(Image recipeImage)
    {
        fromModel(recipeImage);
    }

    /**
     * A null recipeImage leaves both fields as they were.
     */
    public void fromModel(Image recipeImage)
    {
        if (recipeImage != null)
        {
            portrait = recipeImage.getPortrait();
            landscape = recipeImage.getLandscape();
        }
    }

    public String getLandscape()
    {
        return landscape;
    }

    public String getPortrait()
    {
        return portrait;
    }

    public void setLandscape(String landscape)
    {
        this.landscape = landscape;
    }

    public void setPortrait(String portrait)
    {
        this.portrait = portrait;
    }

    /**
     * Creates a new Image on every call.
     */
    public Image toModel()
    {
        Image image = new Image();

        image.setPortrait(portrait);
        image.setLandscape(landscape);

        return image;
    }
}

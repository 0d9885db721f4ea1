package com.dalrodor.library.common.serialport.entity.response;

/**
 * This custom serial port response holds the recipe ID and recipe index.
 *
 */
public class RecipeInfoResponse extends BaseSerialResponse {
    /** recipe ID */
    private int recipeId;

    /** recipe index */
    private int recipeIndex;

    /**
     * Constructor
     *
     * @param bs response command
     */
    public RecipeInfoResponse(byte[] bs) {
        super(bs);
        // This is big-endian over 4 bytes. A leading byte of 0x80 or more overflows into a
        // negative int.
        recipeId = ((bs[0] & 0xff) << 24)  + ((bs[1] & 0xff) << 16) + ((bs[2] & 0xff) << 8) + (bs[3] & 0xff);
        // The input needs at least 5 bytes; the index is read unsigned.
        recipeIndex  = bs[4] & 0xff;
    }

    /**
     * Get the value of recipeId
     *
     * @return the value of recipeId
     */
    public int getRecipeId() {
        return recipeId;
    }

    /**
     * Get the value of recipeIndex
     *
     * @return the value of recipeIndex
     */
    public int getRecipeIndex() {
        return recipeIndex;
    }

    /**
     * Set the value of recipeId
     *
     * @param recipeId recipe ID
     */
    public void setRecipeId(int recipeId) {
        this.recipeId= recipeId;
    }

    /**
     * Set the value of recipeIndex
     *
     * @param recipeIndex recipe index
     */
    public void setRecipeIndex(int recipeIndex) {
        this.recipeIndex = recipeIndex;
    }
}

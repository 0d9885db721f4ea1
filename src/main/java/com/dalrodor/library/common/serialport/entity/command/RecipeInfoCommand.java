/*
 * Five-byte recipe field: a four-byte recipe id, then one step byte, copied into the inherited
 * result buffer.
 */
package com.dalrodor.library.common.serialport.entity.command;

public class RecipeInfoCommand extends BaseSerialCommand {

    private byte[] recipeId;
    private byte[] recipeStep;

    public RecipeInfoCommand() {

    }

    /**
     * The id is written big-endian from its low 32 bits, so 0x01020304 gives 01 02 03 04. The step
     * keeps only its low byte.
     */
    public RecipeInfoCommand(long recipeId, long recipeStep) {
        this.recipeId[0] = (byte) (recipeId >> 24);
        this.recipeId[1] = (byte) (recipeId >> 16);
        this.recipeId[2] = (byte) (recipeId >> 8);
        this.recipeId[3] = (byte) recipeId;
        this.recipeStep[0] = (byte) recipeStep;
    }

    @Override
    public int getCommandLength() {
        return 5;
    }

    @Override
    public byte[] getOutputBytes() {
        System.arraycopy(recipeId, 0, result, 0, 4);
        System.arraycopy(recipeStep, 0, result, 4, 1);
        return result;
    }

    @Override
    protected void initialize() {
        recipeId = new byte[4];
        recipeStep = new byte[1];
    }
}

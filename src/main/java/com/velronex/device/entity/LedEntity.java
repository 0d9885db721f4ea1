package com.velronex.device.entity;

/**
 * Device LED status model.
 */
public class LedEntity {
  /**
   * Define the led types.
   */
  public static final class Type {
    /**
     * Turn off.
     */
    public static final int OFF   = 0;
    /**
     * Turn on.
     */
    public static final int ON    = 1;
    /**
     * Breath.
     */
    public static final int BREATH = 2;
    /**
     * Blink.
     */
    public static final int BLINK = 3;
  }

  /**
   * Define the led colors.
   */
  public static final class Color {
    /**
     * No color.
     */
    public static final int NONE  = 0;
    /**
     * Red.
     */
    public static final int RED  = 1;
    /**
     * Green.
     */
    public static final int GREEN = 2;
    /**
     * White.
     */
    public static final int WHITE = 3;
  }

  /**
   * The led type: off/on/breath/blink.
   */
  private int type;
  /**
   * The led color.
   */
  private int color;
  /**
   * The led count.
   */
  private int count;

  /**
   * Type and color should take values from the nested Type and Color classes; the setters accept
   * any int.
   */
  public int getColor() {
    return color;
  }

  public int getCount() {
    return count;
  }

  public int getType() {
    return type;
  }

  public void setColor(int color) {
    this.color = color;
  }

  /**
   * The count is stored as given; this class does not check its range or use it itself.
   */
  public void setCount(int count) {
    this.count = count;
  }

  public void setType(int type) {
    this.type = type;
  }
}

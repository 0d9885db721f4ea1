/*
 * Holds no state; its constructor takes a boolean and ignores it.
 */
package device.state;

public class BooleanStateDefault {
    public BooleanStateDefault(boolean enabled) {}
}

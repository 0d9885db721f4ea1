package device.state;

/** Holder for a single integer state value. */
public class IntState {
    /**
     * Set only in the constructor, so the value never changes after construction.
     */
    private int value;

    public IntState(int value) { this.value = value; }

    public int getValue() { return value; }
}

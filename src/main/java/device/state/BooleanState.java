package device.state;

/** Holder for a single boolean state value. */
public class BooleanState {
    /**
     * Set only in the constructor, so the value never changes after construction.
     */
    private boolean enabled;

    public BooleanState(boolean enabled) { this.enabled = enabled; }

    public boolean getEnabled() { return enabled; }
}

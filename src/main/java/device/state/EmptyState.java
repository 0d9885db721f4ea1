package device.state;

/** Placeholder state object containing no data. */
public class EmptyState {

}

package app.device.core.di.component;

/**
 * Marks the sub-component of a screen that holds its update listeners.
 */
public class FragmentModule {
}

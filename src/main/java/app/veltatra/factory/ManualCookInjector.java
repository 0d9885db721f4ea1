package app.veltatra.factory;

import com.velronex.device.fragments.manualcook.classic.ManualCookClassicFragment;

/**
 * Injects a classic manual-cook screen with its cook objects; built by
 * {@link ManualCookClassicComponent.Builder}.
 */
public interface ManualCookInjector {

    /**
     * Injects the fragment's cook objects.
     */
    void inject(ManualCookClassicFragment fragment);
}

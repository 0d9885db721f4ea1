/*
 * Dagger factory for a boolean readiness flag that passes the provided value through the module
 * unchanged.
 */
package app.veltatra.factory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CookFlagFactory implements Factory<Boolean> {
    private final CookModule module;
    private final Provider<Boolean> flagProvider;

    public CookFlagFactory(CookModule module, Provider<Boolean> flagProvider) {
        this.module = module;
        this.flagProvider = flagProvider;
    }

    public static CookFlagFactory create(CookModule module, Provider<Boolean> flagProvider) {
        return new CookFlagFactory(module, flagProvider);
    }

    /**
     * Returns its own argument, and the result of the module call is dropped.
     */
    public static boolean provideFlag(CookModule module, boolean deviceReady) {
        module.provideFlag(deviceReady);
        return deviceReady;
    }

    @Override
    public Boolean get() {
        CookModule cookModule = module;
        // Unboxing throws NullPointerException if the provider yields null.
        boolean deviceReady = flagProvider.get().booleanValue();
        provideFlag(cookModule, deviceReady);
        return deviceReady;
    }
}

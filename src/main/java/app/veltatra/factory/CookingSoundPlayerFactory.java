/*
 * Dagger-style factory that produces a CookingSoundPlayer. get() resolves a Context from the
 * provider on each call and hands it, with the module, to the static createSoundPlayer. That
 * method delegates to CookSessionModule and rejects a null result. The static method also lets
 * callers build a player without a factory instance.
 */
package app.veltatra.factory;

import android.content.Context;

import app.audio.CookingSoundPlayer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds the cooking sound player from the module with an injected context.
 */
public final class CookingSoundPlayerFactory implements Factory<CookingSoundPlayer> {
    private final CookSessionModule module;
    private final Provider<Context> contextProvider;

    public CookingSoundPlayerFactory(CookSessionModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    /**
     * The module must return a non-null player, or provisioning throws.
     */
    public static CookingSoundPlayer createSoundPlayer(CookSessionModule module, Context context) {
        CookingSoundPlayer soundPlayer = module.createSoundPlayer(context);
        Preconditions.checkNotNull(soundPlayer, "Cannot return null from a non-@Nullable @Provides method");
        return soundPlayer;
    }

    public static CookingSoundPlayerFactory create(CookSessionModule module, Provider<Context> contextProvider) {
        return new CookingSoundPlayerFactory(module, contextProvider);
    }

    @Override
    public CookingSoundPlayer get() {
        // Nothing is cached: every get() asks the provider for a context and calls the module
        // again.
        return createSoundPlayer(module, contextProvider.get());
    }
}

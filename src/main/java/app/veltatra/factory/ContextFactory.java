/*
 * Dagger provision helper that runs the module's context method, ignores its result and returns
 * the passed context, throwing if that context is null.
 */
package app.veltatra.factory;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

// Only the static provision method is kept.
public abstract class ContextFactory implements Factory<Context> {
    public static Context provideContext(CookModule module, Context context) {
        module.provideContext(context);
        Preconditions.checkNotNull(context, "Cannot return null from a non-@Nullable @Provides method");
        return context;
    }
}

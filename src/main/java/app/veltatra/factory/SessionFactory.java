package app.veltatra.factory;

import app.cook.control.CookDialogManager2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory that routes an already-provided session through the module before handing it on.
 */
public final class SessionFactory implements Factory<CookDialogManager2> {
   private final Provider<CookDialogManager2> sessionProvider;
   private final CookParamProvider sessionModule;

   public SessionFactory(CookParamProvider module, Provider<CookDialogManager2> provider) {
      this.sessionModule = module;
      this.sessionProvider = provider;
   }

   public static CookDialogManager2 provideSession(CookParamProvider instance, CookDialogManager2 helper) {
      // The module is called for its effect; the given instance is what gets returned.
      instance.provideHost(helper);
      return Preconditions.checkNotNull(helper, "Cannot return null from a non-@Nullable @Provides method");
   }

   public static SessionFactory create(CookParamProvider module, Provider<CookDialogManager2> provider) {
      return new SessionFactory(module, provider);
   }

   /**
    * Pulls a session from the wrapped provider on every call, so caching depends on that provider.
    */
   @Override
   public CookDialogManager2 get() {
      return provideSession(this.sessionModule, this.sessionProvider.get());
   }
}

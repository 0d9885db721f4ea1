/*
 * Supplies a CookFlowDialogManager by taking one from an upstream provider and passing it to the
 * module's provideDialogManager hook. That call's result is dropped, so the instance that comes
 * out is always the same one that went in, after a null check.
 */
package app.veltatra.factory;

import app.cook.control.CookFlowDialogManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SessionFactory implements Factory<CookFlowDialogManager> {
   private final Provider<CookFlowDialogManager> sessionProvider;
   private final CookParamProvider sessionModule;

   public SessionFactory(CookParamProvider module, Provider<CookFlowDialogManager> provider) {
      this.sessionModule = module;
      this.sessionProvider = provider;
   }

   /**
    * Throws NullPointerException if helper is null, after the module has already been called with
    * it.
    */
   public static CookFlowDialogManager provideSession(CookParamProvider instance, CookFlowDialogManager helper) {
      // The module is called for its effect; the given instance is what gets returned.
      instance.provideDialogManager(helper);
      return Preconditions.checkNotNull(helper, "Cannot return null from a non-@Nullable @Provides method");
   }

   public static SessionFactory create(CookParamProvider module, Provider<CookFlowDialogManager> provider) {
      return new SessionFactory(module, provider);
   }

   @Override
   public CookFlowDialogManager get() {
      // Asks the upstream provider on every call, so there is no caching unless that provider
      // caches.
      return provideSession(this.sessionModule, this.sessionProvider.get());
   }
}

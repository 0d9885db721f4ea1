/*
 * Builder entry point: calling addModule and then build yields an AppComponent.
 */
package app.device.core.di.component;

/**
 * Builds the {@link AppComponent} of a screen from its {@link ActivityModule}.
 */
public final class ComponentFactory {

    /**
     * Only static members, so it is never instantiated.
     */
    private ComponentFactory() {
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Collects the module and builds the component.
     */
    public static final class Builder {

        private ActivityModule activityModule;

        public Builder addModule(ActivityModule module) {
            // A later call replaces an earlier module.
            this.activityModule = module;
            return this;
        }

        public AppComponent build() {
            // Building without a module fails at once rather than creating a component with no
            // context.
            if (activityModule == null) {
                throw new IllegalStateException("ActivityModule must be set");
            }
            return new AppComponent(activityModule);
        }
    }
}

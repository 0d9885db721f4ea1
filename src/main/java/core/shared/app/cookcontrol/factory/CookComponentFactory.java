/*
 * Hand-built injector for the modern manual-cook fragments, put together through its Builder. The
 * Builder requires the cook dependencies and the session module, and fills in a default view
 * factory and extra module. Each inject overload first runs a freshly built CookFragmentComponent
 * over the fragment's shared base members. It then sets the screen-specific members through the
 * generated members injectors. Every call asks the extra module for a new status listener and, for
 * the root screen only, asks the view factory for the four control views, all built from the same
 * dependencies and device state model.
 */
package core.shared.app.cookcontrol.factory;

import android.content.Context;

import app.control.listener.StatusOutputListener;
import app.cook.core.veltatra.factory.CookFragmentComponent;
import app.cook.core.veltatra.factory.CookPageModule;
import app.veltatra.factory.CookDependencies;
import app.veltatra.factory.CookSessionModule;
import app.veltatra.factory.ManualCookViewFactory;

import com.dalrodor.library.device.widget.veltatra.tab.VeltaTraBaseView;
import com.velronex.device.fragments.manualcook.CookBaseFragmentRefactor;
import com.velronex.device.fragments.manualcook.modern.ManualCookKettleFragment;
import com.velronex.device.fragments.manualcook.modern.ManualCookKettleFragmentMembersInjector;
import com.velronex.device.fragments.manualcook.modern.ManualCookRootFragment;
import com.velronex.device.fragments.manualcook.modern.ManualCookRootFragmentMembersInjector;
import com.velronex.device.fragments.manualcook.modern.ManualCookTurboFragment;
import com.velronex.device.fragments.manualcook.modern.ManualCookTurboFragmentMembersInjector;

import dagger.internal.Preconditions;

import java.util.List;

/**
 * Component of the modern manual-cook screens. It injects the shared cook parts of
 * {@link CookBaseFragmentRefactor} through {@link CookFragmentComponent}, then the parts of the
 * modern screens: the tab (control) views of the root screen and the status listener each of them
 * holds.
 */
public final class CookComponentFactory {

    /**
     * Set once by the constructor and never changed, so every inject call uses the same four
     * objects, and all injected screens share one session module and one dependencies object.
     */
    private final CookDependencies dependencies;
    private final ManualCookViewFactory viewFactory;
    private final CookExtraModule extraModule;
    private final CookSessionModule cookSessionModule;

    /**
     * Only Builder.build calls this, after the required parts are checked and the defaults filled,
     * so none of the four fields is null here.
     */
    private CookComponentFactory(Builder builder) {
        this.dependencies = builder.dependencies;
        this.viewFactory = builder.viewFactory;
        this.extraModule = builder.extraModule;
        this.cookSessionModule = builder.cookSessionModule;
    }

    /**
     * Returns a new builder; the dependencies and the CookSessionModule must be set before build.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Injects a modern manual-cook screen: the shared cook parts, its status listener and its
     * control views (timer, speed, temperature, rotate).
     */
    public void inject(ManualCookRootFragment fragment) {
        // The shared base injection runs first; the presenter and views below are set directly,
        // outside that component.
        injectCookParts(fragment);
        // The status listener takes the presenter slot; it writes each reported frame into the
        // dependencies' device state model.
        ManualCookRootFragmentMembersInjector.injectPresenter(fragment, createStatusListener());
        // The four views are built anew on every injection from the dependencies as they are at
        // that moment.
        ManualCookRootFragmentMembersInjector.injectControlViews(fragment, createControlViews());
    }

    /**
     * Injects the kettle screen: the shared cook parts and its status listener.
     */
    public void inject(ManualCookKettleFragment fragment) {
        // Unlike the root screen, the kettle and turbo screens get no control views.
        injectCookParts(fragment);
        ManualCookKettleFragmentMembersInjector.injectPresenter(fragment, createStatusListener());
    }

    /**
     * Injects the turbo screen: the shared cook parts and its status listener.
     */
    public void inject(ManualCookTurboFragment fragment) {
        injectCookParts(fragment);
        ManualCookTurboFragmentMembersInjector.injectPresenter(fragment, createStatusListener());
    }

    /**
     * Builds a new CookFragmentComponent on every call. Only the CookPageModule is a new instance
     * each time; the dependencies, view factory and session module are the shared ones. It takes
     * any CookBaseFragmentRefactor, which lets the three overloads share it.
     */
    private void injectCookParts(CookBaseFragmentRefactor fragment) {
        CookFragmentComponent.Builder builder = CookFragmentComponent.builder();
        builder.cookDependencies(dependencies);
        builder.cookViewFactory(viewFactory);
        builder.cookPageModule(new CookPageModule());
        builder.cookSessionModule(cookSessionModule);
        builder.build().inject(fragment);
    }

    /**
     * Reads the device state model on each call, so a listener binds to whatever model the
     * dependencies return at injection time.
     */
    private StatusOutputListener createStatusListener() {
        return extraModule.provideStatusOutputListener(dependencies.getDeviceStateModel());
    }

    /**
     * The views are passed in the order timer, speed, temperature, rotate. The temperature and
     * rotate views also get the shared device state model, and the temperature view gets false as
     * its last flag.
     */
    private List<VeltaTraBaseView> createControlViews() {
        Context context = dependencies.getContext();
        return viewFactory.createControlViewList(
                viewFactory.createTimerView(context, dependencies.getTimerParam()),
                viewFactory.createSpeedView(context, dependencies.getSpeedParam()),
                viewFactory.createTemperatureView(context, dependencies.getTemperatureParam(), dependencies.getDeviceStateModel(), false),
                viewFactory.createRotateView(context, dependencies.getRotateParam(), dependencies.getDeviceStateModel()));
    }

    /**
     * Builder of the component; the view factory and the extra module default to new instances.
     */
    public static final class Builder {
        private CookDependencies dependencies;
        private ManualCookViewFactory viewFactory;
        private CookExtraModule extraModule;
        private CookSessionModule cookSessionModule;

        private Builder() {
        }

        /**
         * Each setter rejects null at once through checkNotNull, while a part that is never set is
         * caught only in build. Calling a setter twice keeps the last value.
         */
        public Builder cookDependencies(CookDependencies dependencies) {
            this.dependencies = Preconditions.checkNotNull(dependencies);
            return this;
        }

        public Builder manualCookViewFactory(ManualCookViewFactory viewFactory) {
            this.viewFactory = Preconditions.checkNotNull(viewFactory);
            return this;
        }

        public Builder cookExtraModule(CookExtraModule extraModule) {
            this.extraModule = Preconditions.checkNotNull(extraModule);
            return this;
        }

        public Builder cookSessionModule(CookSessionModule cookSessionModule) {
            this.cookSessionModule = Preconditions.checkNotNull(cookSessionModule);
            return this;
        }

        /**
         * Throws IllegalStateException when the dependencies or the CookSessionModule were not set.
         */
        public CookComponentFactory build() {
            Preconditions.checkBuilderRequirement(dependencies, CookDependencies.class);
            Preconditions.checkBuilderRequirement(cookSessionModule, CookSessionModule.class);
            // The defaults are stored in the builder itself, so building twice from one builder
            // reuses the same view factory and extra module.
            if (viewFactory == null) {
                viewFactory = new ManualCookViewFactory();
            }
            if (extraModule == null) {
                extraModule = new CookExtraModule();
            }
            return new CookComponentFactory(this);
        }
    }
}

/*
 * Stores the given dispatching Android injector on an InjectionActivity by assigning the
 * receiver's field directly from a static helper.
 */
package app.inject3;

import com.github.dalnebex.mvi.base.view.activity.InjectionActivity;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

public abstract class ActivityMembersInjector implements MembersInjector<InjectionActivity> {

    /**
     * The receiver must be non-null, and the injector reference is stored unchanged, even when it
     * is null.
     */
    public static void injectAndroidInjector(InjectionActivity receiver,
            DispatchingAndroidInjector<Object> androidInjector) {
        receiver.androidInjector = androidInjector;
    }
}

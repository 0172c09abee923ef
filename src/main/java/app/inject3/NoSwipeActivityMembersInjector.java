/*
 * Stores the given dispatching Android injector on an InjectionNoSwipeActivity by assigning the
 * receiver's field directly, in the same way as the InjectionActivity helper in this package.
 */
package app.inject3;

import com.github.dalnebex.mvi.base.view.activity.InjectionNoSwipeActivity;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

public abstract class NoSwipeActivityMembersInjector implements MembersInjector<InjectionNoSwipeActivity> {

    /**
     * The receiver must be non-null, and the injector reference is stored unchanged.
     */
    public static void injectAndroidInjector(InjectionNoSwipeActivity receiver,
                                             DispatchingAndroidInjector<Object> androidInjector) {
        receiver.androidInjector = androidInjector;
    }
}

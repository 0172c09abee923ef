/*
 * Sets the DispatchingAndroidInjector field on an InjectionFragment, so Dagger's member injection
 * can fill a fragment that already exists.
 */
package injector;

import com.github.dalnebex.mvi.base.view.fragment.InjectionFragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

public abstract class FragmentMembersInjector implements MembersInjector<InjectionFragment> {

    public static void injectAndroidInjector(InjectionFragment instance,
                                             DispatchingAndroidInjector<Object> androidInjector) {
        instance.androidInjector = androidInjector;
    }

}

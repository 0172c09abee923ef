/*
 * Stores a DispatchingAndroidInjector in a BaseApplication's field by direct assignment; the
 * abstract class offers only this static helper.
 */
package app.core;

import com.galvilio.norleRix.base.BaseApplication;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

public abstract class BaseApplicationMembersInjector implements MembersInjector<BaseApplication> {
  public static void injectDispatchingAndroidInjector(BaseApplication instance,
      DispatchingAndroidInjector<Object> dispatchingAndroidInjector) {
    instance.dispatchingAndroidInjector = dispatchingAndroidInjector;
  }
}

/*
 * Assigns a supplied MineViewModel to a MineFragment's mViewModel field through a static helper,
 * so callers need no injector instance.
 */
package app.mine.inject;

import com.galvilio.norleRix.ui.tab.mine.MineFragment;
import com.galvilio.norleRix.ui.tab.mine.MineViewModel;

import dagger.MembersInjector;

public abstract class MineFragmentMembersInjector implements MembersInjector<MineFragment> {
    public static void injectMineViewModel(MineFragment mineFragment, MineViewModel mineViewModel) {
        mineFragment.mViewModel = mineViewModel;
    }
}

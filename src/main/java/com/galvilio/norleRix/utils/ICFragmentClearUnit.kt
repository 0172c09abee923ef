package com.galvilio.norleRix.utils

import androidx.fragment.app.FragmentManager

object ICFragmentClearUnit {
    fun clearFragments(manager: FragmentManager?) {
        if (manager == null) return
        LogHelper.logInfo("ICFragmentClearUnit","clearOnDestroy() start");
        try {
            val fragments = manager.fragments
            if (fragments.isNotEmpty()) {
                // Every fragment is removed in one transaction, committed immediately even after
                // state is saved. Any exception is swallowed so teardown carries on.
                val transaction = manager.beginTransaction()
                for (fragment in fragments) {
                    LogHelper.logInfo("ICFragmentClearUnit","clearOnDestroy() name:"+ fragment.javaClass.simpleName);
                    transaction.remove(fragment)
                }
                transaction.commitNowAllowingStateLoss()
            }
        } catch (_: Exception) {
        }
    }

}

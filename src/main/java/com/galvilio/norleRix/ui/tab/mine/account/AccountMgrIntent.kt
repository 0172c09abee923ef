package com.galvilio.norleRix.ui.tab.mine.account

/** What the account screen asks for: its first load, and logging out. */
sealed class AccountMgrIntent {
    object InitialIntent : AccountMgrIntent()
    object LoginOutIntent : AccountMgrIntent()
}

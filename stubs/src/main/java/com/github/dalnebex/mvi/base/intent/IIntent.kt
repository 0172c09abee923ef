// Stand-in for the MVI base library com.github.dalnebex.mvi (not served by any registry):
// marker interface of an intent.
package com.github.dalnebex.mvi.base.intent

interface IIntent

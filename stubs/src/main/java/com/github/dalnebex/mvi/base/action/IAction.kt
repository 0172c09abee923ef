// Stand-in for the MVI base library com.github.dalnebex.mvi: marker interface.
package com.github.dalnebex.mvi.base.action

interface IAction

// Stand-in for the MVI base library com.github.dalnebex.mvi: the loading dialog that its base
// screens show while a request runs (a spinner that cannot be cancelled by a touch outside).
package com.github.dalnebex.mvi.base.view

import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar

class LoadingDialog(context: Context) : Dialog(context) {
    init {
        setContentView(ProgressBar(context))
        setCanceledOnTouchOutside(false)
    }
}

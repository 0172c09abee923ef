package com.galvilio.norleRix.utils.callback

/** The buttons of a DialogUtil dialog; witch tells which dialog the click came from. */
interface DialogClickListener {
    fun onPositive(witch: Int)

    fun onNegative(witch: Int)
}

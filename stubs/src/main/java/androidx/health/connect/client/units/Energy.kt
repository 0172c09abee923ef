// Plain stand-in for Health Connect (androidx.health.connect.client; needs compileSdk 34, not taken
// here): the Health Connect provider is not installed, so the SDK reports itself unavailable.
package androidx.health.connect.client.units

class Energy private constructor(val inKilocalories: Double) {
    companion object {
        @JvmStatic
        fun kilocalories(value: Double): Energy = Energy(value)
    }
}

/*
 * View state holding the error shown by the class test screen, with hand-written equals, hashCode
 * and toString.
 */
package app.injection.factory

/**
 *
 * View state of the class test screen, used to render the UI.
 */
class ClassTestViewState(
    val errors: Throwable?,
    uiEvent: DataRepository?
) {

    fun getUiEvent(): DataRepository? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if(other !is ClassTestViewState) return false

        if (errors != other.errors) return false
        if (getUiEvent() != other.getUiEvent()) return false

        return true
    }

    override fun hashCode(): Int {
        // The hash comes from errors alone and is 0 when it is null; with no error, 31 * 0 gives
        // 0.
        var result = errors?.hashCode() ?: 0
        result = 31 * result
        return result
    }

    override fun toString(): String {
        return "ClassTestViewState(errors=$errors, uiEvent=${getUiEvent()})"
    }


    companion object {
        /**
         * Starting state, with no error and no uiEvent.
         */
        fun build(): ClassTestViewState {
            return ClassTestViewState(null, null)
        }
    }
}

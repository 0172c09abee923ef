/*
 * Immutable view state; createInitial gives not loading, no error and no UI event.
 */
package group.create

data class GroupCreateViewState(
        val isLoading: Boolean,
        val errors: Throwable?,
        val uiEvent: UiEvent? = null
) {
  abstract class UiEvent

  companion object {
    fun createInitial(): GroupCreateViewState {
      return GroupCreateViewState(false, null, null)
    }
  }
}

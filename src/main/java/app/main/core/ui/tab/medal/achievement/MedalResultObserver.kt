package app.main.core.ui.tab.medal.achievement

import app.medal.MedalViewState
import com.galvilio.norleRix.ui.tab.madal.achievement.AchievementFragment
import io.reactivex.functions.Consumer

/**
 * AchievementFragment's view of the medal states: the loaded medals split into the achievements
 * the wall shows (accumulated days 1 and counts 2) and the challenges (3), then the wall is drawn
 * with the marks stored in the challenge progress setting.
 */
class MedalResultObserver(private val fragment: AchievementFragment) : Consumer<MedalViewState> {
    override fun accept(state: MedalViewState) {
        val response = when (val event = state.uiEvent) {
            is MedalViewState.MedalUiEvent.InitialSuccess -> event.response
            is MedalViewState.MedalUiEvent.CheckAllMetalSuccess -> event.response
            else -> return
        }
        val medals = response.medals ?: return
        fragment.mutableListMetals = medals.filter { it.type == 1 || it.type == 2 }.toMutableList()
        fragment.doneMetals = medals.filter { it.type == 3 }.sortedBy { it.sort }
        fragment.restoreCheckedMetals()
        fragment.setupRecyclerView()
    }
}

package app.main.core.ui.tab.medal.achievement

import android.content.Intent
import android.view.View
import com.galvilio.norleRix.ui.tab.madal.achievement.AchievementFragment
import com.galvilio.norleRix.ui.tab.madal.challenge.ChallengeActivity

/** The wall's "to challenge" button: the challenge list with the loaded challenges, in their order. */
class MedalItemClickListener(private val fragment: AchievementFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.startActivity(Intent(fragment.requireContext(), ChallengeActivity::class.java)
            .putParcelableArrayListExtra("challenge", ArrayList(fragment.doneMetals)))
    }
}

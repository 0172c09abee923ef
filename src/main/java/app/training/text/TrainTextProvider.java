/*
 * Builds display text for training rounds by loading a translated template through StringResUtils
 * and filling its xxxx and yyyy placeholders. Per-round helpers pick which FixedTrainRound fields
 * fill the placeholders, while getDescription and getRoundDescription choose among them by
 * skip_time or the TrainingManager plan mode. It also returns a fixed list of trains and file
 * names for three numeric choices. One shared instance is created lazily by getInstance.
 */
package app.training.text;

import com.galvilio.norleRix.entity.fixedtrain.FixedTrain;
import com.galvilio.norleRix.entity.fixedtrain.FixedTrainRound;
import com.galvilio.norleRix.ui.mode.free.TrainingManager;
import com.galvilio.norleRix.utils.StringResUtils;

import java.util.ArrayList;
import java.util.List;

public class TrainTextProvider {
	public static TrainTextProvider instance;

	/**
	 * Creates the instance on first call and returns the same one afterwards; there is no locking
	 * around the null check.
	 */
	public static TrainTextProvider getInstance() {
		if (instance == null) {
			instance = new TrainTextProvider();
		}
		return instance;
	}

	/**
	 * An empty template yields "" at once; otherwise every xxxx becomes first, then every yyyy
	 * becomes second. Example: template "A xxxx B yyyy", first "5", second "10" gives "A 5 B 10".
	 * Because xxxx is replaced first, a first value containing yyyy is itself replaced by second.
	 */
	public String getText(int i, String first, String second) {
		String translatedString = StringResUtils.INSTANCE.getTranslatedString(i);
		if (translatedString.isEmpty()) {
			return "";
		}
		if (translatedString.contains("xxxx")) {
			translatedString = translatedString.replace("xxxx", first);
		}
		return translatedString.contains("yyyy") ? translatedString.replace("yyyy", second) : translatedString;
	}

	/**
	 * xxxx takes the mode name for speed_mode and yyyy the skip_count, e.g. skip_count 50 puts
	 * "50" in place of yyyy.
	 */
	public String getSpeedModeText(FixedTrainRound fixedTrainRound) {

		String translatedString = StringResUtils.INSTANCE.getTranslatedString(2131952530);
		if (translatedString.isEmpty()) {
			return "";
		}
		if (translatedString.contains("xxxx")) {
			translatedString = translatedString.replace("xxxx", StringResUtils.INSTANCE.getStringForMode(fixedTrainRound.getSpeed_mode()));
		}
		if (translatedString.contains("yyyy")) {
			return translatedString.replace("yyyy", "" + fixedTrainRound.getSkip_count());
		}
		return translatedString;
	}

	/**
	 * xxxx takes skip_time followed directly, with no space, by a second translated string; yyyy
	 * takes skip_count.
	 */
	public String getSkipTimeText(FixedTrainRound fixedTrainRound) {

		String translatedString = StringResUtils.INSTANCE.getTranslatedString(2131952519);
		if (translatedString.isEmpty()) {
			return "";
		}
		if (translatedString.contains("xxxx")) {
			translatedString = translatedString.replace("xxxx", fixedTrainRound.getSkip_time() + StringResUtils.INSTANCE.getTranslatedString(2131953521));
		}
		if (translatedString.contains("yyyy")) {
			return translatedString.replace("yyyy", "" + fixedTrainRound.getSkip_count());
		}
		return translatedString;
	}

	/**
	 * Same mode name for xxxx as getSpeedModeText, but yyyy gets skip_time plus the same suffix
	 * string as getSkipTimeText instead of the count.
	 */
	public String getSpeedAndTimeText(FixedTrainRound fixedTrainRound) {

		String translatedString = StringResUtils.INSTANCE.getTranslatedString(2131952549);
		if (translatedString.isEmpty()) {
			return "";
		}
		if (translatedString.contains("xxxx")) {
			translatedString = translatedString.replace("xxxx", StringResUtils.INSTANCE.getStringForMode(fixedTrainRound.getSpeed_mode()));
		}
		if (translatedString.contains("yyyy")) {
			return translatedString.replace("yyyy", fixedTrainRound.getSkip_time() + StringResUtils.INSTANCE.getTranslatedString(2131953521));
		}
		return translatedString;
	}

	/** A round of a fixed training as the detail list shows it: a timed round with its time, else with its count. */
	public String getDescription(FixedTrainRound fixedTrainRound) {
		// Only a skip_time above zero counts as timed: 30 picks getSpeedAndTimeText, while 0 or a
		// negative value picks getSpeedModeText.
		return fixedTrainRound.getSkip_time() > 0 ? getSpeedAndTimeText(fixedTrainRound) : getSpeedModeText(fixedTrainRound);
	}

	/**
	 * The second argument is empty, so any yyyy in this template is removed rather than filled.
	 */
	public String getRoundLabel(int i) {
		return getText(2131952513, String.valueOf(i), "");
	}

	/**
	 * As with getRoundLabel, roundIndex fills xxxx and any yyyy is replaced by an empty string.
	 */
	public String getRoundHint(int roundIndex) {

		return getText(2131952515, String.valueOf(roundIndex), "");
	}


	/**
	 * Returns a new one-element list on each call, so callers may change it without affecting
	 * later calls.
	 */
	public List<FixedTrain> getFixedTrains() {
		List<FixedTrain> arrayList = new ArrayList<>();
		arrayList.add(new FixedTrain(0, 2131689962));
		return arrayList;
	}

	/**
	 * Only 1, 2 and 3 map to file names; any other value, including 0 or a negative one, returns
	 * "".
	 */
	public String getBpmMusicFile(int i) {
		if (i == 1) {
			return "60 BPM.mp3";
		}
		if (i == 2) {
			return "120 BPM.mp3";
		}
		if (i != 3) {
			return "";
		}
		return "150 BPM.mp3";
	}

	/**
	 * A null manager gives "". Plan mode 4 fills xxxx with getExtra(); any other mode builds
	 * "label: min-max suffix" from the current round, e.g. rpm_min 100 and rpm_max 120 give
	 * "label: 100-120 suffix".
	 */
	public String getRpmRangeText(TrainingManager trainingManager) {
		if (trainingManager == null) {
			return "";
		}
		if (trainingManager.getPlanMode() == 4) {
			return getText(2131952518, "" + trainingManager.getExtra(), "");
		}
		return StringResUtils.INSTANCE.getTranslatedString(2131953509)
				+ ": " + trainingManager.getCurrentRound().getRpm_min() + "-" + trainingManager.getCurrentRound().getRpm_max() + " " + StringResUtils.INSTANCE.getTranslatedString(2131952323);
	}

	/**
	 * A null manager gives ""; plan mode 3 uses the speed-and-time text, 4 the skip-time text, and
	 * every other mode the speed-mode text, all for the current round.
	 */
	public String getRoundDescription(TrainingManager trainingManager) {
		if (trainingManager == null) {
			return "";
		}
		if (trainingManager.getPlanMode() == 3) {
			return getSpeedAndTimeText(trainingManager.getCurrentRound());
		}
		if (trainingManager.getPlanMode() == 4) {
			return getSkipTimeText(trainingManager.getCurrentRound());
		}
		return getSpeedModeText(trainingManager.getCurrentRound());
	}
}

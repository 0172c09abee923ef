package app.skip.core.util

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

/** A stored date ("yyyy-MM-dd") as the user's locale writes it; anything else is shown as it is. */
object DateFormatter {
    @JvmStatic
    fun formatDate(date: String?): String {
        if (date.isNullOrEmpty()) return ""
        val parsed = runCatching { SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date) }.getOrNull() ?: return date
        return DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(parsed)
    }
}

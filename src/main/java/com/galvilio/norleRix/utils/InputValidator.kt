/*
 * Checks user input for login, registration and password changes, and turns result codes into
 * display text. The composite validators call the single-field checks in a fixed order and return
 * the first code that is not -1, so an earlier failed rule hides any later one.
 * getServerErrorMessage maps string codes from the server to messages the same way getErrorMessage
 * maps validator codes. The object also holds small request helpers: URL encoding, a JSON request
 * body and MD5 digests of strings and files.
 */
package com.galvilio.norleRix.utils

import com.galvilio.norleRix.R
import com.galvilio.norleRix.base.BaseApplication
import com.galvilio.norleRix.entity.room.RoomUser
import okhttp3.MediaType
import okhttp3.RequestBody
import java.io.File
import java.io.FileInputStream
import java.io.UnsupportedEncodingException
import java.math.BigInteger
import java.net.URLEncoder
import java.security.MessageDigest

// Validators return -1 when the input is valid, otherwise an error code that getErrorMessage turns into text
object InputValidator {
    /** The object itself, for the callers that reach it as InputValidator.instance. */
    @JvmField val instance: InputValidator = this

    /**
     * Form-encodes text for a URL query, so a space becomes + and reserved characters become
     * percent escapes; for example "a b&c" gives "a+b%26c". Null and empty input both give an
     * empty string.
     */
    fun url_encode(input: String?): String {
        if (null == input || input.isEmpty()) {
            return ""
        }
        try {
            return URLEncoder.encode(input, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            // Every Java platform must support UTF-8, so this checked exception is rethrown as an
            // AssertionError instead of being declared.
            throw AssertionError(e)
        }

    }

    /**
     * Digests the file's bytes with MD5 and writes the result as a positive number in the given
     * radix, for example 16 for hex. A path that is not a regular file, such as a missing path or
     * a directory, gives an empty string.
     */
    fun computeFileMd5(file: File, radix: Int): String {
        if (!file.isFile) {
            return ""
        }
        var digest: MessageDigest
        val buffer = ByteArray(1024)
        var len: Int
        try {
            digest = MessageDigest.getInstance("MD5")
            val `in` = FileInputStream(file)
            try {
                while (true) {
                    // Reads up to 1024 bytes at a time and feeds only the count actually read, so
                    // the last partial chunk carries no stale buffer bytes; -1 marks end of file.
                    len = `in`.read(buffer, 0, 1024)
                    if (len == -1) break
                    digest.update(buffer, 0, len)
                }
            } finally {
                // Closing in finally releases the file handle even when a read throws.
                `in`.close()
            }

            // Signum 1 makes the digest read as positive even when its first byte has the high bit
            // set. Leading zero bytes give no digits, so unlike md5 the text is not padded to a
            // fixed width.
            val bigInt = BigInteger(1, digest.digest())

            return bigInt.toString(radix)
        } catch (e: Exception) {
            // Any read or digest error is printed and swallowed, and the caller sees the same
            // empty string as for a non-file.
            e.printStackTrace()
            return ""
        }

    }

    /**
     * Maps a server result code, compared as a string, to a message looked up through
     * StringResUtils by key and resource id. Several codes share a text, such as 11012 and 11022
     * for a wrong password, and any code not listed gets the unable-to-connect text also used for
     * 10000 and 10001. Codes 11031 and 11000 go through getTranslatedString instead.
     */
    fun getServerErrorMessage(code: String): String {
        when (code) {
            "10000" -> return StringResUtils.getStringWithFallback(
                "key_unable_connect_server",
                BaseApplication.instance,
                R.string.key_unable_connect_server
            )

            "1001" -> return "x == 1"

            "1002" -> return "x == 2"

            "10002" -> return StringResUtils.getStringWithFallback(
                "verification_code_error",
                BaseApplication.instance,
                R.string.verification_code_error
            )

            "10001" -> return StringResUtils.getStringWithFallback(
                "key_unable_connect_server",
                BaseApplication.instance,
                R.string.key_unable_connect_server
            )

            "11022" -> return StringResUtils.getStringWithFallback(
                "wrong_password",
                BaseApplication.instance,
                R.string.wrong_password
            )

            "11010" -> return StringResUtils.getStringWithFallback(
                "get_verification_code_failed_no_account",
                BaseApplication.instance,
                R.string.get_verification_code_failed_no_account
            )

            "11011" -> return StringResUtils.getStringWithFallback(
                "send_verification_code_failed",
                BaseApplication.instance,
                R.string.send_verification_code_failed
            )

            "11025" -> return StringResUtils.getStringWithFallback(
                "verification_code_no_repeat",
                BaseApplication.instance,
                R.string.verification_code_no_repeat
            )

            "11023" -> return StringResUtils.getStringWithFallback(
                "verify_code_error",
                BaseApplication.instance,
                R.string.verify_code_error
            )

            "11024" -> return StringResUtils.getStringWithFallback(
                "service_no_receive_verify_code",
                BaseApplication.instance,
                R.string.service_no_receive_verify_code
            )

            "11026" -> return StringResUtils.getStringWithFallback(
                "send_verification_code_failed",
                BaseApplication.instance,
                R.string.send_verification_code_failed
            )

            "11027" -> return StringResUtils.getStringWithFallback(
                "third_login_no_bind",
                BaseApplication.instance,
                R.string.third_login_no_bind
            )

            "11031" -> return StringResUtils.getTranslatedString(R.string.OLD_PASSWORD_ERROR)

            "11008" -> return StringResUtils.getStringWithFallback(
                "login_failed",
                BaseApplication.instance,
                R.string.login_failed
            )

            "11028" -> return StringResUtils.getStringWithFallback(
                "unbind_third_fail",
                BaseApplication.instance,
                R.string.unbind_third_fail
            )

            "11030" -> return StringResUtils.getStringWithFallback(
                "bind_third_fail",
                BaseApplication.instance,
                R.string.bind_third_fail
            )

            "11000" -> return StringResUtils.getTranslatedString(R.string.get_data_failed)

            "11014" -> return StringResUtils.getStringWithFallback(
                "modify_failed",
                BaseApplication.instance,
                R.string.modify_failed
            )

            "11005" -> return StringResUtils.getStringWithFallback(
                "update_failed",
                BaseApplication.instance,
                R.string.update_failed
            )

            "11004" -> return StringResUtils.getStringWithFallback(
                "account_registered",
                BaseApplication.instance,
                R.string.account_registered
            )

            "11007" -> return StringResUtils.getStringWithFallback(
                "active_user_failed",
                BaseApplication.instance,
                R.string.active_user_failed
            )

            "14000" -> return StringResUtils.getStringWithFallback(
                "device_exist_bind",
                BaseApplication.instance,
                R.string.device_exist_bind
            )

            "11015", "12001" -> return StringResUtils.getStringWithFallback(
                "deleted_failed",
                BaseApplication.instance,
                R.string.deleted_failed
            )

            "11003" -> return StringResUtils.getStringWithFallback(
                "remove_failed",
                BaseApplication.instance,
                R.string.remove_failed
            )

            "11016" -> return StringResUtils.getStringWithFallback(
                "save_failed",
                BaseApplication.instance,
                R.string.save_failed
            )

            "11013" -> return StringResUtils.getStringWithFallback(
                "feedback_failed",
                BaseApplication.instance,
                R.string.feedback_failed
            )

            "11012" -> return StringResUtils.getStringWithFallback(
                "wrong_password",
                BaseApplication.instance,
                R.string.wrong_password
            )

            "11001" -> return StringResUtils.getStringWithFallback(
                "register_failed",
                BaseApplication.instance,
                R.string.register_failed
            )

            "13000" -> return StringResUtils.getStringWithFallback(
                "setting_failed",
                BaseApplication.instance,
                R.string.setting_failed
            )

            "11002" -> return StringResUtils.getStringWithFallback(
                "add_failed",
                BaseApplication.instance,
                R.string.add_failed
            )

            else -> return StringResUtils.getStringWithFallback(
                "key_unable_connect_server",
                BaseApplication.instance,
                R.string.key_unable_connect_server
            )
        }
    }

    /**
     * Wraps the JSON text as an OkHttp body whose content type names UTF-8, the charset the string
     * is then encoded with.
     */
    fun createJsonRequestBody(json: String): RequestBody {
        val mediaType = (MediaType.parse("application/json;charset=UTF-8"))
        return RequestBody.create(mediaType, json)
    }

    /**
     * Turns a validator code into text. Codes 9003 and 9007 share one message made of the format
     * error followed by the password-rules tip. Any code not listed, including the -1 that means
     * valid, falls through to the literal "Unknown Message", so a caller must test for -1 before
     * asking for text.
     */
    fun getErrorMessage(code: Int): String {
        when (code) {
            9001 -> return StringResUtils.getStringWithFallback(
                "warn_email_input",
                BaseApplication.instance,
                R.string.warn_email_input
            )

            9002 -> return StringResUtils.getStringWithFallback(
                "warn_email_format",
                BaseApplication.instance,
                R.string.warn_email_format
            )

            9007, 9003 -> return (
                    StringResUtils.getStringWithFallback(
                        "pwd_format_error",
                        BaseApplication.instance,
                        R.string.pwd_format_error
                    ) + StringResUtils.getStringWithFallback(
                        "tips_psw_setting",
                        BaseApplication.instance,
                        R.string.tips_psw_setting_for_code
                    ))

            9004 -> return StringResUtils.getStringWithFallback(
                "warn_twice_psw_not_match",
                BaseApplication.instance,
                R.string.warn_twice_psw_not_match
            )

            9005 -> return StringResUtils.getStringWithFallback(
                "tips_privacy_agreement2",
                BaseApplication.instance,
                R.string.tips_privacy_agreement2
            )

            9008 -> return StringResUtils.getStringWithFallback(
                "warn_nick_input",
                BaseApplication.instance,
                R.string.warn_nick_input
            )

            9009 -> return StringResUtils.getStringWithFallback(
                "alert_tips5",
                BaseApplication.instance,
                R.string.alert_tips5
            )

            9013 -> return StringResUtils.getStringWithFallback(
                "warn_account_input",
                BaseApplication.instance,
                R.string.warn_account_input
            )

            9014 -> return StringResUtils.getStringWithFallback(
                "warn_account_format",
                BaseApplication.instance,
                R.string.warn_account_format
            )

            9011 -> return StringResUtils.getStringWithFallback(
                "warn_phone_number_input",
                BaseApplication.instance,
                R.string.warn_phone_number_input
            )

            9012 -> return StringResUtils.getStringWithFallback("warn_phone_number_format", BaseApplication.instance, R.string.warn_phone_number_format)

            11031 -> return StringResUtils.getTranslatedString(R.string.OLD_PASSWORD_ERROR)
        }
        return "Unknown Message"
    }

    /**
     * Same rule and codes as validatePasswordLength: null or empty gives 9007, and a length
     * outside 6 to 16 inclusive gives 9003; for example "abc12" gives 9003 and "abc123" gives -1.
     */
    fun checkPasswordLength(password: String?): Int {
        if (password.isNullOrEmpty()) {
            return 9007
        }

        val length = password.length
        return if (length < 6 || length > 16) {
            9003
        } else {
            -1
        }
    }

    /**
     * Accepts either an email or a phone number as RegexUtils defines them; empty gives 9013, any
     * other text 9014.
     */
    fun validateAccount(account: String?): Int {
        if (account.isNullOrEmpty()) {
            return 9013
        }
        if (RegexUtils.isEmail(account) || RegexUtils.isPhoneNumber(account)) {
            return -1
        } else {
            return 9014
        }
    }

    /**
     * Empty gives 9001, and text that fails RegexUtils.isEmail gives 9002.
     */
    fun validateEmail(email: String?): Int {
        if (email.isNullOrEmpty()) {
            return 9001
        }
        if (!RegexUtils.isEmail(email)) {
            return 9002
        }
        return -1
    }

    /**
     * Same checks and codes as validateEmail.
     */
    fun validateEmailAddress(email: String?): Int {
        if (email.isNullOrEmpty()) {
            return 9001
        }
        if (!RegexUtils.isEmail(email)) {
            return 9002
        }
        return -1
    }

    /**
     * Checks registration input in the order password length, password repeat, then account. For
     * example a 5-character password with a bad email returns 9003 and the email is never checked,
     * while password "abc123" with repeat "abc124" returns 9004.
     */
    fun validateRegisterCredentials(
        isEmail: Boolean,
        account: String?,
        password: String?,
        rePassword: String?
    ): Int {
        // Validate password
        var tipCode = validatePasswordLength(password)
        if (tipCode != -1) {
            return tipCode
        }

        // Check if passwords match
        if (password != rePassword) {
            // The comparison is plain string equality; a null password never reaches it because
            // validatePasswordLength has already returned 9007.
            return 9004
        }

        // Validate account
        if (isEmail) {
            // isEmail picks the account rule: email codes 9001/9002 or phone codes 9011/9012.
            return validateEmail(account)
        } else {
            return validatePhoneNumber(account)
        }
    }


    fun validateEmailOnly(
        email: String?,
        password: String?,
        verifyCode: String?,
        rePassword: String?
    ): Int {
        // Only the email is checked
        if (email.isNullOrEmpty()) {
            return 9001
        }
        if (!RegexUtils.isEmail(email)) {
            return 9002
        }
        return -1
    }

    /**
     * Checks a password change: all three fields must be non-empty (9007), each must be 6 to 16
     * characters (9003), and the new password must equal the confirmation (9004). The old password
     * is only length-checked, never compared with the new one. For example "abc123", "abcdef1",
     * "abcdef2" passes the first two rules and returns 9004.
     */
    fun validatePasswordMatch(
        oldPassword: String?,
        password: String?,
        confirmPassword: String?
    ): Int {

        if (oldPassword.isNullOrEmpty() || password.isNullOrEmpty() || confirmPassword.isNullOrEmpty()) {
            return 9007
        }

        if (oldPassword.length < 6 || oldPassword.length > 16 || password.length < 6 || password.length > 16 || confirmPassword.length < 6 || confirmPassword.length > 16) {
            return 9003
        }

        if (password != confirmPassword) {
            return 9004
        }

        return -1
    }

    /**
     * Empty gives 9011; otherwise the text must be 11 digits starting with 13 to 19, else 9012.
     * For example "13812345678" passes and "12812345678" gives 9012.
     */
    fun validatePhoneNumber(phoneNumber: String?): Int {
        if (phoneNumber.isNullOrEmpty()) {
            return 9011
        }
        if (!RegexUtils.isPhoneNumber(phoneNumber)) {
            return 9012
        }
        return -1
    }

    /**
     * Length counts UTF-16 chars and must be 6 to 16 inclusive.
     */
    fun validatePasswordLength(password: String?): Int {
        if (password.isNullOrEmpty()) {
            return 9007
        }
        val length = password.length
        if (length < 6 || length > 16) {
            return 9003
        }
        return -1
    }

    /**
     * Same checks and codes as validateEmail; validateLoginAccount relies on this one.
     */
    fun validateEmailInput(email: String?): Int {
        if (email.isNullOrEmpty()) {
            return 9001
        }
        if (!RegexUtils.isEmail(email)) {
            return 9002
        }
        return -1
    }

    /**
     * Returns the MD5 of the string's UTF-8 bytes as 32 lowercase hex digits.
     */
    fun md5(str: String): String {
        str.uppercase()
        // A new MessageDigest is made on each call, so no digest state is shared between calls.
        val md5 = MessageDigest.getInstance("MD5")
        val md5Data = md5.digest(str.toByteArray(Charsets.UTF_8))
        // Lowercase hex, left-padded with zeros to 32 digits
        return BigInteger(1, md5Data).toString(16).padStart(32, '0')
    }

    /**
     * Only checks that the nickname is non-empty (9008); its length is not checked here.
     */
    fun validateNickname(roomUser: RoomUser): Int {
        if (roomUser.nickname.isNullOrEmpty()) {
            return 9008
        }
        return -1
    }

    /**
     * Accepts 2 to 10 characters inclusive, else 9009; for example "A" gives 9009 and "Alice"
     * gives -1.
     */
    fun validateNameLength(name: String): Int {

        if (name.length < 2 || name.length > 10) {
            return 9009
        }
        return -1
    }

    fun validateLoginAccount(
        isEmail: Boolean,
        account: String?,
        password: String?,
        verifyCode: String?
    ): Int {
        // With no verification code the password length is checked first; when a code is given the
        // password is not checked at all.
        if (verifyCode.isNullOrEmpty()) {
            // Validate password
            val passwordValidation = validatePasswordLength(password)
            if (passwordValidation != -1) {
                return passwordValidation
            }
        }

        // When SpHelper.isChinese() is true an email or phone number is accepted through
        // validateAccount (9013/9014); otherwise only an email through validateEmailInput
        // (9001/9002).
        if (SpHelper.isChinese()) {
            return validateAccount(account)
        } else {
            return validateEmailInput(account)
        }
    }
}

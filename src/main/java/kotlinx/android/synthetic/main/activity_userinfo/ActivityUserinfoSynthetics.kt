// The kotlin-android-extensions synthetic properties of layout activity_userinfo, written out by hand.
@file:Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
package kotlinx.android.synthetic.main.activity_userinfo

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.galvilio.norleRix.R

/**
 * Gives an Activity typed access to the views of layout activity_userinfo by id. Each property
 * runs findViewById on every read and keeps nothing, so a repeated read searches the view tree
 * again. A found view of another class fails the cast to the declared type when it is read.
 */
val Activity.back: View get() = findViewById(R.id.back)
val Activity.userInfo: TextView get() = findViewById(R.id.userInfo)
val Activity.userInfoAvt: ImageView get() = findViewById(R.id.userInfoAvt)
val Activity.userInfoBirthday: TextView get() = findViewById(R.id.userInfoBirthday)
val Activity.userInfoBtn: TextView get() = findViewById(R.id.userInfoBtn)
/**
 * userInfoFeMale and userInfoMale are typed plain View, so only View members are reachable without
 * a further cast.
 */
val Activity.userInfoFeMale: View get() = findViewById(R.id.userInfoFeMale)
val Activity.userInfoHeight: TextView get() = findViewById(R.id.userInfoHeight)
val Activity.userInfoMale: View get() = findViewById(R.id.userInfoMale)
val Activity.userInfoNickEt: EditText get() = findViewById(R.id.userInfoNickEt)
val Activity.userInfoWeight: TextView get() = findViewById(R.id.userInfoWeight)

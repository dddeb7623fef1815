package indi.shinado.piping.pipes.impl.talk

/**
 * Tells whether a notification's app is one whose messages can be answered from the console: the
 * messaging apps, by package name.
 */
object ChatableHelper {

    /**
     * The match is on the exact package name. A messaging app not listed here is not chatable.
     */
    private val messagingApps = setOf(
            "com.whatsapp",
            "org.telegram.messenger",
            "com.facebook.orca",
            "com.tencent.mm",
            "com.tencent.mobileqq",
            "jp.naver.line.android",
            "com.viber.voip",
            "com.kakao.talk",
            "com.skype.raider",
            "com.discord",
            "org.thoughtcrime.securesms",
            "com.google.android.apps.messaging",
            "com.android.mms")

    fun chatable(pkg: String?): Boolean {
        // A missing package name is never chatable.
        return pkg != null && messagingApps.contains(pkg)
    }
}

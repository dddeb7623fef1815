package com.ss.berris.profile

import android.content.Context
import com.ss.berris.impl.BerrisPrefs
import indi.shinado.piping.account.UserInfo
import indi.shinado.piping.saas.IFoundCallback
import indi.shinado.piping.saas.ISObject
import indi.shinado.piping.saas.SaasFactory

/**
 * Loads the invitations accepted with a user's invitation code. Each is an object of the cloud
 * store's TABLE with the inviter's "code" and the "inviteeId" of the friend who accepted it
 * (ProfileDialog saves them).
 */
object InviteeLoader {

    const val TABLE = "Invitation"

    /**
     * Hands on the invitations, their number (score) and the number of friends they came from,
     * each friend counted once (rank), and keeps both numbers for InviteDialog. A failed lookup
     * gives null and zeros.
     */
    fun fetch(context: Context?, info: UserInfo, then: (List<ISObject>?, Int, Int) -> Unit) {
        val query = SaasFactory.getQuery(context, TABLE)
        query.equalTo("code", info.invitationCode)
        query.find(object : IFoundCallback {
            override fun found(list: List<ISObject>?) {
                val invitations = list ?: emptyList()
                // Repeated inviteeIds count once: invitations from friends A, A and B give a score
                // of 3 and 2 friends.
                val friends = invitations.map { it.getString("inviteeId") }.toSet().size
                if (context != null) {
                    // Counts are saved only when there is a context; the callback gets them either
                    // way.
                    BerrisPrefs(context).setInvitationCounts(invitations.size, friends)
                }
                // The list is passed as received, so it can be null even though the counts treat
                // null as empty.
                then(list, invitations.size, friends)
            }

            override fun onFailed() {
                then(null, 0, 0)
            }
        })
    }
}

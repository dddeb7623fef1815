package com.ss.berris.util

/**
 * How many friends must have joined with the user's invitation code for the invitation reward.
 */
object InviteThreshold {
    /**
     * A count of friends; InviteeLoader counts each inviteeId once.
     */
    const val minScore = 3
}

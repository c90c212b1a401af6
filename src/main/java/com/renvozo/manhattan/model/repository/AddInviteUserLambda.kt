/*
 * When invoked as a suspend function, asks the repository to add the user for the stored
 * inviteUid.
 */
package com.renvozo.manhattan.model.repository

class AddInviteUserLambda(private val repository: InvitationRepository,
                          private val inviteUid: String,
                          private val uid: String) {
    suspend operator fun invoke() = repository.requestAddInviteUser(inviteUid = inviteUid)
}

/*
 * Binds a uid so that invoking it fetches that user's invite info.
 */
package com.renvozo.manhattan.model.repository

class GetUserInviteInfoLambda(private val repository: InvitationRepository,
                              private val uid: String) {
    suspend operator fun invoke() = repository.requestUserInviteInfo(uid = uid)
}

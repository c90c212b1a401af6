/*
 * Invoking it suspends while the repository requests the invite result.
 */
package com.renvozo.manhattan.model.repository

class GetInviteLambda(private val repository: InvitationRepository) {
    suspend operator fun invoke() = repository.requestInvite()
}

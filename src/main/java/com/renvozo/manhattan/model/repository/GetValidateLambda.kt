/*
 * Binds a code; invoking it suspends while the repository validates that code.
 */
package com.renvozo.manhattan.model.repository

class GetValidateLambda(private val repository: InvitationRepository,
                        private val code: String) {
    suspend operator fun invoke() = repository.requestValidate(code = code)
}

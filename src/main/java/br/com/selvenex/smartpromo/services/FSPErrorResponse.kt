/*
 * Gson target for API error bodies, holding an optional server message.
 */
package br.com.selvenex.smartpromo.services

import br.com.selvenex.smartpromo.models.FSPMessage

data class FSPErrorResponse (
        val errorMessage: FSPMessage?
)

/*
 * Endpoint lambda that calls getDomainInfo on the NetworkResponse it is given.
 */
package api

import app.network2.NetworkResponse

val SessionExtractor = { it: NetworkResponse -> it.getDomainInfo() }

package app.network2

import app.network.ApiError
import iq.b0_2

class ApiException(val error: ApiError, val response: b0_2?) : Throwable()

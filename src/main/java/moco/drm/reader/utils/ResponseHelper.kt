package moco.drm.reader.utils

/**
 * One answer posted to a view model's LiveData: code is the request code (or an HTTP error code,
 * or 0 for an error message, -1 for the loading flag) and response its body.
 */
class ResponseHelper(val code: Int, val response: Any)

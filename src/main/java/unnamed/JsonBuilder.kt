package unnamed

import com.google.gson.JsonObject

/** A request body built field by field with addProperty, sent as one JSON object. */
typealias JsonBuilder = JsonObject

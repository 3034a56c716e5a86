package com.zenvovel.ads

enum class AdError {
    NO_NETWORK,
    INVALID_PARAMS,
    SERVER_ERROR,
    NO_FILL,
    UNKNOWN;

    companion object {

        /**
         * The ad server's error codes are these names; a missing or unknown code gives UNKNOWN.
         */
        fun fromCode(code: String?): AdError = values().firstOrNull { it.name == code } ?: UNKNOWN
    }
}

/*
 * User genders; UserDataCollector matches the stored "userGender" string against these names
 * exactly.
 */
package com.zenvovel.ads.models

enum class Gender {
    FEMALE,
    MALE
}

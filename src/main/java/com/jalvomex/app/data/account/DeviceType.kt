/*
 * Enumerates four device kinds: phone, tablet, Android TV, other.
 */
package com.jalvomex.app.data.account

enum class DeviceType { PHONE, TABLET, ANDROID_TV, OTHER }

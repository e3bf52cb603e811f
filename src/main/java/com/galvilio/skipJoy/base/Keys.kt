package com.galvilio.skipJoy.base

class Keys {
    companion object {
        val EMAIL_REGEX = "^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$"
    }
}

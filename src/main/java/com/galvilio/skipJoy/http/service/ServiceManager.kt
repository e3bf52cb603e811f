/*
 * Holds the user, login, device and metal services as one value.
 */
package com.galvilio.skipJoy.http.service

data class ServiceManager(val userService:UserService , val loginService:LoginService ,
    val deviceService: DeviceService,val metalService:MetalService){
}

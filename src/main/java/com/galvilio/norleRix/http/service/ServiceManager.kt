package com.galvilio.norleRix.http.service

/**
 *  service 管理类
 */
data class ServiceManager(val userService: UserService,val loginService:LoginService,val deviceService: DeviceService,val metalService: MetalService)

package app.network2

/**
 * Groups the four service interfaces so they travel as one value.
 */
data class ServiceManager(
    val userService: UserService,
    val loginService: LoginService,
    val deviceService: DeviceService,
    val metalService: MetalService
)

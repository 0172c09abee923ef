package com.galvilio.skiphappy.base.center;

import com.galvilio.skiphappy.libs.net.ICAFNetworkBaseResp;

/**
 * A server response as the game's centres receive it on the bus; isSuccess is code "1".
 */
public class ICAFResponse extends ICAFNetworkBaseResp {
}

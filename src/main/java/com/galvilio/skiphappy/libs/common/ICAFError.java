package com.galvilio.skiphappy.libs.common;

import java.io.Serializable;

/**
 * The error part of a server response.
 */
public class ICAFError implements Serializable {
}

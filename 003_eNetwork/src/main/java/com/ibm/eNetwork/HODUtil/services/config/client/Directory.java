package com.ibm.eNetwork.HODUtil.services.config.client;

/**
 * The configuration server's directory; the printer dialog only keeps a reference to it
 */
public class Directory {
}

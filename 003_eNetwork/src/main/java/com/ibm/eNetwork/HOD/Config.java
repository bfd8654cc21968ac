package com.ibm.eNetwork.HOD;

/**
 * A session's configuration; the printer dialog only keeps references to it
 */
public class Config {
}

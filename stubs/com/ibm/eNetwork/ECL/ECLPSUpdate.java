/*
 * Stand-in for an update of the presentation space of an emulator session
 * (a part of the screen read in one go), which is filled from a host that is
 * not here. It holds nothing yet; the screen painter adds what it reads.
 */
package com.ibm.eNetwork.ECL;

public class ECLPSUpdate
{
}

package com.ibm.eNetwork.beans.HOD;

import java.util.EventListener;

/**
 * An object that a WinPrintHelper works for
 */
public interface WinPrintListener extends EventListener {
}

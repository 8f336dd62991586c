package com.fentalix.da.wrapper;

/**
 * Stand-in for the billing SDK wrapper's callback: told whether a request to the billing
 * service succeeded.
 */
public interface DaListener {
    void onResult(boolean success);
}

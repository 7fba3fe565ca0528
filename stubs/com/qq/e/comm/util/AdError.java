/* Stand-in for the GDT SDK (ad service, not rebuilt). SKELETON: issue 3 fills it. */
package com.qq.e.comm.util;

public class AdError {
    public int getErrorCode() { return 0; }
    public String getErrorMsg() { return ""; }
}

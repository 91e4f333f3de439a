// Stand-in for the grid's encoder hook that a licence report passes its bytes through.
package com.mileren.internal.license;

public abstract class Encoder {

    protected abstract byte[] encode(byte[] b);
}

package com.mileren.admin.webui.client.ui.utils.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The order of names in the grids that sort alphanumerically (machines, remote activity, event containers). */
public class GsAlphanumStoreSorterTest {

    @Test
    public void numbersInNamesCompareByValueAndTextIgnoresCase() {
        assertTrue(GsAlphanumStoreSorter.compareAlphanum("gsc-2", "gsc-10") < 0);
        assertTrue(GsAlphanumStoreSorter.compareAlphanum("host10.b", "host9.c") > 0);
        assertEquals(0, GsAlphanumStoreSorter.compareAlphanum("Host-007", "host-7"));
        assertTrue(GsAlphanumStoreSorter.compareAlphanum("pu", "pu-1") < 0);
    }
}

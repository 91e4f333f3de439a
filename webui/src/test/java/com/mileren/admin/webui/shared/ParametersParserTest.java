/*
 * Checks that "name=value;" text parses with the last value winning and the value running past
 * further '=' signs, and that converting back reparses equal.
 */
package com.mileren.admin.webui.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Map;

import org.junit.Test;

/** The deploy dialogs' context properties travel as "name=value;" text. */
public class ParametersParserTest {

    @Test
    public void contextPropertiesRoundTrip() {
        Map<String, String> parsed = ParametersParser.parseParametersParam("a=1;b=x=y;c;=z;a=2");
        assertEquals(2, parsed.size());
        assertEquals("2", parsed.get("a"));
        assertEquals("x=y", parsed.get("b"));
        assertEquals(parsed, ParametersParser.parseParametersParam(ParametersParser.convertParameters(parsed)));
        // When no entry has both a name and an '=', the result is null, not an empty map.
        assertNull(ParametersParser.parseParametersParam("c;=z"));
    }
}

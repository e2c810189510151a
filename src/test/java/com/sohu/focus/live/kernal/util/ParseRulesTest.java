/*
 * Pins the fallback rules of the number parsers and the JSON helpers. Any input that cannot be
 * read whole gives the caller's default or null, never a partial value. Card is the JSON target,
 * with public fields and the implicit no-argument constructor.
 */
package com.sohu.focus.live.kernal.util;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class ParseRulesTest {

    public static class Card {
        public String name;
        public int age;
    }

    @Test
    public void numbersParseOrFallBack() {
        assertEquals(42, NumberUtils.parseInt("42", 0));
        assertEquals(-7, NumberUtils.toInt("-7", 0));
        assertEquals(5, NumberUtils.parseInt(null, 5));
        assertEquals(5, NumberUtils.parseInt("", 5));
        // A decimal string is not truncated; parseInt returns the fallback.
        assertEquals(1, NumberUtils.parseInt("4.2", 1));
        // 99999999999 exceeds the int range, so parseInt falls back to 3 while parseLong reads it.
        assertEquals(3, NumberUtils.parseInt("99999999999", 3));
        assertEquals(99999999999L, NumberUtils.parseLong("99999999999", 0));
        assertEquals(8L, NumberUtils.toLong("x", 8));
        assertEquals(1001L, ParseUtils.parseLong("1001", -1));
        // Any non-digit prefix makes the whole string unreadable, so the fallback is returned.
        assertEquals(-1L, ParseUtils.parseLong("c2c_1001", -1));
        assertEquals(-1L, ParseUtils.parseLong(null, -1));
        // unread badge: "" + count, or "" when read
        assertEquals(12, UnreadFormatter.format("12", 0));
        // An empty badge string gives the fallback, here 0.
        assertEquals(0, UnreadFormatter.format("", 0));
    }

    @Test
    public void jsonRoundTripAndFailures() {
        Map<String, String> data = new HashMap<>();
        data.put("msgType", "1");
        assertEquals("{\"msgType\":\"1\"}", StringUtils.toJson(data));
        // The unknown field "extra" is ignored rather than failing the parse.
        Card card = StringUtils.parseJson("{\"name\":\"Li\",\"age\":30,\"extra\":true}", Card.class);
        assertEquals("Li", card.name);
        assertEquals(30, card.age);
        // A Card written by toJson reads back through parseObject.
        assertEquals("Li", StringUtils.parseObject(StringUtils.toJson(card), Card.class).name);
        assertNull(StringUtils.parseJson("not json", Card.class));
        assertNull(StringUtils.parseJson(null, Card.class));
        // A string where an int is expected gives null, not a Card with a default age.
        assertNull(StringUtils.parseJson("{\"age\":\"old\"}", Card.class));
    }
}

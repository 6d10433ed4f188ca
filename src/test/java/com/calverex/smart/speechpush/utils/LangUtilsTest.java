/*
 * Checks the three message maps of LangUtils: each must hold exactly the fifteen locales in KEYS,
 * with a text for every one.
 */
package com.calverex.smart.speechpush.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;

public class LangUtilsTest {
    private static final List<String> KEYS = Arrays.asList("en-US", "en-AU", "en-CA", "en-GB", "en-IN",
            "es-ES", "es-MX", "es-US", "fr-CA", "fr-FR", "de-DE", "hi-IN", "it-IT", "ja-JP", "pt-BR");

    @Test
    public void eachMapGivesEveryLocaleItsTextAndNothingForOthers() {
        for (HashMap<String, String> msgs : Arrays.asList(LangUtils.getNotUnderstoodMessages(),
                LangUtils.getMusicUnsupportedMessages(), LangUtils.getConnectionFailedMessages())) {
            assertEquals(15, msgs.size());
            for (String key : KEYS) {
                assertNotNull(key, msgs.get(key));
            }
            // Each map has exactly 15 entries, all of them keys from KEYS, so a non-null default
            // proves DEFAULT_LOCALE is one of those keys.
            assertNotNull(msgs.get(LangUtils.DEFAULT_LOCALE));
            // A locale outside the list, such as es-AR, gets null; no other Spanish entry is
            // returned in its place.
            assertNull(msgs.get("es-AR"));
        }
        assertEquals("Sorry,I can not understand what you mean", LangUtils.getNotUnderstoodMessages().get("en-GB"));
        // es-ES and es-US share the same connection-failed text.
        assertEquals(LangUtils.getConnectionFailedMessages().get("es-ES"),
                LangUtils.getConnectionFailedMessages().get("es-US"));
    }
}

/*
 * Singleton that sends each event as a POST to PLATFORM_REPORT with its name and its fields as one
 * JSON text; no callback is passed, so the outcome never reaches the caller.
 */
package com.cyrelia.common.report;

import com.cyrelia.common.net.UrlSqPlatform;
import com.cyrelia.common.net.sq.SqRequest;

import java.util.Collections;
import java.util.Map;

import org.json.JSONObject;

/**
 * Posts each event, with its fields as JSON, to the account server's event report.
 */
public class EventReporter {
    private static final EventReporter INSTANCE = new EventReporter();

    public static EventReporter getInstance() {
        return INSTANCE;
    }

    public void report(String name) {
        // An event without fields sends data as {}.
        report(name, Collections.emptyMap());
    }

    public void report(String name, Map<String, ?> params) {
        SqRequest.of(UrlSqPlatform.PLATFORM_REPORT).addParam("event", name)
                .addParam("data", new JSONObject(params).toString()).post(null);
    }
}

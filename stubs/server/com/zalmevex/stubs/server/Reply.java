/* Part of the stand-in campus server: one answer (status, content type, body). */
package com.zalmevex.stubs.server;

import java.nio.charset.StandardCharsets;

public final class Reply {
    final int status;
    final String type;
    final byte[] body;

    private Reply(int status, String type, byte[] body) {
        this.status = status;
        this.type = type;
        this.body = body;
    }

    /** A JsonElement, bean, map or list as JSON. */
    public static Reply json(Object value) {
        return new Reply(200, "application/json;charset=UTF-8", CampusServer.GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
    }

    public static Reply text(int status, String text) {
        return new Reply(status, "text/plain;charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
    }

    public static Reply bytes(String type, byte[] body) {
        return new Reply(200, type, body);
    }
}

package com.zaltatro.cx.child;

import java.io.IOException;

import server.StubServer;

/**
 * The backend stand-in shared by every test in a Robolectric sandbox. RetrofitClient keeps the
 * host it was first built with, so tests take the server from here and never stop it.
 */
public final class TestBackend {
    private static StubServer server;

    public static synchronized StubServer server() throws IOException {
        if (server == null) {
            server = StubServer.start();
            System.setProperty("child.api.host", server.url());
        }
        return server;
    }
}

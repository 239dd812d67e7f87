package com.zaltatro.cx.child;

import android.content.Intent;

import com.zaltatro.cx.child.common.player.service.PlayService;
import com.zaltatro.cx.child.common.player.service.PlayServiceClient;

import org.robolectric.Robolectric;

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

    /** Robolectric binds services with a null binder: hands the client a real player service. */
    public static PlayService connectPlayer() {
        PlayService service = Robolectric.buildService(PlayService.class).create().get();
        new PlayServiceClient.PlayServiceConnection().onServiceConnected(null, service.onBind(new Intent()));
        return service;
    }
}

/*
 * Acts as the game: starts the account server with its need-auth and age-verification switches
 * off, builds a Robolectric activity, and calls init and then login on SQOverseasLogic with empty
 * JSON. The callback prints and records each method name. After each call the example waits until
 * the record has grown by one, and the finally block stops the server even if anything in the try
 * throws.
 */
package com.sy.sdk.example;

import android.app.Activity;

import com.cyrelia.server.AccountServer;
import com.cyrelia.testing.TestServer;
import com.sy.sdk.basics.common.IGameObjectInterface;
import com.sy.sdk.overseas.SQOverseasLogic;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's example, not part of the test run: plays the game engine's part against the
 * account server stand-in. Run it with: mvn -q test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    @Test
    public void initAndLogin() throws Exception {
        AccountServer server = AccountServer.start(false, false);
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            List<String> received = new ArrayList<>();
            IGameObjectInterface game = (methodName, json) -> {
                System.out.println("game <- " + methodName + " " + json);
                received.add(methodName);
            };
            SQOverseasLogic sdk = new SQOverseasLogic(activity, game);
            sdk.init("{}");
            // This counts callbacks rather than checking their names, so a failure callback also
            // ends the wait.
            TestServer.await(() -> received.size() == 1);
            sdk.login("{}");
            TestServer.await(() -> received.size() == 2);
        } finally {
            server.stop();
        }
    }
}

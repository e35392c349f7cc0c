/*
 * Checks that FirebaseIDService's onTokenRefresh sends the instance's current push token to the
 * server for the signed-in user, and that a server refusal with no message text ends without an
 * exception.
 */
package ir.cylanor.map.service;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;

import ir.cylanor.map.JobTest;
import ir.cylanor.map.stub.StubServer;

import static ir.cylanor.map.TestSupport.waitFor;

/** J5: a refreshed push token reaches the server. */
public class FirebaseIDServiceTest extends JobTest {

    @Test
    public void refreshedTokenIsSentToTheServer() {
        String mobile = newMobile();
        signIn(mobile, "سارا احمدی");
        Robolectric.setupService(FirebaseIDService.class).onTokenRefresh();
        // Read after the refresh, so it is the same token the service sends.
        String token = FirebaseInstanceId.getInstance().getToken();
        waitFor("the server to hold the token", () -> {
            JsonElement pushKey = account(mobile).get("pushKey");
            // pushKey stays JSON null until the send arrives, so it is checked before getAsString.
            return !pushKey.isJsonNull() && token.equals(pushKey.getAsString());
        });
    }

    @Test
    public void aRefusalWithoutATextEndsQuietly() {
        signIn(newMobile(), "سارا احمدی");
        StubServer.fail("POST", "/users/pushKey", 500);
        Robolectric.setupService(FirebaseIDService.class).onTokenRefresh();
        // Lets the failed request complete; the test passes as long as nothing throws.
        finishRequests();
    }
}

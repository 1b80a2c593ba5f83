/*
 * Tests the chat screen under Robolectric against the backend that AppTestBase starts. Each test
 * signs in user 1, opens ChatActivity and waits for its first mark-seen call. It then checks the
 * message rows the RecyclerView lays out, what the backend records and which routes were called.
 * Sending, attaching an image through a picker result, and the notification-click listener that
 * App builds are each driven directly and checked by the row or intent they produce. The backend's
 * conversation for user 1 holds the user's message at position 0 and the admin's reply at position
 * 1.
 */
package com.rendaza.milangames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.onesignal.notifications.INotification;
import com.onesignal.notifications.INotificationClickEvent;
import com.onesignal.notifications.INotificationClickListener;
import com.rendaza.milangames.Utility.App;
import com.rendaza.milangames.chat.ChatActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;

public class ChatActivityTest extends AppTestBase {

    /**
     * Waiting for the mark-seen route means the conversation has loaded and its answers have
     * reached the main looper before any row is read. Routes keep the exact spelling the app
     * sends, such as "api_chat_mark-seen".
     */
    private ChatActivity open() {
        signIn("1");
        ChatActivity chat = Robolectric.setupActivity(ChatActivity.class);
        awaitCalls("api_chat_mark-seen", 1);
        return chat;
    }

    /**
     * A RecyclerView in a Robolectric activity has no bound rows until it is measured and laid
     * out. The 1000x5000 box makes the layout manager bind rows; findViewByPosition gives null for
     * a position with no bound view.
     */
    private static View row(ChatActivity chat, int position) {
        RecyclerView rv = chat.findViewById(R.id.rvMessages);
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 5000);
        return rv.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void openingLoadsTheConversationApartAndMarksTheAdminsMessagesSeen() {
        ChatActivity chat = open();
        // One row layout holds both sides of a message and hides the side that does not apply.
        View sent = row(chat, 0), received = row(chat, 1);
        assertEquals(View.VISIBLE, sent.findViewById(R.id.layoutSent).getVisibility());
        assertEquals(View.GONE, sent.findViewById(R.id.layoutReceived).getVisibility());
        assertEquals("My deposit is not showing yet", text(sent, R.id.tvSentText));
        assertEquals(View.VISIBLE, received.findViewById(R.id.layoutReceived).getVisibility());
        assertEquals("Hello! How can we help you?", text(received, R.id.tvReceivedText));
        // The second chat entry in the backend data is the admin's message; opening the screen
        // must change its seen flag to "1".
        assertEquals("1", backend.data.getAsJsonArray("chat").get(1).getAsJsonObject().get("seen").getAsString());
    }

    @Test
    public void sendingAddsATextAndAnEmptyOneSendsNothingSeenShowsTheTick() {
        ChatActivity chat = open();
        // Row 0 was already in the conversation and shows the tick; the message sent later in this
        // test shows none.
        assertEquals(View.VISIBLE, row(chat, 0).findViewById(R.id.ivSentTick).getVisibility());
        chat.findViewById(R.id.fabSend).performClick();
        // With the message box empty, the send click adds no request: calls still holds only the
        // two made while opening.
        assertEquals(2, backend.calls.size());
        ((EditText) chat.findViewById(R.id.etMessage)).setText("Thanks, it shows now");
        chat.findViewById(R.id.fabSend).performClick();
        // awaitCalls also idles the looper after the answer, so row 2 exists before it is read.
        awaitCalls("api/chat/send-message", 1);
        View added = row(chat, 2);
        assertEquals("Thanks, it shows now", text(added, R.id.tvSentText));
        assertEquals(View.GONE, added.findViewById(R.id.ivSentTick).getVisibility());
        // The backend's chat array grows from two entries to three, so the message was stored and
        // not only shown.
        assertEquals(3, backend.data.getAsJsonArray("chat").size());
    }

    @Test
    public void attachingUploadsTheImageWithItsCaptionAndShowsIt() throws Exception {
        // Text typed before attaching becomes the image message's caption, as row 2 shows below.
        ChatActivity chat = open();
        ((EditText) chat.findViewById(R.id.etMessage)).setText("My receipt");
        chat.findViewById(R.id.btnAttach).performClick();
        // The attach click starts a picker; receiveResult hands the temp file's uri back to it as
        // if the user had chosen it.
        Intent pick = shadowOf(chat).getNextStartedActivity();
        File image = File.createTempFile("receipt", ".png");
        // A known count of four bytes lets the stored upload be checked by its length.
        Files.write(image.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        awaitCalls("api/chat/upload", 1);
        View added = row(chat, 2);
        assertEquals("My receipt", text(added, R.id.tvSentText));
        ImageView sentImage = added.findViewById(R.id.ivSentImage);
        assertEquals(View.VISIBLE, sentImage.getVisibility());
        // The backend stores the upload under "0-chat_image.jpg". Waiting for the files route for
        // that key shows the app requested the image back. The stored length must equal the four
        // bytes written above.
        awaitCalls("files/0-chat_image.jpg", 1);
        assertEquals(4, backend.uploads.get("0-chat_image.jpg").length);
    }

    @Test
    public void notificationClickOpensChatForTypeOneAndHomeOtherwise() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        // the listener App.onCreate hands to OneSignal
        java.lang.reflect.Constructor<?> created = Class.forName(App.class.getName() + "$1").getDeclaredConstructor(App.class);
        created.setAccessible(true);
        INotificationClickListener listener = (INotificationClickListener) created.newInstance(app);
        // type_id "1" opens ChatActivity, while "2" and an empty type_id both open Home, so a
        // value other than "1" falls back to Home.
        String[][] cases = {{"1", ChatActivity.class.getName()}, {"2", Home.class.getName()}, {"", Home.class.getName()}};
        for (String[] c : cases) {
            JSONObject data = new JSONObject().put("type_id", c[0]);
            // The proxies implement only what the listener reads. The notification answers
            // getAdditionalData with the case's JSON and null for every other method. The event
            // returns the notification for any call.
            INotification notification = (INotification) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class[]{INotification.class}, (proxy, method, args) -> method.getName().equals("getAdditionalData") ? data : null);
            INotificationClickEvent event = (INotificationClickEvent) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class[]{INotificationClickEvent.class}, (proxy, method, args) -> notification);
            listener.onClick(event);
            // The start is read from the application's shadow, not an activity's, because the
            // listener starts the screen from the app context.
            Intent started = shadowOf(app).getNextStartedActivity();
            assertNotNull(started);
            assertEquals(c[1], started.getComponent().getClassName());
        }
    }
}

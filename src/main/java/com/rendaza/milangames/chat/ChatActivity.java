/*
 * Keeps the whole conversation in one JSONArray, messages, which the adapter reads directly. A
 * load replaces it; each successful send or upload appends the stored message and then calls
 * showMessages. Messages are marked seen only after the first load succeeds. Sent and received
 * messages share one item layout, and each row hides the other half. Attached images download on
 * background threads, and each row's view tag guards against recycled rows.
 */
package com.rendaza.milangames.chat;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.JsonObject;
import com.rendaza.milangames.R;
import com.rendaza.milangames.Utility.APPApi;
import com.rendaza.milangames.Utility.ApiCallback;
import com.rendaza.milangames.Utility.ApiClient;
import com.rendaza.milangames.Utility.AppConstent;
import com.rendaza.milangames.Utility.Utility;

import java.io.InputStream;
import java.net.URL;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's conversation with the admin: page 1 of the messages, sent and received apart, a text
 * to send and an image to attach with the typed caption.
 */
public class ChatActivity extends AppCompatActivity {

    /**
     * Request code that ties the picker's result back in onActivityResult.
     */
    final int PICK_IMAGE = 7001;
    RecyclerView rvMessages;
    EditText etMessage;
    FloatingActionButton fabSend;
    Button btnAttach;
    /**
     * Starting empty means the adapter reports zero rows until the first answer.
     */
    JSONArray messages = new JSONArray();
    APPApi appApi;
    String userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        rvMessages = findViewById(R.id.rvMessages);
        etMessage = findViewById(R.id.etMessage);
        fabSend = findViewById(R.id.fabSend);
        btnAttach = findViewById(R.id.btnAttach);
        rvMessages.setLayoutManager(new LinearLayoutManager(this));
        rvMessages.setAdapter(new MessageAdapter());

        // Read from the same prefs file as LocaleManager; if no user is stored this is null, and
        // it is sent as is.
        userid = getSharedPreferences("MilnGMMEsNSharePrfs", MODE_PRIVATE).getString("userid", null);
        appApi = ApiClient.getClient();
        // Each ApiCallback here gets its own dialog, shown when created and dismissed by its own
        // answer.
        appApi.getMessages(AppConstent.APPKeyCode, userid, 1, 50).enqueue(new ApiCallback(rvMessages, Utility.progressDialog(this)) {
            @Override
            public void onSuccess(JSONObject jsob) throws JSONException {
                messages = jsob.getJSONArray("messages");
                showMessages();
                // Nested in the load's success, so seen is never marked before messages arrive;
                // its empty onSuccess only lets the dialog close.
                appApi.markSeen(ApiCallback.request(userid)).enqueue(new ApiCallback(rvMessages, Utility.progressDialog(ChatActivity.this)) {
                    @Override
                    public void onSuccess(JSONObject jsob) {
                    }
                });
            }
        });

        fabSend.setOnClickListener(view -> {
            String text = etMessage.getText().toString().trim();
            // Empty text returns before an Added exists, so no dialog appears.
            if (text.isEmpty()) {
                return;
            }
            JsonObject internalObject = ApiCallback.request(userid);
            internalObject.addProperty("message", text);
            appApi.sendMessage(internalObject).enqueue(new Added());
        });
        btnAttach.setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, PICK_IMAGE);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns for other request codes, a cancelled picker, or a missing result.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null) {
            return;
        }
        // The whole image is read into memory before upload. Any failure is only printed, and
        // because Added is built after the read, no dialog is left open.
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            MultipartBody.Part file = MultipartBody.Part.createFormData("file", "chat_image.jpg",
                    RequestBody.create(MediaType.parse("image/*"), okio.Okio.buffer(okio.Okio.source(in)).readByteArray()));
            MediaType text = MediaType.parse("text/plain");
            // The app key, user id and caption go as text/plain parts; the caption may be empty.
            appApi.uploadFile(RequestBody.create(text, AppConstent.APPKeyCode), RequestBody.create(text, userid),
                    RequestBody.create(text, etMessage.getText().toString().trim()), file).enqueue(new Added());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showMessages() {
        // notifyDataSetChanged rebinds every row because the array may have been replaced
        // wholesale; the scroll then targets the last index, so 12 messages give position 11.
        rvMessages.getAdapter().notifyDataSetChanged();
        rvMessages.scrollToPosition(messages.length() - 1);
    }

    /** The answer to a sent message or file: the message as kept, added to the conversation. */
    class Added extends ApiCallback {
        /**
         * The dialog shows as soon as an Added is built, which happens only once a request is
         * ready to send.
         */
        Added() {
            super(rvMessages, Utility.progressDialog(ChatActivity.this));
        }

        @Override
        public void onSuccess(JSONObject jsob) throws JSONException {
            messages.put(jsob.getJSONObject("data"));
            // The input is cleared only on success, so a failed send or upload keeps the text or
            // caption.
            etMessage.setText("");
            showMessages();
        }
    }

    /**
     * Reads the messages field on every call, so replacing the array needs only a notify.
     */
    class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            JSONObject message = messages.optJSONObject(position);
            // Only sender "user" goes to the sent side; any other value, or none, shows as
            // received.
            boolean sent = message.optString("sender").equals("user");
            holder.layoutSent.setVisibility(sent ? View.VISIBLE : View.GONE);
            holder.layoutReceived.setVisibility(sent ? View.GONE : View.VISIBLE);
            TextView text = sent ? holder.tvSentText : holder.tvReceivedText;
            text.setText(message.optString("message"));
            // The text view is hidden when message is empty, as with an image sent without a
            // caption.
            text.setVisibility(message.optString("message").isEmpty() ? View.GONE : View.VISIBLE);
            (sent ? holder.tvSentTime : holder.tvReceivedTime).setText(message.optString("time"));
            // Only the string "1" shows the tick; "0", a missing field or any other value hides
            // it.
            holder.ivSentTick.setVisibility(message.optString("seen").equals("1") ? View.VISIBLE : View.GONE);
            ImageView image = sent ? holder.ivSentImage : holder.ivReceivedImage;
            String fileUrl = message.optString("file_url");
            // Holders are reused, so the old bitmap is cleared before the new state is applied.
            image.setImageBitmap(null);
            image.setVisibility(fileUrl.isEmpty() ? View.GONE : View.VISIBLE);
            if (!fileUrl.isEmpty()) {
                // The tag records the address this row wants now. The check before setting the
                // bitmap drops a slow download whose row has since been rebound.
                image.setTag(fileUrl);
                // Every bind starts a fresh download, and nothing is cached, so scrolling back to
                // a row fetches its image again.
                new Thread(() -> {
                    try (InputStream in = new URL(fileUrl).openStream()) {
                        Bitmap bitmap = BitmapFactory.decodeStream(in);
                        image.post(() -> {
                            if (fileUrl.equals(image.getTag())) image.setImageBitmap(bitmap);
                        });
                    } catch (Exception e) {
                        // A failed download leaves the image view visible but blank.
                        e.printStackTrace();
                    }
                }).start();
            }
        }

        @Override
        public int getItemCount() {
            return messages.length();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            LinearLayout layoutSent, layoutReceived;
            TextView tvSentText, tvSentTime, tvReceivedText, tvReceivedTime;
            ImageView ivSentTick, ivSentImage, ivReceivedImage;

            ViewHolder(@NonNull View itemView) {
                super(itemView);
                layoutSent = itemView.findViewById(R.id.layoutSent);
                layoutReceived = itemView.findViewById(R.id.layoutReceived);
                tvSentText = itemView.findViewById(R.id.tvSentText);
                tvSentTime = itemView.findViewById(R.id.tvSentTime);
                tvReceivedText = itemView.findViewById(R.id.tvReceivedText);
                tvReceivedTime = itemView.findViewById(R.id.tvReceivedTime);
                ivSentTick = itemView.findViewById(R.id.ivSentTick);
                ivSentImage = itemView.findViewById(R.id.ivSentImage);
                ivReceivedImage = itemView.findViewById(R.id.ivReceivedImage);
            }
        }
    }
}

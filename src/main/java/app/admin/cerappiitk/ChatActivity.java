/*
 * Shows one forum topic's message thread and lets the user post to it. onCreate reads the topic
 * id, the user's serial number, the topic's name and description and any text to share from the
 * launching intent, then loads the thread by POST into the shared messages list behind the
 * ListView. Sends, replies and file picks first add a local row to that list, then post to the
 * server. A long press stores the chosen row's fields in activity fields, which the share, delete
 * and reply handlers read later. It also turns the topic title and the toolbar into a delete
 * action for the user's own message, or a reply action for anyone else's. The options menu handles
 * unfollowing, inviting others and muting the topic.
 */
package app.admin.cerappiitk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields between messageId and messageLink are written only by the long-press listener, so the
 * share, delete and reply handlers act on whichever row was pressed most recently.
 */
public class ChatActivity extends AppCompatActivity {
    /**
     * Endpoint that loadMessages posts to. insertMessagesUrl below serves plain sends, replies and
     * multipart file uploads alike, and messageUrl serves deletes.
     */
    private String getMessagesUrl = "https://forum.example/api/get_messages";
    private String insertMessagesUrl = "https://forum.example/api/insertmessages";
    private String messageUrl = "https://forum.example/api/message";
    /**
     * Reassigned from AppRequestQueue just before each add, so it is set only after the first
     * request.
     */
    private RequestQueue requestQueue;
    /**
     * Comes from the "topic_id" extra in onCreate. unfollowTopic reads that extra again on its
     * own.
     */
    private String topicId;
    private ListView messageList;
    /**
     * Comes from the "sno" extra. It is sent as "sno" with every request and compared with a
     * pressed row's sender id to choose between delete and reply.
     */
    private String serialNo;
    /**
     * updateAdapter replaces this each time it runs, so the handlers call notifyDataSetChanged on
     * whichever adapter is current.
     */
    private MessageAdapter adapter;
    EditText chatInput;
    private ImageButton sendButton;
    /**
     * loadMessages overwrites this for every row, so after a load it holds the trimmed
     * "topic_invite" of the last row. It stays null if no row has been loaded.
     */
    private String topicInvite;
    private ImageButton attachButton;
    /**
     * Optional text from the "shareMsg" extra. onCreate puts it into the input box.
     */
    private String shareMessage;
    /**
     * Set from the pressed row's user name. It is shown in the reply preview and stored on the
     * reply row.
     */
    private String replyUserName;
    /**
     * Set from the pressed row's sender id. It is posted as "replyuserid", and it decides whether
     * the row is the user's own.
     */
    private String replyUserId;
    /**
     * The pressed row's text. It is used for sharing, for the reply preview, and to refill the
     * input after a delete.
     */
    private String messageText;
    /**
     * The pressed row's server id. It is posted as "msgid" for deletes and as "replymsgid" for
     * replies.
     */
    private String messageId;
    /**
     * Backs the list view. loadMessages appends server rows here, and the send and attach paths
     * append local rows.
     */
    ArrayList<ChatMessage> messages;
    private ProgressBar loadingBar;
    private static final String TAG = ChatActivity.class.getSimpleName();
    /**
     * Replaced on each file pick in onActivityResult. uploadFile captures the current value, so
     * each upload releases the lock taken for its own pick.
     */
    PowerManager.WakeLock wakeLock;
    private String fileName;
    /**
     * Stays null until the reply action is first tapped. The send handler treats null the same as
     * a hidden preview.
     */
    private LinearLayout replyLayout;

    private SessionManager session;
    String topicName;
    String filePath;

    /**
     * The pressed row's file URL. The value "0" means the row has no attachment.
     */
    private String messageLink;

    Bitmap bitmap;
    String topicDescription;
    Uri selectedFileUri;
    /**
     * Posts "msgid" and "sno" to messageUrl. The caller has already removed the row locally. The
     * response is parsed, but nothing on screen depends on it.
     */
    private void deleteMessage(final String sno, final String msgId) {
        StringRequest request = new StringRequest(Request.Method.POST, messageUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getString and getJSONArray throw JSONException when a key is
                            // missing. That exception is caught below and only printed.
                            String m_insert_status =jsonObject.getString("m_insert_status");
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            if (m_insert_status.equals("true")) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    jsonArray.getJSONObject(i);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast toast;
                // In Volley, NoConnectionError is a subclass of NetworkError, so it must be tested
                // before NetworkError to get the connection message. TimeoutError and
                // AuthFailureError show that same message.
                if (error instanceof TimeoutError) {

                    toast = Toast.makeText(getApplicationContext(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT);

                } else if (error instanceof NoConnectionError) {
                    toast = Toast.makeText(getApplicationContext(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT);

                } else if (error instanceof AuthFailureError) {
                    toast = Toast.makeText(getApplicationContext(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT);

                } else if (error instanceof ServerError) {
                    toast = Toast.makeText(getApplicationContext(), "please try again", Toast.LENGTH_SHORT);

                } else if (error instanceof NetworkError) {
                    toast = Toast.makeText(getApplicationContext(), "please try again", Toast.LENGTH_SHORT);

                } else if (error instanceof ParseError) {
                    toast = Toast.makeText(getApplicationContext(), "Parsing error! Please try again after some time!", Toast.LENGTH_SHORT);

                } else {
                    // Any other VolleyError type falls through here and returns without a toast.
                    return;
                }
                toast.show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley's StringRequest URL-encodes this map as the form body of the POST.
                Map<String, String> params = new HashMap<String, String>();

                params.put("msgid", msgId);
                params.put("sno", sno);

                return params;
            }

        };

        // Every request goes to the one process-wide queue (AppRequestQueue), which this field
        // only holds.
        requestQueue = AppRequestQueue.get(ChatActivity.this);
        requestQueue.add(request);
    }






    /**
     * Fetches all messages of the topic and appends them to messages; the list is not cleared
     * first. The loading bar is hidden once the server answers or the request fails.
     */
    private void loadMessages(final String topicId) {
        Log.v("djkbvsdkjvbdkvsj",""+topicId);
        // Made visible here. Both the response listener and the error listener hide it again.
        loadingBar.setVisibility(View.VISIBLE);
        StringRequest request = new StringRequest(Request.Method.POST, getMessagesUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loadingBar.setVisibility(View.GONE);

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A missing "data" key and a JSON null are both handled here, before
                            // getJSONArray could throw on either. Both cases show "data not
                            // available".
                            boolean data = jsonObject.has("data") && !jsonObject.isNull("data");
                            if (data) {
                                // The status is compared as the string "true", not as a JSON
                                // boolean.
                                String message_status =jsonObject.getString("message_status");
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                if (message_status.equals("true")) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);

                                        // formatTime returns null if the server time does not
                                        // match its pattern, and the row then stores a null time.
                                        String time = formatTime(jsonObject2.getString("time"));
                                        ChatMessage message = new ChatMessage();
                                        message.setUserName(jsonObject2.getString("username"));
                                        message.setTime(time);
                                        message.setMessage(jsonObject2.getString("message_text"));
                                        message.setSno(jsonObject2.getString("user_id"));
                                        message.setFileName(jsonObject2.getString("file_name"));
                                        message.setFileUrl(jsonObject2.getString("message_link"));
                                        message.setMessageId(jsonObject2.getString("message_id"));
                                        message.setReplyName(jsonObject2.getString("replied_user_name"));
                                        message.setExtra(jsonObject2.getString("topic_invite"));
                                        message.setReplyMessage(jsonObject2.getString("replied_message_text"));
                                      topicInvite = jsonObject2.getString("topic_invite").trim();

                                        messages.add(message);
                                    }
                                    // The list gets a fresh adapter over the same messages list.
                                    // scrollToBottom is then called so the newest row is visible
                                    // after the reset.
                                    updateAdapter();
                                    loadingBar.setVisibility(View.GONE);
                                    scrollToBottom();

                                } else {
                                    // For a status other than "true", the toast shows that status
                                    // next to the server's "message" field, for example "Response
                                    // : false = ...".
                                    String message = "Response : " +message_status+ " = " +jsonObject.getString("message") ;
                                    Toast toast = Toast.makeText(ChatActivity.this, message, Toast.LENGTH_SHORT);
                                    toast.show();
                                }
                            }else {
                                Toast toast = Toast.makeText(ChatActivity.this, "data not available", Toast.LENGTH_SHORT);
                                toast.show();
                            }
                        } catch (Exception e) {
                            String errorMessage = e.getMessage();
                            Toast toast = Toast.makeText(ChatActivity.this, errorMessage, Toast.LENGTH_SHORT);
                            toast.show();

                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingBar.setVisibility(View.GONE);
                // If the server answered, the status code and the body are each shown as a toast
                // first. The typed toast below follows them.
                if (error!=null){
                    NetworkResponse response = error.networkResponse;

                    if (response != null) {

                        // The code is shown as plain digits; an HTTP 500 response shows "500".
                        String statusCode = String.valueOf(error.networkResponse.statusCode);


                        Toast.makeText(getApplicationContext(),statusCode,Toast.LENGTH_SHORT).show();
                        try {

                            // The body is decoded as UTF-8. The encoding exception is caught and
                            // ignored, so in that case only the code toast appears.
                            String jsonError = new String(error.networkResponse.data, "UTF-8");
                            Toast.makeText(getApplicationContext(),jsonError,Toast.LENGTH_SHORT).show();

                        } catch (UnsupportedEncodingException e) {
                        }


                    }



                // This is the same type mapping as in deleteMessage, except that ServerError asks
                // the user to open the topic again.
                Toast toast;
                    if (error instanceof TimeoutError) {
                        toast = Toast.makeText(getApplicationContext(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT);
                    } else if (error instanceof NoConnectionError) {
                        toast = Toast.makeText(getApplicationContext(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT);
                    } else if (error instanceof AuthFailureError) {
                        toast = Toast.makeText(getApplicationContext(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT);
                    } else if (error instanceof ServerError) {
                        toast = Toast.makeText(getApplicationContext(), "please open again", Toast.LENGTH_SHORT);
                    } else if (error instanceof NetworkError) {
                        toast = Toast.makeText(getApplicationContext(), "please try again", Toast.LENGTH_SHORT);
                    } else if (error instanceof ParseError) {
                        toast = Toast.makeText(getApplicationContext(), "Parsing error! Please try again after some time!", Toast.LENGTH_SHORT);
                    } else {
                        return;
                    }
                    toast.show();
                }

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                // The server selects the thread by topic and by the user's serial number.
                params.put("topic_id", topicId);
                params.put("sno",serialNo);

                return params;
            }

        };

        requestQueue = AppRequestQueue.get(ChatActivity.this);
        requestQueue.add(request);
    }
    /**
     * The selection is posted to the list's message queue so it runs after the rows just added
     * have been laid out. With 3 rows it selects position 2.
     */
    private void scrollToBottom() {
        messageList.post(new Runnable() {
            @Override
            public void run() {
                // This reads the adapter field, so it follows whichever adapter updateAdapter set
                // last.
                messageList.setSelection(adapter.getCount()-1);
            }
        });
    }
    /**
     * Posts a reply; replyMessageId carries the id of the message being replied to and is sent as
     * "replymsgid", with the replied user's id from replyUserId.
     */
    private void sendReply(final String replyText, final String replyMessageId) {
        // The response is handled the same way as in deleteMessage. The error mapping differs: a
        // ServerError, or a NetworkError that is not a NoConnectionError, returns here without a
        // toast.
        StringRequest request = new StringRequest(Request.Method.POST, insertMessagesUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String m_insert_status =jsonObject.getString("m_insert_status");
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            if (m_insert_status.equals("true")) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    jsonArray.getJSONObject(i);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast toast;
                if (error instanceof TimeoutError) {
                    toast = Toast.makeText(getApplicationContext(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT);
                } else if (error instanceof NoConnectionError) {
                    toast = Toast.makeText(getApplicationContext(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT);
                } else if (error instanceof AuthFailureError) {
                    toast = Toast.makeText(getApplicationContext(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT);
                } else if (error instanceof ServerError) {
                    return;
                } else if (error instanceof NetworkError) {
                    return;
                } else if (error instanceof ParseError) {
                    toast = Toast.makeText(getApplicationContext(), "Parsing error! Please try again after some time!", Toast.LENGTH_SHORT);
                } else {
                    return;
                }
                toast.show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                // replyUserId is the pressed row's sender id. It is still null if no row has been
                // long-pressed.
                params.put("replyuserid",replyUserId);
                params.put("replymsgid", replyMessageId);
                params.put("msg", replyText);
                params.put("topic_id", topicId);
                params.put("sno", serialNo);

                return params;
            }

        };

        requestQueue = AppRequestQueue.get(ChatActivity.this);
        requestQueue.add(request);
    }

    /**
     * Shows the topic's name and description once. The flag is written right after show() and does
     * not depend on which button is pressed. The "prefs" file is shared by all topics, so only the
     * first topic ever opened shows this dialog.
     */
    private void showFirstStartDialog() {
        new AlertDialog.Builder(this)
                .setTitle(topicName)
                .setMessage(topicDescription)
                .setPositiveButton("Don't show again", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create().show();
        // apply() writes to disk in the background, while the in-memory value changes at once for
        // later reads.
        SharedPreferences.Editor editor = getSharedPreferences("prefs", MODE_PRIVATE).edit();
        editor.putBoolean("firstStart", false);
        editor.apply();
    }
    /**
     * A new adapter is built on each call. The handlers that cast getAdapter() therefore always
     * reach the current one.
     */
    private void updateAdapter() {
        adapter = new MessageAdapter(ChatActivity.this, messages);
        messageList.setAdapter(adapter);
    }

    /**
     * Reads the topic id and serial number from the intent extras rather than from the fields. Any
     * response that contains "unfollowed_status" leads back to MainActivity, whatever its value. A
     * response without that key ends in the catch, and nothing else happens.
     */
    private void unfollowTopic() {

        final String topicId = getIntent().getExtras().getString("topic_id");
        final String sno = getIntent().getExtras().getString("sno");
        getIntent().getExtras().getString("category_id");
        getIntent().getExtras().getString("category_name");
        String unfollowTopicUrl = "https://forum.example/api/unfollowtopic";
        StringRequest request = new StringRequest(Request.Method.POST, unfollowTopicUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            jsonObject.getString("unfollowed_status");
                            // The user's serial number is passed on as "sno", so MainActivity gets
                            // the same identity this screen was opened with.
                            Intent intent = new Intent(ChatActivity.this, MainActivity.class);
                            intent.putExtra("sno", sno);
                            startActivity(intent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Error types map to toasts in the same order as the other requests. Unlisted
                // types return without a message.
                Toast toast;
                if (error instanceof TimeoutError) {
                    toast = Toast.makeText(getApplicationContext(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT);
                } else if (error instanceof NoConnectionError) {
                    toast = Toast.makeText(getApplicationContext(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT);
                } else if (error instanceof AuthFailureError) {
                    toast = Toast.makeText(getApplicationContext(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT);
                } else if (error instanceof ServerError) {
                    toast = Toast.makeText(getApplicationContext(), "invalid email or password", Toast.LENGTH_SHORT);
                } else if (error instanceof NetworkError) {
                    toast = Toast.makeText(getApplicationContext(), "invalid email or password", Toast.LENGTH_SHORT);
                } else if (error instanceof ParseError) {
                    toast = Toast.makeText(getApplicationContext(), "Parsing error! Please try again after some time!", Toast.LENGTH_SHORT);
                } else {
                    return;
                }
                toast.show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                // The server identifies the subscription by these two values.
                params.put("topic_id", topicId);
                params.put("sno",sno);

                return params;
            }

        };

        requestQueue = AppRequestQueue.get(ChatActivity.this);
        requestQueue.add(request);
    }



    /**
     * Reads the whole file into memory and closes it, then posts it as multipart part
     * "attach_files" with the user and topic fields.
     */
    private void uploadFile(final String fileName, final Uri fileUri) {
        // The lock taken when this file was picked, released when its upload ends.
        final PowerManager.WakeLock uploadLock = wakeLock;
        // This starts as null so the finally block can tell whether the stream was ever opened.
        InputStream iStream = null;
        try {
            // If the resolver cannot open the URI, it throws FileNotFoundException. The catch
            // below releases the lock and tells the user.
            iStream = getContentResolver().openInputStream(fileUri);

            // The whole file is copied into one byte array, so the file's size is limited by the
            // available heap.
            final byte[] inputData = readBytes(iStream);

            Request<NetworkResponse> multipartRequest =   new MultipartRequest(Request.Method.POST, insertMessagesUrl, new Response.Listener<NetworkResponse>() {
                @Override
                public void onResponse(NetworkResponse result) {
                    // The lock is released before parsing, so a JSON failure cannot leave it held.
                    uploadLock.release();
                    // These bytes are decoded with the platform's default charset.
                    String rawResponse = new String(result.data);

                    Log.d("soo", rawResponse);
                    try {
                        JSONObject jsonObject = new JSONObject(rawResponse);
                        String m_insert_status = jsonObject.getString("m_insert_status");
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        if (m_insert_status.equals("true")) {
                            // On success this activity is started again with the same intent,
                            // which reloads the thread from the server. Each "message" in "data"
                            // is then shown as a toast.
                            startActivity(getIntent());
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                final String uploadMessage = jsonObject2.getString("message");
                                Toast.makeText(getApplicationContext(),uploadMessage,Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    uploadLock.release();
                    Toast.makeText(getApplicationContext(),error.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    // These go as ordinary form fields next to the file part.
                    params.put("sno",serialNo);
                    params.put("topic_id",topicId);
                    return params;
                }

                @Override
                protected Map<String, MultipartRequest.FilePart> getFileParts() {
                    Map<String, MultipartRequest.FilePart> params = new HashMap<>();
                    // The file travels under the part name "attach_files", with the picked display
                    // name as its file name.
                    params.put("attach_files", new MultipartRequest.FilePart(fileName, inputData));
                    return params;
                }
            };

            // Arguments are an initial timeout of 0 ms, one retry, and a backoff multiplier of
            // 1.0. A retry sends the whole in-memory file again.
            multipartRequest.setRetryPolicy(new DefaultRetryPolicy(0,
                    1,
                    1.0f));
            requestQueue = AppRequestQueue.get(ChatActivity.this);
            requestQueue.add(multipartRequest);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            uploadLock.release();
            Toast.makeText(getApplicationContext(), "The file could not be read", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            uploadLock.release();
            Toast.makeText(getApplicationContext(), "The file could not be read", Toast.LENGTH_SHORT).show();
        } finally {
            // The bytes were copied before this point, so closing the stream here does not touch
            // the queued request's body.
            if (iStream != null) {
                try {
                    iStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads until read() returns -1 and appends each chunk. For a 2500-byte stream that is
     * typically 1024, 1024 and then 452 bytes. The stream is left open; uploadFile closes it.
     */
    public byte[] readBytes(InputStream inputStream) throws IOException {
        // this dynamically extends to take the bytes you read
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

        // this is storage overwritten on each iteration with bytes
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];

        // we need to know how may bytes were read to write them to the byteBuffer
        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }

        // and then we can return your byte array.
        return byteBuffer.toByteArray();
    }

    /**
     * For a content URI, this takes DISPLAY_NAME from the first row of the resolver query. When
     * there is no such name, or the URI is not a content URI, it falls back to the last segment of
     * the path.
     */
    public String getFileName(Uri uri) {
        String result = null;
        if (uri.getScheme().equals("content")) {
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            } finally {
                cursor.close();
            }
        }
        if (result == null) {
            result = uri.getPath();
            // For the path "/docs/report.pdf", cut is 5 and the result is "report.pdf". A path
            // with no slash is returned whole.
            int cut = result.lastIndexOf('/');
            if (cut != -1) {
                result = result.substring(cut + 1);
            }
        }
        return result;
    }

    /**
     * Converts a 24-hour server time to a 12-hour display form. The time part "13:05:00" becomes
     * "1:05 PM". Both formats use the default locale and time zone, so the shown time is not
     * shifted. On a parse failure the stack trace is printed and null is returned.
     */
    public String formatTime(String time){
        // New SimpleDateFormat instances are made on each call because the class is not safe to
        // share across threads.
        SimpleDateFormat srcFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat destFormat = new SimpleDateFormat("dd-MMM-yyyy h:mm a");

        java.util.Date srcTime;
        String destTime = null;

        try {
            srcTime = srcFormat.parse(time);
            destTime = destFormat.format(srcTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return destTime;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // 100 is the request code the attach button passes to startActivityForResult.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK && data != null) {

                selectedFileUri = data.getData();
                getFileName(selectedFileUri);

                // The lock is taken before the confirm dialog opens, so the screen stays on while
                // the user decides.
                PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                // SCREEN_BRIGHT_WAKE_LOCK keeps the screen on at full brightness. acquire()
                // without a timeout holds it until release() is called: when the upload ends, or
                // when the dialog is cancelled.
                wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, TAG);
                wakeLock.acquire();
                filePath = FilePathUtils.getFilePath(this, selectedFileUri);

                filePath.substring(filePath.lastIndexOf(".") + 1);

                final String sno = getIntent().getExtras().getString("sno");
                final ImageView viewFile = findViewById(R.id.file_img);

                // The dialog shows the picked file's display name. Pressing ok dismisses it
                // without firing the cancel listener, so uploadFile alone releases the lock in
                // that case.
                AlertDialog.Builder sendDialogBuilder = new AlertDialog.Builder(ChatActivity.this);
                sendDialogBuilder.setTitle("send");
                sendDialogBuilder.setMessage(getFileName(selectedFileUri));
                sendDialogBuilder.setPositiveButton(
                        "ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The local row shows the device path until a reload replaces it
                                // with the server's copy.
                                ChatMessage message = new ChatMessage();
                                message.setFileUrl(filePath);
                                message.setFileName(getFileName(selectedFileUri));
                                message.setSno(sno);
                                // "0" is the marker for "not a reply", the same one the send path
                                // uses.
                                message.setReplyMessage("0");
                                message.setReplyName("0");
                                // "now" stands in for the time until a reload supplies the
                                // server's time.
                                message.setTime("now");
                                ((MessageAdapter)messageList.getAdapter()).notifyDataSetChanged();
                                scrollToBottom();
                                messages.add(message);
                                adapter.notifyDataSetChanged();
                                viewFile.setImageBitmap(bitmap);
                                uploadFile(getFileName(selectedFileUri),selectedFileUri);
                            }
                        });



                // Back or a tap outside the dialog cancels it. Only that path releases the lock
                // here, since no upload starts.
                sendDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        wakeLock.release();
                    }
                });
                sendDialogBuilder.show();
            }
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        // The action bar title is cleared so that the topic TextView shows the name instead.
        getSupportActionBar().setTitle(null);

        loadingBar = findViewById(R.id.loading);

        // The key for the topic name extra comes from a string resource, unlike the literal keys
        // below.
        topicName = getIntent().getExtras().getString(getString(R.string.topic_name));
        topicId = getIntent().getExtras().getString("topic_id");
        serialNo = getIntent().getExtras().getString("sno");
        topicDescription = getIntent().getExtras().getString("topic_desc");
        shareMessage = getIntent().getExtras().getString("shareMsg");
        Log.v("kjdvbdkjsbvkjdsvb",""+shareMessage);


        final TextView topic =findViewById(R.id.topic);
        topic.setText(topicName);

        session = new SessionManager(getApplicationContext());

        // Tapping the title shows the description. A long press on a row replaces this listener
        // with a delete or reply action.
        topic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ChatActivity.this);
                dialogBuilder.setTitle(topicName);
                dialogBuilder.setMessage(topicDescription);
                dialogBuilder.setPositiveButton("close", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });

                dialogBuilder.show();

            }
        });

        // This is the same "prefs" file that showFirstStartDialog writes.
        SharedPreferences settings = getSharedPreferences("prefs", MODE_PRIVATE);
        // A missing key means the first start, so the dialog shows.
        boolean firstStart = settings.getBoolean("firstStart", true);

        if (firstStart) {
            showFirstStartDialog();
        }

        toolbar.setLogo(R.drawable.back);
        // Goes back to MainActivity using the serial number from SessionManager, not the one from
        // the intent extra.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChatActivity.this,MainActivity.class);
                intent.putExtra("sno",session.getSno());
                startActivity(intent);
            }
        });

        // The list must exist before loadMessages is called, because the response appends to it.
        messages = new ArrayList<>();
        messageList = findViewById(R.id.list_of_messages);
        // The load is asynchronous; until its response installs a new adapter, or if it fails,
        // the adapter set here over the empty list shows the rows that sends add.
        loadMessages(topicId);
        // With ALWAYS_SCROLL, the list scrolls to the end whenever its data changes.
        messageList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        updateAdapter();
        sendButton = findViewById(R.id.send);
        attachButton = findViewById(R.id.file_send);
        chatInput = findViewById(R.id.mychat);
        if (shareMessage!=null){
            chatInput.setText(shareMessage);
        }

        // position is used as an index into messages to read the pressed row. The share icon
        // appears, and the title and toolbar switch to delete for the user's own row or to reply
        // for anyone else's.
        messageList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long l) {

                if (view!=null)
                    view.setBackgroundColor(0xffb2dfdb);


                String.valueOf(messageList.getItemAtPosition(position));


                messageId = messages.get(position).getMessageId();
                messageText = messages.get(position).getMessage();
                replyUserId = messages.get(position).getSno();
                replyUserName = messages.get(position).getUserName();
                fileName = messages.get(position).getFileName();
                messageLink = messages.get(position).getFileUrl();

                final ImageView share = findViewById(R.id.share);
                share.setVisibility(View.VISIBLE);
                share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                        shareIntent.setType("*/*");


                        shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Example Forum");
                        // messageLink "0" means the row has no attachment, so only the text is
                        // shared. Otherwise the link follows on a new line.
                        if (messageLink.equals("0")){
                            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, messageText + "\n");

                        }else {
                            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, messageText +"\n"+ messageLink);

                        }
                        startActivity(Intent.createChooser(shareIntent, "Inviting Option"));


                    }
                });



                view.setBackgroundColor(0xffb2dfdb);
                // A row is the user's own when its sender id equals the serial number. Rows added
                // locally by send carry serialNo, so they count as own too.
                if (serialNo.equals(replyUserId)){
                    topic.setText(getString(R.string.delete));
                    toolbar.setLogo(R.drawable.ic_delete_black_24dp);
                    topic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removes the row locally, puts its text back in the input, posts the
                            // delete, then restarts the activity with the same intent so the
                            // thread reloads. The toolbar action below does the same, except that
                            // it does not reset the highlight.
                            messages.remove(position);
                            view.setBackgroundColor(0);
                            replyUserId = null;
                            adapter.notifyDataSetChanged();
                            chatInput.setText(messageText);

                            deleteMessage(serialNo, messageId);
                            finish();
                            startActivity(getIntent());
                        }
                    });
                    toolbar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            messages.remove(position);
                            replyUserId = null;
                            adapter.notifyDataSetChanged();
                            chatInput.setText(messageText);

                            deleteMessage(serialNo, messageId);
                            finish();
                            startActivity(getIntent());
                        }
                    });
                }else {
                    // The reply action opens the preview panel with the pressed row's user and
                    // text. The send handler checks that panel's visibility to decide whether to
                    // send a reply.
                    topic.setText(getString(R.string.reply));
                    toolbar.setLogo(R.drawable.replay);
                    topic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            replyLayout = findViewById(R.id.reply_layout);
                            replyLayout.setVisibility(View.VISIBLE);

                            TextView replyUser = findViewById(R.id.reply_user);
                            TextView replyMessage = findViewById(R.id.reply_text);
                            ImageButton cancel = findViewById(R.id.cancell_btn);

                            replyUser.setText(replyUserName);
                            replyMessage.setText(messageText);


                            cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Cancel removes the preview's child views and restarts the
                                    // activity with the same intent.
                                    replyLayout.removeAllViews();
                                    startActivity(getIntent());
                                }
                            });

                        }
                    });
                    toolbar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // toolbar taps do nothing while a reply target is selected
                        }
                    });
                }

                return true;
            }
        });

        attachButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the permission, this tap only asks for it. The picker opens on a tap
                // made while the permission is held.
                if (!StorageUtils.hasStoragePermission(ChatActivity.this)){
                    StorageUtils.requestStoragePermission(ChatActivity.this);
                }else {
                    StorageUtils.createAppFolder();
                    Intent chooseFile;
                    chooseFile = new Intent(Intent.ACTION_GET_CONTENT);
                    chooseFile.setType("*/*");
                    // Any file type may be picked. The result arrives in onActivityResult under
                    // request code 100.
                    startActivityForResult(chooseFile, 100);
                }

            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                                    // Input is trimmed, so text that is only whitespace counts as
                                    // empty and shows the blank-message error.
                                    final String input = chatInput.getText().toString().trim();

                    if (TextUtils.isEmpty(input)) {
                        chatInput.setError(getString(R.string.message_blank));
                        chatInput.requestFocus();
                        return;
                    }else {
                        // The local row gets messageId "0" and file fields of "0" because its real
                        // values are known only after a reload.
                        ChatMessage message = new ChatMessage();
                        message.setMessage(input);
                        message.setTime("now");
                        message.setSno(serialNo);
                        message.setFileUrl("0");
                        message.setFileName("0");
                        message.setMessageId("0");
                        // A send goes as a reply only while the reply preview is showing.
                        if (replyLayout == null || replyLayout.getVisibility() != View.VISIBLE){
                            message.setReplyMessage("0");
                            message.setReplyName("0");
                            ((MessageAdapter)messageList.getAdapter()).notifyDataSetChanged();
                            scrollToBottom();
                            messages.add(message);
                            chatInput.setText("");
                            adapter.notifyDataSetChanged();
                            // A plain send posts only the text, the topic and the serial number.
                            sendToServer(input);
                        }else {
                            message.setReplyMessage(messageText);
                            message.setReplyName(replyUserName);
                            if (replyLayout != null) {
                                replyLayout.setVisibility(View.GONE);
                            }
                            ((MessageAdapter)messageList.getAdapter()).notifyDataSetChanged();
                            scrollToBottom();
                            messages.add(message);
                            chatInput.setText("");
                            adapter.notifyDataSetChanged();
                            // The reply is linked by messageId, the id of the row last
                            // long-pressed.
                            sendReply(input,messageId);
                        }
                    }
            }
            // Posts "msg", "topic_id" and "sno" to insertMessagesUrl. It is a member of this click
            // listener and is called only from onClick above.
            public void sendToServer(final String message) {
                StringRequest request = new StringRequest(Request.Method.POST, insertMessagesUrl,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {

                                // A missing status or data key is caught and printed. The local
                                // row added before the request stays either way.
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    String m_insert_status =jsonObject.getString("m_insert_status");
                                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                                    if (m_insert_status.equals("true")) {
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            jsonArray.getJSONObject(i);
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast toast;
                        // A timeout, no connection and an auth failure show one connection
                        // message. Server and network errors ask the user to retry.
                        if (error instanceof TimeoutError) {
                            toast = Toast.makeText(getApplicationContext(), "Cannot connect to Internet...Please check your  internet connection!", Toast.LENGTH_SHORT);
                        } else if (error instanceof NoConnectionError) {
                            toast = Toast.makeText(getApplicationContext(), "Cannot connect to Internet...Please check your  internet connection!", Toast.LENGTH_SHORT);
                        } else if (error instanceof AuthFailureError) {
                            toast = Toast.makeText(getApplicationContext(), "Cannot connect to Internet...Please check your  internet connection!", Toast.LENGTH_SHORT);
                        } else if (error instanceof ServerError) {
                            toast = Toast.makeText(getApplicationContext(), "please try again", Toast.LENGTH_SHORT);
                        } else if (error instanceof NetworkError) {
                            toast = Toast.makeText(getApplicationContext(), "please try again", Toast.LENGTH_SHORT);
                        } else if (error instanceof ParseError) {
                            toast = Toast.makeText(getApplicationContext(), "Parsing error! Please try again after some time!", Toast.LENGTH_SHORT);
                        } else {
                            return;
                        }
                        toast.show();
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();

                        params.put("msg", message);
                        params.put("topic_id",topicId );
                        params.put("sno", serialNo);

                        return params;
                    }

                };

                requestQueue = AppRequestQueue.get(ChatActivity.this);
                requestQueue.add(request);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each of the three handled items returns true. Any other id goes to the superclass.
        int id = item.getItemId();

        if (id == R.id.follow) {
            // The toast appears before the unfollow request is sent, whatever the server later
            // answers.
            Toast.makeText(getApplicationContext(), "You have unfollowed this topic", Toast.LENGTH_SHORT).show();
            unfollowTopic();
            return true;
        }
        if (id == R.id.invite) {
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            String topicUrl;

            // If no rows have loaded, topicInvite is null, and Java string concatenation puts the
            // text "null" into the message.
            topicUrl = topicInvite;
            shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Connect with Example Forum");
            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "You are invited to join discussion on "+topicName+"\n" + topicUrl);
            startActivity(Intent.createChooser(shareIntent, "Inviting Option"));
            return true;
        }
        // Only a toast is shown; no request is made for this item.
        if (id == R.id.notify) {
            Toast.makeText(getApplicationContext(), "You have muted this topic", Toast.LENGTH_SHORT).show();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}

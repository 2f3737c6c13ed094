/*
 * Reads the user's sno from the starting intent, binds the views, creates the empty discussions
 * list and calls loadDiscussions, which POSTs that sno through the shared AppRequestQueue. When
 * the reply arrives, the response listener turns each element of its data array into a Discussion.
 * populateAdapter then either shows the empty text or binds a DiscussionAdapter over the list. The
 * options menu and OpenHome start other screens and pass the same sno along, so every screen
 * reached from here keeps the user's identity.
 */
package app.admin.cerappiitk;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the discussions (topics) the user given by the "sno" extra follows. A tap on a row opens
 * ChatActivity for that topic (see DiscussionAdapter).
 */
public class MyDiscussions extends AppCompatActivity {

    private ListView discussionList;
    private TextView emptyText;
    private ProgressBar progressBar;
    private DiscussionAdapter adapter;
    /**
     * Package-private, unlike the views. Only the response listener ever adds to it, and
     * populateAdapter reads it afterwards.
     */
    ArrayList<Discussion> discussions;

    /**
     * Target of the POST in loadDiscussions; sno is the only parameter sent.
     */
    private String myDiscussionsUrl = "https://portal.example/api/mydiscussions";

    /**
     * Shows the progress bar, then only queues the request. Both listeners run later and hide the
     * bar again, so it is visible only while the request is pending. sno is final because the
     * listeners and getParams capture it.
     */
    private void loadDiscussions(final String sno) {
        progressBar.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, myDiscussionsUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressBar.setVisibility(View.GONE);
                        try {
                            JSONObject obj = new JSONObject(response);
                            // Both keys are read before status is checked. A reply lacking either
                            // one throws JSONException and lands in the catch below, whatever its
                            // status.
                            String status = obj.getString("status");
                            JSONArray data = obj.getJSONArray("data");

                            // Only the exact string "true" fills the list. Any other value, such
                            // as "false", adds nothing, and populateAdapter then shows the empty
                            // text.
                            if (status.equals("true")) {
                                for (int i = 0; i < data.length(); i++) {
                                    // getString throws on any missing key. A failure part way
                                    // through leaves the earlier rows in discussions, but
                                    // populateAdapter is then never reached, so nothing is shown.
                                    JSONObject dataObj = data.getJSONObject(i);
                                    Discussion discussion = new Discussion();
                                    discussion.setTopicId(dataObj.getString("topic_id"));
                                    discussion.setTopicName(dataObj.getString("topic_name"));
                                    discussion.setTopicDesc(dataObj.getString("topic_desc"));
                                    discussion.setCategory(dataObj.getString("category_name"));
                                    discussion.setSubcategory(dataObj.getString("subcategory_name"));
                                    discussion.setDate(dataObj.getString("date"));
                                    // The adapter passes this on to ChatActivity as "sno".
                                    discussion.setSno(sno);
                                    discussions.add(discussion);
                                }
                            }
                            // Runs on every reply that parses, including a non-true status, so a
                            // server answering with no discussions also ends at the empty text.
                            populateAdapter();
                        } catch (JSONException e) {
                            // The progress bar was already hidden above. The list stays unbound,
                            // and the empty text keeps its layout visibility.
                            e.printStackTrace();
                            Toast.makeText(MyDiscussions.this, "error" + e.toString(), Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Hidden before the type checks, so the spinner goes away on every error,
                        // including the types that show no toast.
                        progressBar.setVisibility(View.GONE);
                        Toast toast;
                        // In Volley, NoConnectionError extends NetworkError, so it must be tested
                        // here, before the NetworkError branch, to get the connection message. Any
                        // VolleyError matching none of the branches returns below without a toast.
                        if (error instanceof TimeoutError || error instanceof NoConnectionError || error instanceof AuthFailureError) {
                            toast = Toast.makeText(MyDiscussions.this.getApplicationContext(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT);
                        } else if (error instanceof ParseError) {
                            toast = Toast.makeText(MyDiscussions.this.getApplicationContext(), "Parsing error! Please try again after some time!", Toast.LENGTH_SHORT);
                        } else if (error instanceof ServerError || error instanceof NetworkError) {
                            toast = Toast.makeText(MyDiscussions.this.getApplicationContext(), "invalid email or password", Toast.LENGTH_SHORT);
                        } else {
                            return;
                        }
                        toast.show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("sno", sno);
                return params;
            }
        };
        // Volley delivers both listeners on the main thread, which is why they can touch the views
        // directly.
        AppRequestQueue.get(MyDiscussions.this).add(stringRequest);
    }

    /**
     * An empty list shows the empty text instead of an adapter.
     */
    private void populateAdapter() {
        // Returns before any adapter is set, so the ListView keeps whatever adapter it had, which
        // is none on a freshly created screen.
        if (discussions.isEmpty()) {
            emptyText.setVisibility(View.VISIBLE);
            return;
        }
        emptyText.setVisibility(View.GONE);
        // A new adapter over the same list is built on every call.
        adapter = new DiscussionAdapter(this, discussions);
        discussionList.setAdapter(adapter);
    }

    /**
     * Has the public void (View) shape that a layout's android:onClick needs. It starts
     * MainActivity with the sno this screen was given.
     */
    public void OpenHome(View view) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("sno", getIntent().getExtras().getString("sno"));
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_discussions);

        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(null);

        // The starting intent must carry extras holding sno. getExtras() returns null otherwise,
        // and this line throws.
        final String sno = getIntent().getExtras().getString("sno");

        progressBar = findViewById(R.id.loading);
        emptyText = findViewById(R.id.empty_text);
        discussionList = findViewById(R.id.discussion_list);

        // discussions must exist before loadDiscussions runs, because the response listener
        // appends to it.
        discussions = new ArrayList<>();
        loadDiscussions(sno);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Every screen in this group inflates the same menu_item resource, so the switch below
        // handles the same ids on each of them.
        getMenuInflater().inflate(R.menu.menu_item, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        int id = item.getItemId();
        // Each case starts a new activity with the same sno and returns true to mark the item
        // handled. menu_item5 starts another MyDiscussions on top of this one, which loads the
        // list from the server again. Unknown ids go to the superclass.
        switch (id) {
            case R.id.menu_item:
                intent = new Intent(this, Employment.class);
                intent.putExtra("sno", getIntent().getExtras().getString("sno"));
                startActivity(intent);
                return true;
            case R.id.menu_item1:
                intent = new Intent(this, Create_topic.class);
                intent.putExtra("sno", getIntent().getExtras().getString("sno"));
                startActivity(intent);
                return true;
            case R.id.menu_item2:
                intent = new Intent(this, Mytopic.class);
                intent.putExtra("sno", getIntent().getExtras().getString("sno"));
                startActivity(intent);
                return true;
            case R.id.menu_item3:
                intent = new Intent(this, Setting.class);
                intent.putExtra("sno", getIntent().getExtras().getString("sno"));
                startActivity(intent);
                return true;
            case R.id.menu_item5:
                intent = new Intent(this, MyDiscussions.class);
                intent.putExtra("sno", getIntent().getExtras().getString("sno"));
                startActivity(intent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}

/*
 * Lists the user's own topics and follows the same flow as the discussions screen. onCreate reads
 * sno, binds the views, creates topics and calls loadMyTopics. That method POSTs sno through
 * AppRequestQueue, and its response listener builds one MyTopic per element of the reply's data
 * array. populateAdapter shows either the empty text or a MyTopicAdapter. The menu and OpenHome
 * forward sno to the next screen, so every screen reached from here stays tied to the same user.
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
 * Lists the topics the user created, approved and pending, for the "sno" extra. A pending topic
 * only shows a toast when tapped (see MyTopicAdapter).
 */
public class Mytopic extends AppCompatActivity {

    private ListView topicList;
    private TextView emptyText;
    private ProgressBar progressBar;
    private MyTopicAdapter adapter;
    /**
     * Package-private. It is filled only by the response listener and read by populateAdapter
     * afterwards.
     */
    ArrayList<MyTopic> topics;

    /**
     * POST target for loadMyTopics; sno is its only parameter.
     */
    private String myTopicsUrl = "https://portal.example/api/mytopics";

    /**
     * Makes the progress bar visible and returns once the request is queued. Each listener hides
     * the bar when it runs, so the bar marks only the pending request.
     */
    private void loadMyTopics(final String sno) {
        progressBar.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, myTopicsUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressBar.setVisibility(View.GONE);
                        try {
                            JSONObject obj = new JSONObject(response);
                            // This status belongs to the whole reply, unlike the per-row status
                            // read inside the loop. Both it and data must exist, or JSONException
                            // skips straight to the catch.
                            String status = obj.getString("status");
                            JSONArray data = obj.getJSONArray("data");

                            // Only the exact string "true" adds rows. Any other value still
                            // reaches populateAdapter, which then shows the empty text.
                            if (status.equals("true")) {
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject dataObj = data.getJSONObject(i);
                                    MyTopic topic = new MyTopic();
                                    // Five keys are required per row. A missing one throws after
                                    // the earlier rows were added, and the list is then never
                                    // shown.
                                    topic.setTopicId(dataObj.getString("topic_id"));
                                    topic.setTopicName(dataObj.getString("topic_name"));
                                    topic.setSubcategory(dataObj.getString("subcategory_name"));
                                    topic.setDescription(dataObj.getString("topic_desc"));
                                    // The row's own status is stored as the server sends it, so
                                    // pending and approved topics share one list and the adapter
                                    // can tell them apart.
                                    topic.setStatus(dataObj.getString("status"));
                                    topics.add(topic);
                                }
                            }
                            // Called for every reply that parses, so a non-true status and an
                            // empty data array both end at the empty text.
                            populateAdapter();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(Mytopic.this, "error" + e.toString(), Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Cleared before any branch, so even error types that return without a
                        // toast stop the spinner.
                        progressBar.setVisibility(View.GONE);
                        Toast toast;
                        // NoConnectionError is a NetworkError subclass in Volley, so it is caught
                        // by this first test and gets the connection message. Unmatched error
                        // types return below with no toast.
                        if (error instanceof TimeoutError || error instanceof NoConnectionError || error instanceof AuthFailureError) {
                            toast = Toast.makeText(Mytopic.this.getApplicationContext(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT);
                        } else if (error instanceof ParseError) {
                            toast = Toast.makeText(Mytopic.this.getApplicationContext(), "Parsing error! Please try again after some time!", Toast.LENGTH_SHORT);
                        } else if (error instanceof ServerError || error instanceof NetworkError) {
                            toast = Toast.makeText(Mytopic.this.getApplicationContext(), "invalid email or password", Toast.LENGTH_SHORT);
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
        AppRequestQueue.get(Mytopic.this).add(stringRequest);
    }

    /**
     * An empty list shows the empty text instead of an adapter.
     */
    private void populateAdapter() {
        // When there are no rows, no adapter is set, and a fresh ListView stays without one.
        if (topics.isEmpty()) {
            emptyText.setVisibility(View.VISIBLE);
            return;
        }
        emptyText.setVisibility(View.GONE);
        // Each call builds a fresh adapter over the same topics list.
        adapter = new MyTopicAdapter(this, topics);
        topicList.setAdapter(adapter);
    }

    /**
     * Public void (View), the form an android:onClick handler needs. It starts MainActivity with
     * this screen's sno.
     */
    public void OpenHome(View view) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("sno", getIntent().getExtras().getString("sno"));
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mytopic);

        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(null);

        // Requires extras on the starting intent. getExtras() returns null when there are none,
        // and this line then throws.
        final String sno = getIntent().getExtras().getString("sno");

        progressBar = findViewById(R.id.loading);
        emptyText = findViewById(R.id.empty_text);
        topicList = findViewById(R.id.mytopic_list);

        // topics must exist before loadMyTopics runs, because the response listener appends to it.
        topics = new ArrayList<>();
        loadMyTopics(sno);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Same menu_item resource as the other forum screens, so the ids in the switch below match
        // theirs.
        getMenuInflater().inflate(R.menu.menu_item, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        int id = item.getItemId();
        // Every case forwards sno and returns true. menu_item2 opens another Mytopic on top of
        // this one, reloading the topics. Other ids fall to the superclass.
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

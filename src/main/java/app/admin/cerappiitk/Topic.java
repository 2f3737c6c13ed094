/*
 * Activity that lists the topics of one category. It is started with the extras category_name,
 * category_id, sno and shareMsg. onCreate builds the drawer, toolbar and header, then loadTopics
 * POSTs the category id and sno, turns each entry of the JSON reply into a TopicItem and hands the
 * list to a TopicAdapter on the ListView. The drawer and the options menu open other screens, most
 * of them passing sno along. onResume starts a repeating timer that onPause cancels, and onRestart
 * relaunches the activity so that returning to it builds a fresh list.
 */
package app.admin.cerappiitk;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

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
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Topic extends AppCompatActivity {

    private ListView topicList;

    private String subcategoriesUrl = "https://portal.example/api/subcategories";
    private TopicAdapter adapter;
    ArrayList<TopicItem> topics;
    private ProgressBar progressBar;
    private ActionBarDrawerToggle drawerToggle;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private String sharedMessage;
    /**
     * Holds the runnable that onResume last posted, so onPause can remove exactly that one.
     */
    Runnable refreshRunnable;
    /**
     * Created on the main thread along with the activity, so posted runnables run on the UI
     * thread.
     */
    Handler handler = new Handler();
    /**
     * Timer period in milliseconds: 5 × 1000 = 5000, or five seconds.
     */
    int refreshInterval= 5 * 1000;



    /**
     * The request runs asynchronously, and Volley calls both listeners on the main thread. The
     * progress bar is hidden on every path: rows arrive, the status is not "true", the JSON is
     * malformed, or the request fails.
     */
    private void loadTopics(final String categoryId,final String sno) {
        Log.v("Topic________",categoryId+"____"+sno);

        progressBar.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                subcategoriesUrl ,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try
                {
                    JSONObject obj = new JSONObject(response);
                    // The reply must carry both subcategory_status and a data array. If either is
                    // missing, a JSONException is thrown, even when the status is not "true", and
                    // the error toast is shown.
                    String status =obj.getString("subcategory_status");

                    JSONArray subcat=obj.getJSONArray("data");

                    Log.v("Topic________",""+obj);

                    // Only the exact string "true" fills the list; any other status leaves topics
                    // and the ListView untouched. An empty data array still rebuilds the adapter,
                    // which then shows an empty list.
                    if (status.equals("true"))
                    {
                        for(int i =0;i<subcat.length();i++)
                        {
                            JSONObject dataObj = subcat.getJSONObject(i);
                            TopicItem topic = new TopicItem();

                            // Each entry needs all seven keys. A missing key throws and stops the
                            // loop, so entries added earlier stay in topics, but populateAdapter
                            // is not reached for that reply.
                            topic.setName(dataObj.getString("topic_name"));
                            topic.setDescription(dataObj.getString("subcategory_name"));
                            topic.setTopicId(dataObj.getString("topic_id"));
                            topic.setKind(dataObj.getString("followed"));
                            topic.setCount(dataObj.getString("notification"));
                            topic.setTopicDesc(dataObj.getString("topic_desc"));
                            topic.setPrivacy(dataObj.getString("category_type"));
                            // The share message and sno come from the launch extras, not from the
                            // reply, so every item carries the same two values.
                            topic.setShareMsg(sharedMessage);
                            topic.setSno(sno);

                            topics.add(topic);
                            progressBar.setVisibility(View.GONE);



                        }
                        // One new adapter is built over the whole list after the loop, instead of
                        // updating the list per item.
                        populateAdapter();


                    }
                    progressBar.setVisibility(View.GONE);

                } catch (JSONException e) {
                    e.printStackTrace();
                    progressBar.setVisibility(View.GONE);

                    Toast.makeText(Topic.this, "error"+e.toString(), Toast.LENGTH_SHORT).show();
                }

            }
        },

                new Response.ErrorListener(){
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast toast;
                        String message=null;
                        progressBar.setVisibility(View.GONE);
                        // Volley's NoConnectionError is a subclass of NetworkError, so it must be
                        // tested before the NetworkError branch to get the connection message. An
                        // error of a type not listed here shows no toast.
                        if (error instanceof TimeoutError) {
                            message = "Cannot connect to Internet...Please check your connection!";
                            toast = Toast.makeText(Topic.this.getApplicationContext(), message, Toast.LENGTH_SHORT);
                            toast.show();
                        } else if (error instanceof NoConnectionError) {
                            message = "Cannot connect to Internet...Please check your connection!";
                            toast = Toast.makeText(Topic.this.getApplicationContext(), message, Toast.LENGTH_SHORT);
                            toast.show();
                        } else if (error instanceof AuthFailureError) {
                            message = "Cannot connect to Internet...Please check your connection!";
                            toast = Toast.makeText(Topic.this.getApplicationContext(), message, Toast.LENGTH_SHORT);
                            toast.show();
                        } else if (error instanceof ServerError) {
                            message = "Please try again";
                            toast = Toast.makeText(Topic.this.getApplicationContext(), message, Toast.LENGTH_SHORT);
                            toast.show();
                        } else if (error instanceof NetworkError) {
                            message = "Please try again";
                            toast = Toast.makeText(Topic.this.getApplicationContext(), message, Toast.LENGTH_SHORT);
                            toast.show();
                        } else if (error instanceof ParseError) {
                            toast = Toast.makeText(Topic.this.getApplicationContext(), "Parsing error! Please try again after some time!", Toast.LENGTH_SHORT);
                            toast.show();
                        }

                    }
                }
        )

        {
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> params = new HashMap<>();
                // Sent as form fields in the POST body, using the values captured when loadTopics
                // was called.
                params.put("category_id", categoryId);
                params.put("sno", sno);
                return params;
            }

        };

        // Each load goes to the process-wide request queue, shared with every screen.
        AppRequestQueue.get(Topic.this).add(stringRequest);
    }

    /**
     * The new adapter and the activity share the same topics list object.
     */
    private void populateAdapter() {
        adapter = new TopicAdapter(this, topics);
        topicList.setAdapter(adapter);
    }

    /**
     * Closes the start-side drawer.
     */
    public void BackDraw(View view) {
        drawerLayout.closeDrawer(GravityCompat.START);

    }


    public void OpenHome(View view) {
        Intent intent = new Intent(Topic.this,MainActivity.class);
        // Uses the sno from the launch extras rather than the session, so it expects the activity
        // to have been started with extras.
        intent.putExtra("sno", getIntent().getExtras().getString("sno"));
        startActivity(intent);

    }

    /**
     * Hands the site address to whichever app handles ACTION_VIEW for it.
     */
    public void Openweb(View view) {

        Uri uri = Uri.parse("https://portal.example/");

        startActivity(new Intent(Intent.ACTION_VIEW,uri));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic);

        drawerLayout = findViewById(R.id.activity_main);
        drawerToggle = new ActionBarDrawerToggle(this,drawerLayout,R.string.Open,R.string.Close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        // LOCK_MODE_LOCKED_CLOSED stops the drawer from opening by swipe. Code can still open it,
        // and the home button in onOptionsItemSelected does so.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        navigationView = findViewById(R.id.nv);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                int id =item.getItemId();
                Intent intent;

                switch (id)
                {
                    case R.id.homepage:
                        drawerLayout.closeDrawer(GravityCompat.START);
                        intent = new Intent(Topic.this,Home.class);
                        startActivity(intent);
                        break;
                    case R.id.contact:
                        drawerLayout.closeDrawer(GravityCompat.START);
                        intent = new Intent(Topic.this,ContactUs.class);
                        startActivity(intent);
                        break;

                    case R.id.cerevents:
                        drawerLayout.closeDrawer(GravityCompat.START);
                        intent = new Intent(Topic.this,EventsActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.cerupdate:
                        drawerLayout.closeDrawer(GravityCompat.START);
                        intent = new Intent(Topic.this,Cerupdates.class);
                        startActivity(intent);

                        break;

                    case R.id.newsl:
                        drawerLayout.closeDrawer(GravityCompat.START);
                        intent = new Intent(Topic.this,Cerpublication.class);
                        startActivity(intent);
                        break;
                    case R.id.menunews:
                        drawerLayout.closeDrawer(GravityCompat.START);
                        intent = new Intent(Topic.this,Newsletter.class);
                        // Newsletter and Regulatoryblog receive the session's sno.
                        intent.putExtra("sno", new SessionManager(Topic.this).getSno());
                        intent.putExtra("shareMsg", "");
                        startActivity(intent);
                        break;
                    case R.id.menublog:
                        drawerLayout.closeDrawer(GravityCompat.START);
                        intent = new Intent(Topic.this,Regulatoryblog.class);
                        intent.putExtra("sno", new SessionManager(Topic.this).getSno());
                        intent.putExtra("shareMsg", "");
                        intent.putExtra("listpos","0");
                        startActivity(intent);
                        break;

                    case R.id.menuodf:
                        drawerLayout.closeDrawer(GravityCompat.START);
                        SessionManager sp=new SessionManager(Topic.this);
                        // Chooses the next screen by session: a non-empty stored sno goes to
                        // MainActivity, an empty one to Login. In both cases this activity
                        // finishes, which no other entry does.
                        if (!"".equals(sp.getSno()))
                        {
                            Intent intent1 = new Intent(Topic.this,MainActivity.class);
                            intent1.putExtra("sno", sp.getSno());
                            intent1.putExtra("shareMsg", "");
                            startActivity(intent1);
                        }
                        else {
                            Intent intent1 = new Intent(Topic.this,Login.class);
                            startActivity(intent1);
                        }
                        finish();
                        break;
                    // As the last case, about needs no break, and it opens AboutUs without closing
                    // the drawer.
                    case R.id.about:

                        intent=new Intent(Topic.this,AboutUs.class);
                        startActivity(intent);

                }


                // Returns true for every id, including ids with no case, which marks the tapped
                // item as handled.
                return true;
            }
        });



        ImageView backButton = findViewById(R.id.backidtool);
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_dehaze_black_24dp);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        progressBar = findViewById(R.id.loading);


        // All four extras are required, and getExtras() must not be null. TopicCategoryAdapter
        // supplies these keys when it starts this screen.
        final String categoryName = getIntent().getExtras().getString("category_name");
        final String categoryId = getIntent().getExtras().getString("category_id");
        final String sno = getIntent().getExtras().getString("sno");
        sharedMessage= getIntent().getExtras().getString("shareMsg");

        TopicItem t=new TopicItem();
        t.setIgnored1(categoryId);
        t.setIgnored2(categoryName);

        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon and the category title both open MainActivity with the extra sno,
                // on top of this activity, which stays open.
                Intent intent = new Intent(Topic.this,MainActivity.class);
                intent.putExtra("sno", sno);
                startActivity(intent);
            }
        });


        TextView name = findViewById(R.id.cat_name);
        name.setText(categoryName);

        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Topic.this,MainActivity.class);
                intent.putExtra("sno", sno);
                startActivity(intent);
            }
        });




        // topics is created before loadTopics so the response listener can append to it. A new
        // list is made on each onCreate, so a relaunch starts empty.
        topics = new ArrayList<>();
        topicList = findViewById(R.id.topic_second);
        loadTopics(categoryId,sno);








    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_item,menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        Intent intent ;
        switch (item.getItemId()) {

            // The toolbar's home button, shown with the menu icon set in onCreate, opens the
            // locked drawer.
            case android.R.id.home: {
                drawerLayout.openDrawer(GravityCompat.START);
                return true;
            }

            case R.id.menu_item: {
                intent = new Intent(Topic.this, Employment.class);
                // Each menu entry forwards the sno from the launch extras, not the SessionManager
                // value.
                intent.putExtra("sno", getIntent().getExtras().getString("sno"));
                startActivity(intent);
                return true;
            }

            case R.id.menu_item5: {
                intent = new Intent(Topic.this, MyDiscussions.class);
                intent.putExtra("sno", getIntent().getExtras().getString("sno"));
                startActivity(intent);
                return true;
            }


            case R.id.menu_item1: {
                intent = new Intent(Topic.this, Create_topic.class);
                intent.putExtra("sno", getIntent().getExtras().getString("sno"));
                startActivity(intent);
                return true;
            }

            case R.id.menu_item2: {

                intent = new Intent(Topic.this, Mytopic.class);
                intent.putExtra("sno", getIntent().getExtras().getString("sno"));
                startActivity(intent);
                return true;
            }

            case R.id.menu_item3: {
                intent = new Intent(Topic.this, Setting.class);
                intent.putExtra("sno", getIntent().getExtras().getString("sno"));
                startActivity(intent);
                return true;
            }


            default:
                return super.onOptionsItemSelected(item);

        }
    }
    @Override
    protected void onPause()
    {
        super.onPause();
        // Cancels the pending timer run so nothing stays posted while the activity is paused;
        // onResume posts a new one.
        handler.removeCallbacks(refreshRunnable);
    }
    @Override
    public void onRestart()
    {
        super.onRestart();
        // Relaunching with the same intent runs onCreate again with the original extras, and so
        // loadTopics, so coming back to this screen shows a freshly loaded list.
        Intent intent = getIntent();
        finish();
        startActivity(intent);

    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The runnable first runs after refreshInterval and reposts itself each time, so it
        // repeats every five seconds until onPause removes it. refreshRunnable is assigned before
        // posting, which lets both the repost and removeCallbacks find it.
        handler.postDelayed(refreshRunnable = new Runnable()
                    {
            public void run() {
            String categoryId = getIntent().getExtras().getString("category_id");
               String sno = getIntent().getExtras().getString("sno");
                handler.postDelayed(refreshRunnable, refreshInterval);
            }
        }, refreshInterval);





    }
}

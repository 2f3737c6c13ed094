/*
 * Lists regulatory blog topics fetched from a server in a ListView scrolled to an index passed in
 * by the caller. onCreate reads the session serial number, sets up the locked drawer and toolbar,
 * parses the "listpos" extra, creates the empty blogs list and then calls loadBlogs. The Volley
 * response fills blogs and calls showBlogs, which attaches the adapter and scrolls to
 * listPosition, while failures show a toast chosen by error type. Because the callbacks use blogs,
 * blogList and progressBar, all three have to be assigned before loadBlogs runs.
 */
package app.admin.cerappiitk;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.AuthFailureError;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Regulatoryblog extends AppCompatActivity {

    /**
     * Taken from SessionManager; it sets the logout item's visibility and the drawer's "sno"
     * extras, while the back image and toolbar menu use the intent's "sno" instead.
     */
    private String serialNumber;
    private BlogAdapter2 adapter;
    private ListView blogList;
    /**
     * GET endpoint whose response must be a JSON object holding a "blog_status" string and a
     * "data" array of topic objects.
     */
    private String blogUrl = "https://portal.example/Api/blogTopicsFormat";
    ProgressBar progressBar;
    /**
     * Created empty in onCreate just before loadBlogs; each successful response appends its
     * entries to it, and showBlogs wraps it in the adapter.
     */
    ArrayList<BlogItem> blogs;
    /**
     * Row to scroll to once the list is shown; the default 0 is overwritten in onCreate with the
     * parsed "listpos" extra.
     */
    private int listPosition = 0;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private NavigationView navigationView, drawerNavigationView;
    private SessionManager sessionManager;
    public void BackDraw(View view)
    {
        drawerLayout.closeDrawer(Gravity.START);
    }
    /**
     * Shows the spinner before queuing the request; both the success and error callbacks hide it
     * first, so it never stays visible after a reply.
     */
    private void loadBlogs() {
        progressBar.setVisibility(View.VISIBLE);
        // The parameter map below is empty, so the request sends no extra values.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, blogUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressBar.setVisibility(View.GONE);
                        try {
                            JSONObject obj = new JSONObject(response);

                            // Both keys are read before the status check, so a response lacking
                            // "data" throws JSONException and reaches the catch block even when
                            // the status is not "true".
                            String status = obj.getString("blog_status");
                            JSONArray data = obj.getJSONArray("data");

                            // The status is compared as the string "true"; any other value leaves
                            // the list without an adapter, so nothing is shown and no message
                            // appears.
                            if (status.equals("true")) {
                                for (int i = 0; i < data.length(); i++) {
                                    // An entry missing any of the four keys throws and ends the
                                    // loop; entries added before it remain in blogs, but showBlogs
                                    // is never reached.
                                    JSONObject blogObject = data.getJSONObject(i);
                                    BlogItem blog = new BlogItem();
                                    //loading the basic fields from the JSON array
                                    blog.setTopicName(blogObject.getString("topic_name"));
                                    blog.setKeywords(blogObject.getString("keywords"));
                                    blog.setMessage(blogObject.getString("message"));
                                    blog.setMessagePdfLink(blogObject.getString("messagePDFLink"));

                                    //adding the blog to the blog list
                                    blogs.add(blog);
                                }
                                showBlogs();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(Regulatoryblog.this, "error"+e.toString(), Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressBar.setVisibility(View.GONE);
                        Toast toast;

                        // NoConnectionError is a subclass of Volley's NetworkError, so it has to
                        // be tested in this first branch to get the connection message rather than
                        // "No Blogs".
                        if (error instanceof com.android.volley.TimeoutError || error instanceof com.android.volley.NoConnectionError || error instanceof AuthFailureError) {
                            toast  = Toast.makeText(getApplicationContext(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT);
                        }
                        else if(error instanceof com.android.volley.ServerError||error instanceof com.android.volley.NetworkError){
                            toast = Toast.makeText(getApplicationContext(),"No Blogs",Toast.LENGTH_SHORT);
                        }
                        else if (error instanceof com.android.volley.ParseError)
                        {
                            toast = Toast.makeText(getApplicationContext(),"Parsing error! Please try again after some time!" ,Toast.LENGTH_SHORT);
                        }
                        else return;

                        toast.show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parameters = new HashMap<>();
                return parameters;
            }
        };

        // Each load goes to the process-wide request queue.
        AppRequestQueue.get(this).add(stringRequest);
    }

    /**
     * Wraps the current blogs list in a new adapter and scrolls to listPosition; for example, a
     * "listpos" of "3" brings the fourth topic to the top.
     */
    private void showBlogs() {
        adapter = new BlogAdapter2(this, blogs);
        blogList.setAdapter(adapter);
        blogList.setSelection(listPosition);
    }
    /**
     * Forwards the intent's "sno" to Create_topic, and fails if the activity was started without
     * extras.
     */
    public void OpenCreate(View view)
    {
        Intent intent = new Intent(this, Create_topic.class);
        intent.putExtra("sno", getIntent().getExtras().getString("sno"));
        startActivity(intent);
    }
    /**
     * Opens the portal's home page in an external app through ACTION_VIEW.
     */
    public void Openweb(View view)
    {
        Uri uri = Uri.parse("https://portal.example/");
        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
        startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regulatoryblog);
        sessionManager = new SessionManager(this);
        serialNumber = sessionManager.getSno();

        drawerLayout = findViewById(R.id.activity_main);
        drawerToggle = new ActionBarDrawerToggle(this,drawerLayout, R.string.Open, R.string.Close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        // Swipe gestures are blocked; the drawer opens only through android.R.id.home in
        // onOptionsItemSelected.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);


        navigationView = findViewById(R.id.nv);

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                Intent intent;
                switch (item.getItemId()) {
                    case R.id.menunews:
                        drawerLayout.closeDrawer(Gravity.START);
                        intent = new Intent(Regulatoryblog.this, Newsletter.class);
                        intent.putExtra("sno",serialNumber);
                        intent.putExtra("shareMsg", "");
                        break;
                    case R.id.menublog:
                        // This screen is already the blog list, so the item only closes the drawer
                        // and starts nothing.
                        drawerLayout.closeDrawer(Gravity.START);
                        return true;
                    case R.id.menuodf:
                        drawerLayout.closeDrawer(Gravity.START);
                        SessionManager session= new SessionManager(Regulatoryblog.this);
                        if(!"".equals(session.getSno())){
                            intent = new Intent(Regulatoryblog.this, MainActivity.class);
                            intent.putExtra("sno",session.getSno());
                            intent.putExtra("shareMsg", "");
                            startActivity(intent);
                            finish();
                            return true;
                        } else{
                            intent = new Intent(Regulatoryblog.this, Login.class);
                        }
                        startActivity(intent);
                        finish();
                        return true;
                    case R.id.logout:
                        session= new SessionManager(Regulatoryblog.this);
                        session.clear();
                        intent = new Intent(Regulatoryblog.this, Home.class);
                        startActivity(intent);
                        finish();
                        return true;

                    // Unlike the other entries, this one leaves the drawer open while AboutUs
                    // starts.
                    case R.id.about:
                        intent = new Intent(Regulatoryblog.this, AboutUs.class);
                        break;
                    case R.id.contact:
                        drawerLayout.closeDrawer(Gravity.START);
                        intent = new Intent(Regulatoryblog.this, ContactUs.class);
                        break;
                    case R.id.cerupdate:
                        drawerLayout.closeDrawer(Gravity.START);
                        intent = new Intent(Regulatoryblog.this, Cerupdates.class);
                        break;
                    case R.id.homepage:
                        drawerLayout.closeDrawer(Gravity.START);
                        intent = new Intent(Regulatoryblog.this, Home.class);
                        break;
                    case R.id.newsl:
                        drawerLayout.closeDrawer(Gravity.START);
                        intent = new Intent(Regulatoryblog.this, Cerpublication.class);

                        break;

                    case R.id.cerevents:
                        drawerLayout.closeDrawer(Gravity.START);
                        intent = new Intent(Regulatoryblog.this, EventsActivity.class);
                        break;
                    default:
                        return true;
                }
                startActivity(intent);
                return true;
            }
        });
        drawerNavigationView = findViewById(R.id.nv);

        ImageView imageView = findViewById(R.id.backidtool);

        // The logout item shows only when a serial number is stored; an empty value counts as
        // logged out.
        if (serialNumber.isEmpty()) {
            drawerNavigationView.getMenu().findItem(R.id.logout).setVisible(false);
        } else {
            drawerNavigationView.getMenu().findItem(R.id.logout).setVisible(true);
        }
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_dehaze_black_24dp);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        progressBar=findViewById(R.id.loadingreg);
        // The intent's "sno" is captured as final for the back image listener and is kept apart
        // from the session-based serialNumber.
        Intent intent =getIntent();
        final String sno=intent.getStringExtra("sno");
        intent.getStringExtra("shareMsg");
        // Integer.parseInt throws NumberFormatException on a missing or non-numeric extra, so
        // every caller must pass "listpos" as a digit string, as RMActivity's drawer does with
        // "0".
        listPosition = Integer.parseInt(intent.getStringExtra("listpos"));
        blogs = new ArrayList<BlogItem>();
        blogList =  findViewById(R.id.blog_my);
        ImageView backImage=findViewById(R.id.blogback);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back image returns to Home with the intent's "sno" and finishes this screen
                // so it leaves the back stack.
                Intent intent1=new Intent(Regulatoryblog.this, Home.class);
                intent1.putExtra("sno",sno);
                startActivity(intent1);
                finish();
            }
        });

        // Runs last because its callbacks rely on progressBar, blogs and blogList, which are
        // assigned above.
        loadBlogs();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;

        // Both menu cases break to the shared code after the switch, which adds "sno" from the
        // launching intent; the home button opens the drawer instead.
        switch (item.getItemId()) {
            case android.R.id.home:
                drawerLayout.openDrawer(Gravity.START);
                return true;
            case R.id.menu_item:
                intent = new Intent(this, Employment.class);
                break;
            case R.id.menu_item3:
                intent = new Intent(this, Setting.class);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        intent.putExtra("sno", getIntent().getExtras().getString("sno"));
        startActivity(intent);
        return true;
    }
}

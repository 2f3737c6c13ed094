/*
 * Shows a list of events fetched from the server in a vertical RecyclerView, on a screen with a
 * side navigation drawer. onCreate wires the drawer, its menu and the toolbar, creates the empty
 * eventList and only then calls loadEvents, which sends a GET request through AppRequestQueue. The
 * success listener turns each JSON entry into a Record, appends it to eventList and passes the
 * finished list to setupRecycler, which builds the adapter. Drawer and toolbar menu items open
 * other screens, most of them passing the user's sno read from SessionManager.
 */
package app.admin.cerappiitk;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventsActivity extends androidx.appcompat.app.AppCompatActivity {
    private DrawerLayout drawerLayout;
    private androidx.appcompat.app.ActionBarDrawerToggle drawerToggle;
    private NavigationView navigationView;
    RecyclerView eventsRecycler;
    private ProgressBar loadingProgress;
    private NavigationView sideMenuView;
    /**
     * Filled only by loadEvents' success listener and never cleared, so entries from repeated
     * calls would accumulate; onCreate creates it before the first request.
     */
    List<Record> eventList;
    private String userSno;
    private SessionManager session;
    private String siteUrl = "https://cer.example/";
    /**
     * Built from siteUrl when the field is initialised; siteUrl is also prefixed to each event's
     * relative image path.
     */
    private String eventsUrl =siteUrl+ "Api/eventsMain";

    /**
     * Shows the progress bar, then queues an asynchronous request whose results arrive on the
     * listeners below; it needs loadingProgress and eventList to be set first, which onCreate does
     * before calling it.
     */
    private void loadEvents() {

        loadingProgress.setVisibility(View.VISIBLE);

        com.android.volley.toolbox.StringRequest eventsRequest = new com.android.volley.toolbox.StringRequest(
                com.android.volley.Request.Method.GET, eventsUrl, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // Hidden before parsing, so the bar goes away even when parsing then fails.
                loadingProgress.setVisibility(View.GONE);

                try {
                    JSONObject obj = new JSONObject(s);
                    String answer = obj.getString("AllEvents");
                    // The data array is read before the flag is checked, so a reply without it
                    // throws into the catch even when AllEvents is not "true".
                    JSONArray dataArray = obj.getJSONArray("data");
                    // Only the exact string "true" counts; any other value leaves the list and the
                    // RecyclerView untouched and shows no message.
                    if (answer.equals("true")) {
                        for (int i = 0; i < dataArray.length(); i++) {

                            JSONObject dataobj = dataArray.getJSONObject(i);
                            Record eventRecord = new Record();

                            eventRecord.setIgnored(dataobj.getString("event_id"));
                            eventRecord.setTitle(dataobj.getString("event_title"));
                            eventRecord.setContent(dataobj.getString("event_content"));
                            // event_image holds a path relative to the site, so siteUrl is put in
                            // front; for example "img/a.jpg" becomes siteUrl followed by
                            // "img/a.jpg".
                            eventRecord.setImageUrl(siteUrl+ dataobj.getString("event_image"));
                            eventRecord.setLink(dataobj.getString("event_link"));
                            eventList.add(eventRecord);


                        }
                        // The adapter is built once, after every entry is added; an entry missing
                        // a key aborts the loop before this call, so no events are shown.
                        setupRecycler(eventList);
                    }
                } catch (Exception e) {
                    // Catches any exception from parsing or the setters, hides the bar again and
                    // shows the exception text.
                    e.printStackTrace();
                    loadingProgress.setVisibility(View.GONE);
                    Toast.makeText(EventsActivity.this, "error" + e.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                Toast toast;

                // Timeout, no connection and authentication failure share the connectivity
                // message.
                if (error instanceof com.android.volley.TimeoutError || error instanceof com.android.volley.NoConnectionError || error instanceof com.android.volley.AuthFailureError) {
                    toast = Toast.makeText(getApplicationContext(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT);
                } else if (error instanceof com.android.volley.ServerError ||
                        error instanceof com.android.volley.NetworkError) {
                    toast = Toast.makeText(getApplicationContext(), "No Blogs", Toast.LENGTH_SHORT);
                } else if (error instanceof com.android.volley.ParseError) {
                    toast = Toast.makeText(getApplicationContext(), "Parsing error! Please try again after some time!", Toast.LENGTH_SHORT);
                } else {
                    // Any other VolleyError subtype is dropped without a toast.
                    return;
                }

                toast.show();
            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();


                return params;
            }
        };
        // Adding the request starts it; Volley delivers the listener callbacks later on the main
        // thread.
        AppRequestQueue.get(EventsActivity.this).add(eventsRequest);
    }

    /**
     * Each call creates a fresh adapter and layout manager, replacing any earlier ones; the
     * adapter is given the list object itself.
     */
    private void setupRecycler(List<Record> eventList) {
        EventAdapter adapter = new EventAdapter(this, eventList);
        LinearLayoutManager llm = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        eventsRecycler.setLayoutManager(llm);
        eventsRecycler.setAdapter(adapter);
    }


    /**
     * Public with a single View parameter, the signature a layout's android:onClick attribute
     * needs.
     */
    public void BackDraw(View view) {
        drawerLayout.closeDrawer(GravityCompat.START);

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events);
        session = new SessionManager(EventsActivity.this);

        userSno = session.getSno();
        drawerLayout = findViewById(R.id.activity_main);
        LinearLayout parentLay = findViewById(R.id.layparent);
        drawerToggle = new androidx.appcompat.app.ActionBarDrawerToggle(this, drawerLayout, R.string.Open, R.string.Close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        // Locking closed stops edge swipes from opening the drawer; it still opens through
        // openDrawer when the toolbar's home button reaches onOptionsItemSelected.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        navigationView = findViewById(R.id.nv);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                Intent intent;

                switch (menuItem.getItemId()) {
                    case R.id.homepage:
                        drawerLayout.closeDrawer(GravityCompat.START);
                        intent = new Intent(EventsActivity.this, Home.class);
                        startActivity(intent);

                        break;
                    case R.id.menuodf:
                        drawerLayout.closeDrawer(GravityCompat.START);
                        // The session is re-read at click time; an empty sno sends the user to
                        // Login instead of MainActivity, and both branches finish this screen.
                        SessionManager sessionManager = new SessionManager(EventsActivity.this);

                        if (!"".equals(sessionManager.getSno())) {
                            intent = new Intent(EventsActivity.this, MainActivity.class);
                            intent.putExtra("sno", sessionManager.getSno());
                            intent.putExtra("shareMsg","");
                            startActivity(intent);
                            finish();
                        } else {
                            intent = new Intent(EventsActivity.this, Login.class);
                            startActivity(intent);
                            finish();
                        }

                        break;

                    case R.id.menublog:
                        drawerLayout.closeDrawer(GravityCompat.START);
                        intent = new Intent(EventsActivity.this, Regulatoryblog.class);
                        intent.putExtra("sno",userSno);
                        intent.putExtra("shareMsg","");
                        intent.putExtra("listpos","0");
                        startActivity(intent);
                        break;

                    case R.id.menunews:
                        drawerLayout.closeDrawer(GravityCompat.START);
                        intent = new Intent(EventsActivity.this, Newsletter.class);
                        intent.putExtra("sno",userSno);
                        intent.putExtra("shareMsg","");
                        startActivity(intent);

                        break;
                    case R.id.contact:
                        drawerLayout.closeDrawer(GravityCompat.START);
                        intent = new Intent(EventsActivity.this, ContactUs.class);
                        startActivity(intent);
                        break;
                    // Choosing the events entry on the events screen only closes the drawer.
                    case R.id.cerevents:
                        drawerLayout.closeDrawer(GravityCompat.START);


                        break;
                    case R.id.newsl:
                        drawerLayout.closeDrawer(GravityCompat.START);
                        intent = new Intent(EventsActivity.this, Cerpublication.class);
                        startActivity(intent);
                        break;
                    case R.id.about:
                        drawerLayout.closeDrawer(GravityCompat.START);
                        intent = new Intent(EventsActivity.this, AboutUs.class);
                        startActivity(intent);
                        break;

                    case R.id.cerupdate:
                        drawerLayout.closeDrawer(GravityCompat.START);
                        intent = new Intent(EventsActivity.this, Cerupdates.class);
                        startActivity(intent);
                        break;
                    // Unlike the other items, logout makes no drawer call first. It calls clear(),
                    // then opens Home and finishes this screen.
                    case R.id.logout:
                        new SessionManager(EventsActivity.this).clear();
                        intent = new Intent(EventsActivity.this, Home.class);
                        startActivity(intent);
                        finish();
                        break;


                }
                // Returns true for every id, including ones no case matches, so the click always
                // counts as handled.
                return true;
            }
        });
        eventsRecycler = findViewById(R.id.erecyclerview);
        loadingProgress = findViewById(R.id.loadingevents);


        sideMenuView = findViewById(R.id.nv);
        // The logout entry is visible only when the sno read at creation is non-empty; it is not
        // updated again while this screen lives.
        if (userSno.isEmpty()) {

            sideMenuView.getMenu().findItem(R.id.logout).setVisible(false);

        }

        else {
            sideMenuView.getMenu().findItem(R.id.logout).setVisible(true);
        }
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(null);


        // The home button shows the menu icon and, when pressed, arrives as android.R.id.home in
        // onOptionsItemSelected.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_dehaze_black_24dp);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Must exist before loadEvents runs, because its listener adds to it.
        eventList = new ArrayList<>();
        loadEvents();


    }


    /**
     * Each item opens another screen carrying the sno read in onCreate, which is empty for a
     * signed-out user and is passed unchanged.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        Intent intent;
        switch (id) {
            case R.id.menu_item:
                intent = new Intent(this, Employment.class);
                intent.putExtra("sno", userSno);
                startActivity(intent);

                return true;
            case R.id.menu_item1:
                intent = new Intent(this, Create_topic.class);
                intent.putExtra("sno", userSno);
                startActivity(intent);

                return true;
            case R.id.menu_item2:
                intent = new Intent(this, Mytopic.class);
                intent.putExtra("sno", userSno);
                startActivity(intent);

                return true;
            case R.id.menu_item3:
                intent = new Intent(this, Setting.class);
                intent.putExtra("sno", userSno);
                startActivity(intent);




                return true;

            case R.id.menu_item5:
                intent = new Intent(this, MyDiscussions.class);
                intent.putExtra("sno", userSno);
                startActivity(intent);

                return true;


            case android.R.id.home:
                drawerLayout.openDrawer(GravityCompat.START);


                return true;


            default:
                // Ids without a case fall back to the default handling.
                return super.onOptionsItemSelected(item);
        }
    }
}

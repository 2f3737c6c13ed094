/*
 * Shows a list of news items fetched from a server as JSON, on a screen with a side drawer and an
 * options menu. onCreate reads the stored user id through SessionManager, wires up the drawer, the
 * navigation listener and the toolbar, creates the empty newsList and calls fetchNews. fetchNews
 * queues a Volley GET request. Its success callback turns each array entry into a CerUpdate,
 * appends it to newsList and passes the list to showNews, which binds it to the RecyclerView with
 * a CerUpdateAdapter. Drawer and menu choices open other screens and hand the user id on as the
 * sno extra.
 */
package app.admin.cerappiitk;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;

import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Cerupdates extends AppCompatActivity {
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private NavigationView navigationView;
    RecyclerView recyclerView;
    /**
     * Appended to by the response callback and never cleared. It must exist before fetchNews runs,
     * which onCreate ensures by creating it first.
     */
    List<CerUpdate> newsList;
    /**
     * Serial number from the session. An empty string hides the logout item and is still forwarded
     * as the sno extra.
     */
    private String userId;
    private ProgressBar loadingProgress;
    private SessionManager sessionManager;
    /**
     * Looked up by the same id as navigationView, so it is the same drawer view, used here only
     * for the logout item's visibility.
     */
    private NavigationView navMenuView;
    private String newsUrl = "https://portal.example/Api/newsArchive";

    /**
     * Only shows the spinner and queues the request. Results arrive later on one of the two
     * listeners, and each listener hides the spinner again.
     */
    private void fetchNews() {
        loadingProgress.setVisibility(View.VISIBLE);

        // Creating volley request obj
        com.android.volley.toolbox.StringRequest newsRequest = new com.android.volley.toolbox.StringRequest(Request.Method.GET,newsUrl, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Hiding the spinner before the try block means it disappears even when the reply
                // cannot be parsed.
                loadingProgress.setVisibility(View.GONE);


                try {


                    JSONObject jsonObject = new JSONObject(response);


                    // The flag and the data array are both required keys. A reply without "data"
                    // throws here, before the flag is checked, and goes to the catch block.
                    String value= jsonObject.getString("AllNews");

                    JSONArray jsonArray= jsonObject.getJSONArray("data");

                    // The flag is compared as a string. For example, "AllNews":"true" with three
                    // array entries adds three items, while any other value leaves the list as it
                    // was.
                    if(value.equals("true")){


                        // A missing key in any entry throws from getString and stops the loop.
                        // Items added before that point remain in newsList, but showNews is
                        // skipped, so the screen stays empty.
                        for(int i=0;i<jsonArray.length();i++){
                            JSONObject jsonObject1= jsonArray.getJSONObject(i);
                            CerUpdate news= new CerUpdate();
                            news.setNewsId(jsonObject1.getString("news_id"));
                            news.setNewsContent(jsonObject1.getString("news_content"));
                            news.setNewsDate(jsonObject1.getString("news_date"));
                            news.setNewsLink(jsonObject1.getString("news_lnk"));
                            newsList.add(news);


                        }

                    }


                    // Runs for every parsable reply, including one whose flag is not true, so an
                    // empty list can be bound.
                    showNews(newsList);


                } catch (Exception e) {
                    e.printStackTrace();

                    // Any parsing exception is reported to the user with its text appended to the
                    // message.
                    Toast.makeText(Cerupdates.this, "error" + e.toString(), Toast.LENGTH_SHORT).show();
                }

            }












        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {

                loadingProgress.setVisibility(View.GONE);
                Toast toast = null;
                // NoConnectionError extends NetworkError in Volley, so this branch must stay ahead
                // of the NetworkError test to keep its own message.
                if (error instanceof com.android.volley.TimeoutError || error instanceof com.android.volley.NoConnectionError || error instanceof AuthFailureError) {
                    toast = Toast.makeText(getApplicationContext(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT);
                } else if (error instanceof com.android.volley.ServerError || error instanceof com.android.volley.NetworkError) {
                    toast = Toast.makeText(getApplicationContext(), "No Blogs", Toast.LENGTH_SHORT);

                } else if (error instanceof com.android.volley.ParseError) {
                    toast = Toast.makeText(getApplicationContext(), "Parsing error! Please try again after some time!", Toast.LENGTH_SHORT);
                } else {

                    // Unmatched error types return silently, so the toast left null is never
                    // shown.
                    return;
                }

                toast.show();


            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // The request carries no form parameters.
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };

        // Adding request to request queue
        AppRequestQueue.get(this).add(newsRequest);


    }

    /**
     * Each call creates a fresh adapter and layout manager, which replaces any list shown earlier.
     */
    private void showNews(List<CerUpdate> list) {

        CerUpdateAdapter updateAdapter= new CerUpdateAdapter(this,list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,RecyclerView.VERTICAL,false));
        recyclerView.setAdapter(updateAdapter);

    }

    /**
     * Closes the start-edge drawer; the View argument is ignored.
     */
    public void BackDraw(View view){
        drawerLayout.closeDrawer(Gravity.START);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cerupdates);

        sessionManager= new SessionManager(this);
        userId= sessionManager.getSno();
        loadingProgress=findViewById(R.id.loadingcer);

        drawerLayout = findViewById(R.id.activity_main);
        drawerToggle = new ActionBarDrawerToggle(this,drawerLayout, R.string.Open, R.string.Close);

        recyclerView= findViewById(R.id.recycl);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        // Locking the drawer closed stops swipes from opening it, while the openDrawer call behind
        // the home button still works.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        navigationView = findViewById(R.id.nv);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(final MenuItem item) {
                Intent intent = null;

                // Branches that break share the startActivity call after the switch. Branches that
                // return handle navigation themselves or do nothing.
                switch (item.getItemId()) {


                    case R. id. homepage:


                        drawerLayout.closeDrawer(Gravity.START);

                        intent = new Intent(Cerupdates.this, Home.class);

                        break;

                    case R. id. about:


                        intent = new Intent(Cerupdates.this, AboutUs.class);

                        break;

                    case R. id. newsl:

                        drawerLayout.closeDrawer(Gravity.START);

                        // From this screen, the newsl entry opens the publications screen.
                        intent = new Intent(Cerupdates.this, Cerpublication.class);

                        break;


                    case R. id. contact:


                        drawerLayout.closeDrawer(Gravity.START);

                        intent = new Intent(Cerupdates.this, ContactUs.class);
                        break;

                    case R.id.cerevents:
                        drawerLayout.closeDrawer(Gravity.START);

                        intent = new Intent(Cerupdates.this, EventsActivity.class);

                        break;
                    // This entry is the current screen, so it only closes the drawer.
                    case R.id.cerupdate:

                        drawerLayout.closeDrawer(Gravity.START);

                        return true;

                    case R.id.menuodf:
                        drawerLayout.closeDrawer(Gravity.START);
                        // This local variable shadows the field. It reads the serial afresh: a
                        // non-empty one goes to MainActivity with that serial, otherwise Login
                        // opens, and this screen finishes either way.
                        SessionManager sessionManager = new SessionManager(Cerupdates.this);

                        if (!"".equals(sessionManager.getSno())){
                            intent = new Intent(Cerupdates.this, MainActivity.class);
                            intent.putExtra("sno", sessionManager.getSno());
                            intent.putExtra("shareMsg", "");
                            startActivity(intent);
                            finish();
                            return true;

                        }
                        else{
                            intent = new Intent(Cerupdates.this, Login.class);
                            startActivity(intent);
                            finish();
                            return true;

                        }

                    case R.id.menublog:
                        drawerLayout.closeDrawer(Gravity.START);
                        intent = new Intent(Cerupdates.this, Regulatoryblog.class);
                        intent.putExtra("sno", userId);
                        intent.putExtra("shareMsg", "");
                        intent.putExtra("listpos", "0");
                        break;

                    case R.id.menunews:
                        drawerLayout.closeDrawer(Gravity.START);
                        intent = new Intent(Cerupdates.this, Newsletter.class);
                        intent.putExtra("sno", userId);
                        intent.putExtra("shareMsg", "");
                        break;

                    // After clear() on a new SessionManager, Home is started and this screen
                    // finished.
                    case R.id.logout:
                        new SessionManager(Cerupdates.this).clear();
                        intent = new Intent(Cerupdates.this, Home.class);
                        startActivity(intent);
                        finish();
                        return true;

                    default:
                        // Ids with no case are consumed without navigating.
                        return true;
                }
                startActivity(intent);

                return true;
            }
        });
        navMenuView = findViewById(R.id.nv);

        // Depends on userId being read earlier in onCreate. With no stored serial, there is
        // nothing to log out of, so the item is hidden.
        if(userId.isEmpty()){
            navMenuView.getMenu().findItem(R.id.logout).setVisible(false);

        }
        else {
            navMenuView.getMenu().findItem(R.id.logout).setVisible(true);

        }

        Toolbar toolbar= findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);

        // With the title cleared and the menu icon set as the home indicator, a tap on it arrives
        // in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_dehaze_black_24dp);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        newsList= new ArrayList<>();

        // Called last, after the spinner, RecyclerView and list all exist, because both callbacks
        // use them.
        fetchNews();


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        int id = item.getItemId();

        Intent intent;


        switch (id) {
            case R.id.menu_item:
                intent = new Intent(this, Employment.class);
                intent.putExtra("sno", userId);
                startActivity(intent);
                return true;

            case R.id.menu_item1:
                intent = new Intent(this, Create_topic.class);
                intent.putExtra("sno", userId);
                startActivity(intent);
                return true;

            case R.id.menu_item2:
                intent = new Intent(this, Mytopic.class);
                intent.putExtra("sno", userId);
                startActivity(intent);
                return true;
            case R.id.menu_item3:

                intent= new Intent(this, Setting.class);
                intent.putExtra("sno", userId);
                startActivity(intent);
                return true;
            case R.id.menu_item5:

                intent= new Intent(this, MyDiscussions.class);
                intent.putExtra("sno", userId);
                startActivity(intent);
                return true;

            case android.R.id.home:
                drawerLayout.openDrawer(Gravity.START);

                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

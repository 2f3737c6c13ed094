/*
 * Shows a list of topic categories fetched for an sno and acts as a hub to the app's other
 * screens. onCreate sets up the toolbar and a side drawer that only the toolbar's home button can
 * open. It then calls loadCategories, which posts the sno extra to the categories endpoint, turns
 * each JSON row of the reply into a TopicCategory, and hands the list to setupRecyclerView. The
 * sno comes from two sources: drawer links and logout visibility use the SessionManager's value,
 * while the category request and the options menu forward the sno extra this activity was started
 * with.
 */
package app.admin.cerappiitk;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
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

public class MainActivity extends AppCompatActivity {
    private ActionBarDrawerToggle drawerToggle;
    private DrawerLayout drawerLayout;
    /**
     * Filled by loadCategories's response handler and handed to the adapter. It must be created in
     * onCreate before loadCategories runs, because that method checks isEmpty first and only
     * fetches while the list is empty.
     */
    private List<TopicCategory> categories;
    private RecyclerView recyclerView;
    private ProgressBar loadingBar;
    /**
     * Taken from the shareMsg extra in onCreate and copied into every TopicCategory built from the
     * response.
     */
    private String shareMessage;
    /**
     * sideMenu and navigationView are both looked up from R.id.nv, so they refer to the same view:
     * one gets the item listener and the other controls logout visibility.
     */
    private NavigationView sideMenu;

    private SessionManager session;
    private com.android.volley.RequestQueue requestQueue;
    /**
     * The session's sno, read in onCreate. It decides whether logout is shown and is forwarded by
     * the Newsletter and Regulatoryblog drawer entries.
     */
    private String userId;
    private NavigationView navigationView;

    /**
     * Requests the categories for sno as a POST form field and rebuilds the list from the reply.
     * Nothing is sent while categories already holds items, but the progress bar is still made
     * visible first.
     */
    private void loadCategories(final String sno) {
        loadingBar.setVisibility(View.VISIBLE);

        if (categories.isEmpty()) {

            com.android.volley.toolbox.StringRequest request = new com.android.volley.toolbox.StringRequest(Request.Method.POST,
                    "https://portal.example/api/categories",
                    new com.android.volley.Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {

                            try {

                                JSONObject obj = new JSONObject(response);

                                // Both keys are read before the status check, so a reply lacking
                                // data throws JSONException even when category_status is not
                                // "true", and the catch below reports it.
                                String categoryStatus = obj.getString("category_status");
                                JSONArray dataArray = obj.getJSONArray("data");

                                // Cleared only after both keys parse, so a malformed reply leaves
                                // the list as it was.
                                categories.clear();
                                // Only the exact string "true" counts as success; any other status
                                // leaves the just-cleared list empty, and the screen shows no
                                // rows.
                                if (categoryStatus.equals("true")) {


                                    for (int i = 0; i < dataArray.length(); i++) {


                                        JSONObject categoryRow = dataArray.getJSONObject(i);

                                        String category_id = categoryRow.getString("category_id").trim();
                                        String category_name = categoryRow.getString("category_name").trim();
                                        String category_image = categoryRow.getString("category_image").trim();

                                        // The row's category_type is stored as the category's
                                        // privacy, and its notification value becomes the
                                        // category's new-message value.
                                        String privacy = categoryRow.getString("category_type").trim();

                                        String notification = categoryRow.getString("notification").trim();

                                        TopicCategory category = new TopicCategory();

                                        // Every category carries the requested sno rather than a
                                        // value taken from the row.
                                        category.setSno(sno);
                                        category.setCategoryId(category_id);
                                        category.setCategoryName(category_name);
                                        category.setCategoryImage(category_image);
                                        category.setShareMessage(shareMessage);
                                        category.setPrivacy(privacy);

                                        category.setNewMessage(notification);

                                        categories.add(category);

                                        loadingBar.setVisibility(View.GONE);

                                        // Session class instance
                                        SessionManager session = new SessionManager(MainActivity.this);

                                        // These writes repeat for every row, so once the loop ends
                                        // the session holds the name and image of the last row in
                                        // data. The local session variable also shadows the field
                                        // of the same name.
                                        session.setSno(sno);
                                        session.setCategoryName(category_name);
                                        session.setCategoryImage(category_image);

                                        loadingBar.setVisibility(View.GONE);

                                    }
                                }

                            } catch (Exception ex) {
                                // Any failure while parsing, such as a missing key or a body that
                                // is not JSON, lands here. Rows added before the failure stay in
                                // the list and are still shown below.
                                ex.printStackTrace();
                                loadingBar.setVisibility(View.GONE);
                                Toast.makeText(MainActivity.this, "error" + ex.toString(), Toast.LENGTH_SHORT).show();

                            }
                            // Runs after both success and failure, so an adapter is attached for
                            // every delivered response, over an empty list when the status was not
                            // "true".
                            loadingBar.setVisibility(View.GONE);
                            setupRecyclerView(categories);

                        }

                    },
                    new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(com.android.volley.VolleyError error) {
                            // Volley's NoConnectionError is a subclass of NetworkError, so its
                            // branch must stay ahead of the NetworkError one to get the connection
                            // message. Error types that match no branch hide the progress bar but
                            // show no toast.
                            String message = null;


                            loadingBar.setVisibility(View.GONE);
                            if (error instanceof com.android.volley.TimeoutError) {
                                message = "Cannot connect to Internet...Please check your connection!";
                                Toast.makeText(MainActivity.this.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            } else if (error instanceof com.android.volley.NoConnectionError) {
                                message = "Cannot connect to Internet...Please check your connection!";
                                Toast.makeText(MainActivity.this.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            } else if (error instanceof AuthFailureError) {
                                message = "Cannot connect to Internet...Please check your connection!";
                                Toast.makeText(MainActivity.this.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            } else if (error instanceof com.android.volley.ServerError) {
                                // ServerError and any remaining NetworkError share one message,
                                // separate from the connection message above.
                                message = "invalid email or password";
                                Toast.makeText(MainActivity.this.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            } else if (error instanceof com.android.volley.NetworkError) {
                                message = "invalid email or password";
                                Toast.makeText(MainActivity.this.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            } else if (error instanceof com.android.volley.ParseError) {
                                message = "Parsing error! Please try again after some time!";
                                Toast.makeText(MainActivity.this.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }) {


                // These overrides only pass through to the superclass, and parseNetworkError returns the same
                // error it received.
                @Override
                protected com.android.volley.VolleyError parseNetworkError(com.android.volley.VolleyError volleyError) {
                    super.parseNetworkError(volleyError);
                    return volleyError;
                }

                @Override
                protected void deliverResponse(String response) {
                    super.deliverResponse(response);
                }

                @Override
                public void deliverError(com.android.volley.VolleyError volleyError) {
                    super.deliverError(volleyError);
                }

                // Volley calls this when it encodes the POST body; sno is the final parameter of
                // loadCategories captured by this anonymous class.
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("sno", sno);


                    //Returning parameters
                    return params;
                }
            };
            //Adding request to the queue
            requestQueue = AppRequestQueue.get(this);
            // The request runs asynchronously, so onCreate returns before the list is filled, and
            // the progress bar stays visible until one of the listeners runs.
            requestQueue.add(request);
        }
    }

    /**
     * Builds a fresh adapter over the given list on each call. A GridLayoutManager with a span
     * count of 1 places one item per row. setHasFixedSize lets the view skip re-measuring itself
     * when adapter contents change. The vertical DividerItemDecoration draws the white_circle
     * drawable between rows.
     */
    private void setupRecyclerView(List<TopicCategory> categories) {
        TopicCategoryAdapter adapter = new TopicCategoryAdapter(this, categories);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(MainActivity.this, 1);
        recyclerView.setLayoutManager((layoutManager));
        recyclerView.setHasFixedSize(true);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.white_circle));
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Public with a single View parameter, the shape an android:onClick layout handler needs; it
     * closes the start drawer.
     */
    public void BackDraw(View view) {

        drawerLayout.closeDrawer(GravityCompat.START);
    }

    /**
     * Forwards the sno extra this activity was launched with to Create_topic. getExtras returns
     * null when the launching intent carried no extras, so this needs one to be present.
     */
    public void OpenCreate(View view) {
        Intent intent = new Intent(MainActivity.this, Create_topic.class);
        Bundle extras = getIntent().getExtras();
        String sno = extras.getString("sno");
        intent.putExtra("sno", sno);
        startActivity(intent);
    }


    /**
     * Hands the portal address to whichever app handles ACTION_VIEW for an https URI.
     */
    public void Openweb(View view) {
        Uri uri = Uri.parse("https://portal.example/");
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(null);
        session = new SessionManager(this);

        userId = session.getSno();

        // Locking the drawer closed stops swipes from opening it. onOptionsItemSelected still
        // opens it programmatically from the home button, which this lock mode allows.
        drawerLayout = findViewById(R.id.activity_main);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.Open, R.string.Close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        navigationView = findViewById(R.id.nv);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {

            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // Most entries set destination and break, so the single startActivity after the
                // switch launches it. Entries that return early or start their own screen leave
                // destination null.
                Intent destination = null;
                switch (item.getItemId()) {
                    case R.id.homepage:
                        drawerLayout.closeDrawer(GravityCompat.START);
                        destination = new Intent(MainActivity.this, Home.class);

                        break;
                    case R.id.menunews:
                        drawerLayout.closeDrawer(GravityCompat.START);
                        destination = new Intent(MainActivity.this, Newsletter.class);

                        // These screens receive the session's sno and an empty share message.
                        destination.putExtra("sno", userId);
                        // Regulatoryblog gets the same two extras below, plus a listpos of "0".
                        destination.putExtra("shareMsg", "");
                        break;
                    case R.id.menublog:
                        drawerLayout.closeDrawer(GravityCompat.START);
                        destination = new Intent(MainActivity.this, Regulatoryblog.class);

                        destination.putExtra("sno", userId);
                        destination.putExtra("shareMsg", "");
                        destination.putExtra("listpos", "0");
                        break;
                    case R.id.cerupdate:
                        drawerLayout.closeDrawer(GravityCompat.START);
                        destination = new Intent(MainActivity.this, Cerupdates.class);


                        break;
                    case R.id.cerevents:
                        drawerLayout.closeDrawer(GravityCompat.START);
                        destination = new Intent(MainActivity.this, EventsActivity.class);


                        break;
                    case R.id.newsl:
                        drawerLayout.closeDrawer(GravityCompat.START);
                        destination = new Intent(MainActivity.this, Cerpublication.class);


                        break;
                    case R.id.menuodf:
                        drawerLayout.closeDrawer(GravityCompat.START);
                        // This entry only closes the drawer and opens nothing.
                        return true;
                    case R.id.about:
                        // Unlike the other entries, About opens its screen without closing the
                        // drawer first.
                        destination = new Intent(MainActivity.this, AboutUs.class);


                        break;
                    case R.id.contact:
                        drawerLayout.closeDrawer(GravityCompat.START);
                        destination = new Intent(MainActivity.this, ContactUs.class);


                        break;

                    case R.id.logout:
                        // Clears the stored session, opens Home, and finishes this activity so
                        // that Back does not return here. destination stays null, so nothing else
                        // is started.
                        SessionManager sessionManager = new SessionManager(MainActivity.this);
                        sessionManager.clear();
                        Intent intent = new Intent(MainActivity.this, Home.class);
                        startActivity(intent);
                        finish();
                        break;


                }

                if (destination != null) {
                    startActivity(destination);
                }
                // Returning true marks the item as handled, and the drawer shows it as selected.
                return true;
            }
        });


        sideMenu = findViewById(R.id.nv);
        // Logout is offered only when the session holds a non-empty sno.
        if (userId.isEmpty()) {
            // hide the side menu's logout option
            sideMenu.getMenu().findItem(R.id.logout).setVisible(false);
        } else {
            // show the side menu's logout option
            sideMenu.getMenu().findItem(R.id.logout).setVisible(true);
        }
        ImageView btndraw = findViewById(R.id.backidtool);

        // The toolbar is set as the action bar a second time. This time the home button gets the
        // menu icon and is enabled, which lets android.R.id.home reach onOptionsItemSelected.
        toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_dehaze_black_24dp);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // The progress bar and the category list are used at once by loadCategories, and the
        // RecyclerView is used when the response arrives, so all three are assigned before the
        // call.
        loadingBar = findViewById(R.id.loading);


        Intent receivedIntent = getIntent();
        // This sno comes from the launching intent, not from the session, and it is the value the
        // category request sends.
        String sno = receivedIntent.getStringExtra("sno");

        shareMessage = receivedIntent.getStringExtra("shareMsg");

        categories = new ArrayList<>();

        recyclerView = findViewById(R.id.recycle);


        loadCategories(sno);


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflates the menu_item resource, which Master also uses.
        getMenuInflater().inflate(R.menu.menu_item, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                drawerLayout.openDrawer(GravityCompat.START);
                return true;

            case R.id.menu_item1:
                intent = new Intent(this, Create_topic.class);
                intent.putExtra("sno", getIntent().getExtras().getString("sno"));
                break;

            case R.id.menu_item2:
                intent = new Intent(this, Mytopic.class);
                intent.putExtra("sno", getIntent().getExtras().getString("sno"));
                break;

            case R.id.menu_item:
                intent = new Intent(this, Employment.class);
                intent.putExtra("sno", getIntent().getExtras().getString("sno"));
                break;
            case R.id.menu_item3:
                intent = new Intent(this, Setting.class);
                intent.putExtra("sno", getIntent().getExtras().getString("sno"));
                break;

            case R.id.menu_item5:

                intent = new Intent(this, MyDiscussions.class);
                intent.putExtra("sno", getIntent().getExtras().getString("sno"));
                break;
                default:
                    return super.onOptionsItemSelected(item);
            }
        startActivity(intent);
        return true;
        }
    }

/*
 * Home screen activity: onCreate reads the user's serial from SessionManager and keeps it in
 * userSno. It wires the toolbar, the drawer menu and several cards to other screens, and passes
 * that serial, plus any text shared into the app, along with the intents. It shows a carousel of
 * newsletter issues whose items open each issue's PDF. It fetches blog topics with Volley into a
 * horizontal list, then starts a flexible Play in-app update check and posts the token from
 * FcmTokenStore to the server. The snackbar and appUpdateManager fields are set in onCreate before
 * the install listener can fire, and onDestroy detaches that listener again.
 */
package app.admin.cerappiitk;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;

import com.azoft.carousellayoutmanager.CarouselLayoutManager;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Home extends AppCompatActivity
{
    /**
     * Card whose click listener chooses between MainActivity and Login; the drawer's menuodf item
     * calls performClick on it, so a change to that listener changes both paths.
     */
    CardView odfCard;
    /**
     * Created in onCreate just before loadBlogs; the response handler appends to it and hands this
     * same list to BlogAdapter, and nothing here clears it.
     */
    List<BlogItem> blogList;
    /**
     * userSno is read once in onCreate and is empty when no one is logged in; sharedText is set
     * only for a text/plain ACTION_SEND launch and stays null otherwise.
     */
    private String userSno, sharedText, shareMsg;

    /**
     * GET endpoint for loadBlogs; the body must be a JSON object with "blog_status" and a "data"
     * array.
     */
    private String blogTopicsUrl = "https://newsportal.example/Api/blogTopicsFormat";
    /**
     * POST target of registerToken, which sends one form field, "token".
     */
    private static String installNotificationUrl = "https://newsportal.example/index.php/api/app_install_notification";

    /**
     * Created and given installStateListener in onCreate; the Install action and the INSTALLED
     * branch check it for null before use.
     */
    private com.google.android.play.core.appupdate.AppUpdateManager appUpdateManager;
    /**
     * Indefinite "Downloading" bar built in onCreate before the install listener is registered;
     * onStateUpdate shows it while DOWNLOADING and dismisses it for states other than DOWNLOADED
     * and INSTALLED.
     */
    Snackbar snackbar;
    /**
     * seeAllText opens the blog list and newsSlideText opens the newsletter screen, both wired in
     * onCreate.
     */
    private TextView seeAllText, newsSlideText;
     /**
      * Has no adapter until a successful blog response reaches setupBlogList.
      */
     RecyclerView newsRecyclerView;
    /**
     * Shown when loadBlogs starts and hidden by whichever Volley listener runs.
     */
    ProgressBar loadingProgress;

    /**
     * Looks up the same nv view as navigationView; used only to show or hide the logout item.
     */
    NavigationView navigationMenuView;

    // static variable for selected position
    public static int selectedPosition = -1;

    /**
     * Locked closed in onCreate, so swiping does not open it; the toolbar home button opens it and
     * BackDraw and the menu handlers close it.
     */
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private NavigationView navigationView;
    private SessionManager sessionManager;

    /**
     * Configures the newsletter carousel: a zoom post-layout listener, a centre-on-scroll listener
     * and a selection listener that updates the adapter's per-item counter. The adapter is passed
     * as final so the anonymous listener can reach its positions array.
     */
    private void setupCarousel(RecyclerView recyclerView, CarouselLayoutManager layoutManager, final CircleAdapter adapter) {

        layoutManager.setPostLayoutListener(new com.azoft.carousellayoutmanager.CarouselZoomPostLayoutListener());

        recyclerView.setLayoutManager(layoutManager);

        // we expect only fixed sized item for now
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new com.azoft.carousellayoutmanager.CenterScrollListener());
        // bump the counter kept for the newly centered item and refresh it
        layoutManager.addOnItemSelectionListener(new CarouselLayoutManager.OnCenterItemSelectionListener() {
            // Runs whenever a different item becomes the centre. Home.selectedPosition is never
            // changed from -1 in this file, so here every centre change passes the check.
            @Override
            public void onCenterItemChanged(final int position) {
                if (Home.selectedPosition != position) {
                    int value = adapter.positions[position];
                    // Keeps the ones digit and adds one to the tens. Example: value 3 becomes 3 +
                    // (0 + 1) * 10 = 13, then 3 + (1 + 1) * 10 = 23; value 12 becomes 2 + (1 + 1)
                    // * 10 = 22.
                    adapter.positions[position] = value % 10 + (value / 10 + 1) * 10;
                    // Rebinds only this item, not the whole list.
                    adapter.notifyItemChanged(position);
                }
            }
        });
    }

    /**
     * Shows an indefinite prompt on coordinatorLayout_main. Its Install action calls
     * completeUpdate, which in Play Core installs the downloaded flexible update and restarts the
     * app. It is reached from the DOWNLOADED state in the listener, and from onCreate when an
     * update was already downloaded before this launch.
     */
    private void showInstallSnackbar() {
        Snackbar snackbar = Snackbar.make(this.findViewById(R.id.coordinatorLayout_main), "New app is ready!", Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("Install", view -> {
            if (appUpdateManager != null) {
                appUpdateManager.completeUpdate();
            }
        });
        snackbar.setActionTextColor(getResources().getColor(R.color.colorLight));
        snackbar.show();
    }

    // Create an InstallStateUpdatedListener object
    com.google.android.play.core.install.InstallStateUpdatedListener installStateListener = new com.google.android.play.core.install.InstallStateUpdatedListener(){
        // Handles install progress. DOWNLOADED swaps to the install prompt, INSTALLED detaches
        // this listener, DOWNLOADING keeps the progress bar visible, and any other status hides it
        // and is logged.
        @Override
        public void onStateUpdate(com.google.android.play.core.install.InstallState state) {
            if (state.installStatus() == InstallStatus.DOWNLOADED) {
                // After the update is downloaded, show a notification
                // and request user confirmation to restart the app.
                showInstallSnackbar();
            } else if (state.installStatus() == InstallStatus.INSTALLED) {
                if (appUpdateManager != null) {
                    // After the install finishes no more state callbacks are wanted, so the
                    // listener removes itself; onDestroy removes it as well.
                    appUpdateManager.unregisterListener(installStateListener);
                }
            } else if(state.installStatus() == InstallStatus.DOWNLOADING) {
                snackbar.show();
            }
            else {
                snackbar.dismiss();
                Log.i("HHHHHHHHHHHHH", "InstallStateUpdatedListener: state: " + state.installStatus());
            }
        }
    };

    /**
     * Stores EXTRA_TEXT for later forwarding as "shareMsg"; sharedText is null if the intent
     * carries no such extra.
     */
    void handleSharedText(Intent intent) {
        sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
    }

    void handleSharedImage(Intent intent) {
        Uri imageUri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    void handleSharedImages(Intent intent) {
        ArrayList<Uri> imageUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
    }

    /**
     * The single View parameter is the shape an android:onClick layout handler needs; opens topic
     * creation with the current serial under "sno".
     */
    public void OpenCreate(View view) {
        Intent intent = new Intent(Home.this, Create_topic.class);
        intent.putExtra("sno",userSno);
        startActivity(intent);
    }

    /**
     * Opens the site in whatever app handles ACTION_VIEW; startActivity throws
     * ActivityNotFoundException if no app can.
     */
    public void Openweb(View view) {
        Uri webpage = Uri.parse("https://newsportal.example/");
        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        startActivity(intent);
    }
    /**
     * Click handler that closes the left drawer.
     */
    public void BackDraw(View view)
    {
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    /**
     * Each known menu id starts its screen with "sno" = userSno, which is empty when no one is
     * logged in. android.R.id.home is the hamburger set in onCreate and is the only route here
     * that opens the locked drawer.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id){

            case R.id.menu_item:
                Intent employmentIntent = new Intent(Home.this,Employment.class);
                employmentIntent.putExtra("sno",userSno);
                startActivity(employmentIntent);
                return true;
            case R.id.menu_item1:
                Intent createTopicIntent = new Intent(Home.this,Create_topic.class);
                createTopicIntent.putExtra("sno",userSno);
                startActivity(createTopicIntent);
                return true;
            case R.id.menu_item2:
                Intent myTopicsIntent = new Intent(Home.this,Mytopic.class);
                myTopicsIntent.putExtra("sno",userSno);
                startActivity(myTopicsIntent);
                return true;
            case R.id.menu_item3:
                Intent settingIntent = new Intent(Home.this,Setting.class);
                settingIntent.putExtra("sno",userSno);
                startActivity(settingIntent);
                return true;
            case R.id.menu_item5:
                Intent myDiscussionsIntent = new Intent(Home.this,MyDiscussions.class);
                myDiscussionsIntent.putExtra("sno",userSno);
                startActivity(myDiscussionsIntent);
                return true;
            case android.R.id.home:
                drawerLayout.openDrawer(GravityCompat.START);
                return true;
        }

        // Ids not matched above go to the default handling.
        return super.onOptionsItemSelected(item);

    }
    private void loadBlogs()
    {
        // Either listener hides the bar again.
        loadingProgress.setVisibility(View.VISIBLE);

        // Builds the blog request. Both listeners first hide the progress bar, so it goes away on
        // success, parse failure and network error alike.
        com.android.volley.toolbox.StringRequest stringRequest = new com.android.volley.toolbox.StringRequest(Request.Method.GET, blogTopicsUrl,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Hidden before parsing so an exception below still leaves the bar gone.
                        loadingProgress.setVisibility(View.GONE);
                        try {
                            JSONObject jobj = new JSONObject(response);

                            // Both keys are read before the status check, so a body without "data"
                            // throws and shows the error toast even when the status is not "true".
                            String status = jobj.getString("blog_status");
                            JSONArray jsonArray =jobj.getJSONArray("data");

                            // Compared as the string "true"; any other value leaves the list empty
                            // and the RecyclerView without an adapter.
                            if(status.equals("true")){
                                // Every element must have all eight keys. A missing one makes
                                // getString throw and stops the loop: items already added stay in
                                // blogList, but setupBlogList is not reached and nothing is shown.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    BlogItem blogItem = new BlogItem();
                                    blogItem.setKeywords(jsonObject.getString("keywords"));
                                    blogItem.setMessage(jsonObject.getString("message"));
                                    blogItem.setMessagePdfLink(jsonObject.getString("messagePDFLink"));
                                    blogItem.setTopicName(jsonObject.getString("topic_name"));
                                    blogItem.setTimestamp(jsonObject.getString("timestamp"));
                                    blogItem.setCatName(jsonObject.getString("cat_name"));
                                    blogItem.setSubcatName(jsonObject.getString("subcat_name"));
                                    blogItem.setCatBlogImg(jsonObject.getString("cat_blog_img"));
                                    blogList.add(blogItem);
                                }
                                // Runs once, after the whole array has parsed.
                                setupBlogList(blogList);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any parse or type error shows its text to the user instead of
                            // crashing the callback.
                            Toast.makeText(Home.this, "error" + e.toString(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                // NoConnectionError is a subclass of NetworkError in Volley, so it has to be
                // tested first to get the connection message. Timeout, no-connection and auth
                // errors share one message, server and other network errors show "No Blogs", and
                // any other VolleyError type shows nothing.
                loadingProgress.setVisibility(View.GONE);
                if (error instanceof com.android.volley.TimeoutError) {
                    Toast.makeText(getApplicationContext(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof com.android.volley.NoConnectionError) {
                    Toast.makeText(getApplicationContext(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(getApplicationContext(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof com.android.volley.ServerError) {
                    Toast.makeText(getApplicationContext(), "No Blogs", Toast.LENGTH_SHORT).show();
                } else if (error instanceof com.android.volley.NetworkError) {
                    Toast.makeText(getApplicationContext(), "No Blogs", Toast.LENGTH_SHORT).show();
                } else if (error instanceof com.android.volley.ParseError) {
                    Toast.makeText(getApplicationContext(), "Parsing error! Please try again after some time!", Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };

        // The request runs asynchronously, so loadBlogs returns before either listener runs.
        AppRequestQueue.get(this).add(stringRequest);

    }

    // update the server about the current installation with token of current instance
    private void registerToken(final String token) {
        // POSTs the token as a form field. The response body is only parsed, and a non-JSON body
        // is just logged.
        com.android.volley.toolbox.StringRequest stringRequest = new com.android.volley.toolbox.StringRequest(Request.Method.POST, installNotificationUrl,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jobj = new JSONObject(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                // Same order as in loadBlogs: the NoConnectionError test comes before its
                // superclass NetworkError. The texts differ from loadBlogs, so the user sees
                // different wording for the same error type.
                if (error instanceof com.android.volley.TimeoutError) {
                    Toast.makeText(getApplicationContext(), "Cannot connect to Internet...Please check your connection1", Toast.LENGTH_SHORT).show();
                } else if (error instanceof com.android.volley.NoConnectionError) {
                    Toast.makeText(getApplicationContext(), "Cannot connect to Internet...Please check your connection1", Toast.LENGTH_SHORT).show();
                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(getApplicationContext(), "Cannot connect to Internet...Please check your connection2", Toast.LENGTH_SHORT).show();
                } else if (error instanceof com.android.volley.ServerError) {
                    Toast.makeText(getApplicationContext(), "invalid email or password", Toast.LENGTH_SHORT).show();
                } else if (error instanceof com.android.volley.NetworkError) {
                    Toast.makeText(getApplicationContext(), "invalid email or password", Toast.LENGTH_SHORT).show();
                } else if (error instanceof com.android.volley.ParseError) {
                    Toast.makeText(getApplicationContext(), "Parsing error! Please try again after some time!", Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Sent exactly as FcmTokenStore returned it in onCreate.
                params.put("token", token);
                return params;
            }
        };
        AppRequestQueue.get(this).add(stringRequest);
    }

    /**
     * Builds a new adapter and a horizontal LinearLayoutManager on each call, showing the given
     * list from left to right.
     */
    private void setupBlogList(List<BlogItem> blogs)
    {
        BlogAdapter adapter = new BlogAdapter(Home.this, blogs);
        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        newsRecyclerView.setLayoutManager(gridLayoutManager);
        newsRecyclerView.setAdapter(adapter);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This must match the request code 11 passed to startUpdateFlowForResult in onCreate. Only a
        // non-OK result is acted on, and only by logging.
        if (requestCode == 11) {
            // Any result other than RESULT_OK, including the user declining the update, only
            // produces a log line.
            if (resultCode != RESULT_OK) {
                Log.v("HHHHHHHHHHHHHHH", "onActivityResult: app download failed");
            }
        }
    }

    /**
     * Order matters here: setContentView comes before every findViewById, the snackbar is created
     * before the install listener is registered, and blogList exists before loadBlogs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        sessionManager = new SessionManager(this);
        // Read once; later session changes are seen only by the odfCard handler, which reads
        // SessionManager again at click time.
        userSno = sessionManager.getSno();

        odfCard = findViewById(R.id.card_odf);

        CardView rmid = findViewById(R.id.rmid);

        drawerLayout = findViewById(R.id.activity_main);
        // The toggle is tied to the drawer so syncState can align its state with the drawer's
        // current open or closed state.
        drawerToggle = new ActionBarDrawerToggle(this,drawerLayout,R.string.Open,R.string.Close);

        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        // Swiping cannot open the drawer; only the toolbar home button does, through
        // onOptionsItemSelected.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        navigationView = findViewById(R.id.nv);
        // Every branch except logout closes the drawer first. Unknown ids also return true, so the
        // selection is treated as handled.
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem item) {

                        int id=item.getItemId();
                        switch(id){
                            case R.id.menuodf:
                                drawerLayout.closeDrawer(GravityCompat.START);
                                // Reuses odfCard's own listener, which is attached later in
                                // onCreate but before any menu tap can arrive.
                                odfCard.performClick();
                                return true;
                            case R.id.menunews:
                                drawerLayout.closeDrawer(GravityCompat.START);
                                Intent newsletterIntent=new Intent(Home.this,Newsletter.class);
                                newsletterIntent.putExtra("sno",userSno);
                                // sharedText may be null here, in which case the extra holds null.
                                newsletterIntent.putExtra("shareMsg", sharedText);
                                startActivity(newsletterIntent);
                                return true;
                            case R.id.newsl:
                                drawerLayout.closeDrawer(GravityCompat.START);
                                Intent publicationIntent=new Intent(Home.this, Cerpublication.class);
                                startActivity(publicationIntent);
                                return true;
                            case R.id.menublog:
                                drawerLayout.closeDrawer(GravityCompat.START);
                                Intent blogIntent=new Intent(Home.this, Regulatoryblog.class);
                                blogIntent.putExtra("sno",userSno);
                                blogIntent.putExtra("shareMsg", sharedText);
                                // The list position is passed as the string "0", not an int.
                                blogIntent.putExtra("listpos","0");
                                startActivity(blogIntent);
                                return true;
                            case R.id.contact:
                                drawerLayout.closeDrawer(GravityCompat.START);
                                Intent contactIntent=new Intent(Home.this, ContactUs.class);
                                startActivity(contactIntent);
                                return true;
                            case R.id.about:
                                drawerLayout.closeDrawer(GravityCompat.START);
                                Intent aboutIntent=new Intent(Home.this, AboutUs.class);
                                startActivity(aboutIntent);
                                return true;
                            case R.id.cerupdate:
                                drawerLayout.closeDrawer(GravityCompat.START);
                                Intent updatesIntent=new Intent(Home.this, Cerupdates.class);
                                startActivity(updatesIntent);
                                return true;
                            case R.id.cerevents:
                                drawerLayout.closeDrawer(GravityCompat.START);
                                Intent eventsIntent=new Intent(Home.this, EventsActivity.class);
                                startActivity(eventsIntent);
                                return true;
                            case R.id.logout:
                                // Logout clears the session, then starts a fresh Home and finishes
                                // this one; the new instance reads an empty serial and hides the
                                // logout item.
                                SessionManager session = new SessionManager(Home.this);
                                session.clear();
                                Intent i = new Intent(Home.this, Home.class);
                                startActivity(i);
                                finish();
                                return true;
                            case R.id.homepage:
                                drawerLayout.closeDrawer(GravityCompat.START);
                                return true;
                        }
                        return true;
                    }
                }
        );

        // Must exist before registerListener below, because onStateUpdate calls show or dismiss on
        // it directly.
        snackbar = Snackbar.make(this.findViewById(R.id.coordinatorLayout_main), "Downloading. Please Wait...", Snackbar.LENGTH_INDEFINITE);

        loadingProgress = findViewById(R.id.loadingnews);

        ProgressBar d_progress = findViewById(R.id.loadingdis);

        navigationMenuView = findViewById(R.id.nv);

        // Logout is visible only when a serial is stored; getSno is assumed to return a non-null
        // string here.
        if(userSno.isEmpty()) {
            navigationMenuView.getMenu().findItem(R.id.logout).setVisible(false);
        } else {
            navigationMenuView.getMenu().findItem(R.id.logout).setVisible(true);
        }

        newsRecyclerView = findViewById(R.id.recyclerview); // initializing recycler view for blogs

        ImageView backButton = findViewById(R.id.backidtool);

        Toolbar toolbar=findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        // Null title leaves only the hamburger icon, and with home-as-up enabled its taps reach
        // onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_dehaze_black_24dp);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        seeAllText = findViewById(R.id.regseeall);
        newsSlideText = findViewById(R.id.newsslide);

        final RecyclerView rv_slider = findViewById(R.id.list_horizontal);

        CircleAdapter adapter = new CircleAdapter(this);
        CarouselLayoutManager layoutManager = new CarouselLayoutManager(CarouselLayoutManager.HORIZONTAL, false);

        // The carousel and its adapter live only in these locals and the RecyclerView.
        setupCarousel(rv_slider,layoutManager,adapter);

        newsSlideText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent newsletterIntent=new Intent(Home.this,Newsletter.class);
                newsletterIntent.putExtra("sno",userSno);
                newsletterIntent.putExtra("shareMsg", sharedText);
                startActivity(newsletterIntent);
            }
        });

        seeAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent blogIntent=new Intent(Home.this, Regulatoryblog.class);
                blogIntent.putExtra("sno",userSno);
                blogIntent.putExtra("shareMsg", sharedText);
                blogIntent.putExtra("listpos","0");
                startActivity(blogIntent);
            }
        });

        // sharing
        Intent intent = getIntent();
        // Only a text/plain ACTION_SEND sets sharedText; image actions are routed to their
        // handlers, and ACTION_SEND_MULTIPLE is handled only for image types.
        String action = intent.getAction();
        String type = intent.getType();

        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if ("text/plain".equals(type)) {
                // The stored text is later forwarded as "shareMsg" when the ODF card, the
                // newsletter or the blog is opened.
                handleSharedText(intent); // Handle text being sent
            } else if (type.startsWith("image/")) {
                handleSharedImage(intent); // Handle single image being sent
            }
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
            if (type.startsWith("image/")) {
                handleSharedImages(intent); // Handle multiple images being sent
            }
        }

        // Must be created before loadBlogs, since the response handler appends to this field.
        blogList = new ArrayList<>();

        new ArrayList<>();

        // Starts the network fetch; the list fills in asynchronously.
        loadBlogs();

        // The session is read when the card is tapped and again inside the runnable, 500 ms later
        // on the main thread's Handler. A non-empty serial opens MainActivity with "sno", plus
        // "shareMsg" when text was shared; an empty serial opens Login.
        odfCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Handler handler = new Handler();
                SessionManager session = new SessionManager(Home.this);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Written as "".equals(...) so that a null serial does not throw; it takes
                        // the MainActivity branch.
                        if(!"".equals(session.getSno())) {
                            Intent mainActivityIntent = new Intent(Home.this, MainActivity.class);

                            if(sharedText!=null){
                                mainActivityIntent.putExtra("sno", session.getSno());
                                mainActivityIntent.putExtra("shareMsg", sharedText);
                            } else {
                                mainActivityIntent.putExtra("sno", session.getSno());
                            }
                            startActivity(mainActivityIntent);
                        }
                        else {
                            Intent mainActivityIntent = new Intent(Home.this, Login.class);
                            startActivity(mainActivityIntent);
                        }
                    }
                }, 500);
            }
        });

        // Opens RMActivity with no extras.
        rmid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent rmIntent = new Intent(Home.this, RMActivity.class);
                startActivity(rmIntent);
            }
        });

        (appUpdateManager = com.google.android.play.core.appupdate.AppUpdateManagerFactory.create(this)).registerListener(installStateListener);

        // start a flexible update when one is available, or offer to install a downloaded one
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(
                info -> {
                    // Starts the flexible flow only when an update is available and flexible
                    // updates are allowed. Request code 11 ties it to onActivityResult. A failed
                    // getAppUpdateInfo has no listener, so nothing happens in that case.
                    if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                            info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                        try {
                            appUpdateManager.startUpdateFlowForResult(info,AppUpdateType.FLEXIBLE,this,11);
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }
                    }
                    else if(info.installStatus() == InstallStatus.DOWNLOADED) {
                        // Covers an update downloaded in an earlier session but not yet installed:
                        // the install prompt is shown again without a new download.
                        showInstallSnackbar();
                    }
                    else {
                        Log.v("HHHHHHHHHHHHHH","checkForAppUpdateAvailability: something else_ "+info);
                    }
                });

        // token of this installation
        String token = FcmTokenStore.getInstance(this).getToken();
        // Runs on every onCreate, so each new creation of this activity posts the token again.
        registerToken(token);

    }

    /**
     * appUpdateManager is always set in onCreate, so it is non-null here.
     */
    @Override
    protected void onDestroy() {
        // The update listener registered in onCreate goes with the screen.
        appUpdateManager.unregisterListener(installStateListener);
        // The listener is removed before the superclass teardown.
        super.onDestroy();
    }

    /**
     * Fixed carousel of 19 newsletter issues. Position i shows issueImages[i] and issueTitles[i],
     * and its click opens the PDF chosen for i in onBindViewHolder. The class is an inner class so
     * it can call Home's startActivity. Both arrays must hold at least ITEMS_COUNT entries, or
     * binding throws ArrayIndexOutOfBoundsException.
     */
    private final class CircleAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder> {

        private Context context;
        LayoutInflater inflater;

        /**
         * Matches the 19 entries in each of issueImages and issueTitles.
         */
        private final int ITEMS_COUNT = 19;

        private final int[] colors;
        /**
         * Per-item counter updated by the selection listener in setupCarousel.
         */
        private final int[] positions;

        private final Random random = new Random();

        /**
         * Ordered from the newest volume and issue to the oldest, aligned by index with
         * issueTitles and with the PDF links in onBindViewHolder.
         */
        private final int issueImages[] = {
                R.drawable.vol5_issue3,
                R.drawable.vol5_issue2,
                R.drawable.vol5_issue1,

                R.drawable.vol4_issue4,
                R.drawable.vol4_issue3,
                R.drawable.vol4_issue2,
                R.drawable.vol4_issue1,

                R.drawable.vol3_issue4,
                R.drawable.vol3_issue3,
                R.drawable.vol3_issue2,
                R.drawable.vol3_issue1,

                R.drawable.vol02_issue04,
                R.drawable.vol02_issue03,
                R.drawable.vol2_issue2,
                R.drawable.vol2_issue1,

                R.drawable.vol1_issue4,
                R.drawable.vol1_issue3,
                R.drawable.vol1_issue2,
                R.drawable.vol1_issue1};

        /**
         * Same order as issueImages, so index i in both arrays describes the same issue.
         */
        private final String issueTitles[] = {
                "ISSUE 03 (Jan 2023)",
                "ISSUE 02 (OCT 2022)",
                "ISSUE 01 (JUL 2022)",
                "ISSUE 04 (APR 2022)",
                "ISSUE 03 (JAN 2022)",
                "ISSUE 02 (OCT 2021)",
                "ISSUE 01 (JUL 2021)",
                "ISSUE 04 (APR 2021)",
                "ISSUE 03 (JAN 2021)",
                "ISSUE 02 (OCT 2020)",
                "ISSUE 01 (JUL 2020)",
                "ISSUE 04 (APR 2020)",
                "ISSUE 03 (JAN 2020)",
                "ISSUE 02 (OCT 2019)",
                "ISSUE 01 (JUL 2019)",
                "ISSUE 04 (APR 2019)",
                "ISSUE 03 (JAN 2019)",
                "ISSUE 02 (OCT 2018)",
                "ISSUE 01 (JUL 2018)"};


        // constructor
        CircleAdapter(Context context) {
            // The inflater is taken from the context once and reused by onCreateViewHolder.
            this.context = context;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            colors = new int[ITEMS_COUNT];
            positions = new int[ITEMS_COUNT];
            // Each counter starts at its own index, and the carousel listener then adds tens to
            // it.
            for (int i = 0; ITEMS_COUNT > i; i++) {
                colors[i] = Color.argb(255, random.nextInt(256), random.nextInt(256), random.nextInt(256));
                positions[i] = i;
            }
        }

        // number of items in the carousel
        @Override
        public int getItemCount() {
            // Constant, so the carousel never grows or shrinks.
            return ITEMS_COUNT;
        }

        // fill circle items with details
        @Override
        public void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder holder, final int position) {
            // The cast holds because onCreateViewHolder only ever creates CircleViewHolder.
            final CircleViewHolder mHolder = (CircleViewHolder) holder;
            mHolder.titleText.setText(issueTitles[position]);
            mHolder.issueImage.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), issueImages[position], null));
            // A new listener is set on every bind and replaces the previous one, so the holder
            // always opens the issue it currently shows.
            mHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent;
                    // Positions count backward through volumes: 18 opens Volume01_Issue01, 3 opens
                    // Volume04_Issue04 and 0 opens Volume05_Issue03. Every index from 0 to 18 has
                    // a branch, and each opens the URL in whatever app handles ACTION_VIEW.
                    if (position == 18) {
                        Uri webpage = Uri.parse("https://newsportal.example/newsletters/regulatory_insights/Volume01_Issue01.pdf");
                        intent = new Intent(Intent.ACTION_VIEW, webpage);
                        startActivity(intent);
                    } else if (position == 17) {
                        Uri webpage = Uri.parse("https://newsportal.example/newsletters/regulatory_insights/Volume01_Issue02.pdf");
                        intent = new Intent(Intent.ACTION_VIEW, webpage);
                        startActivity(intent);
                    } else if (position == 16) {
                        Uri webpage = Uri.parse("https://newsportal.example/newsletters/regulatory_insights/Volume01_Issue03.pdf");
                        intent = new Intent(Intent.ACTION_VIEW, webpage);
                        startActivity(intent);
                    } else if (position == 15) {
                        Uri webpage = Uri.parse("https://newsportal.example/newsletters/regulatory_insights/Volume01_Issue04.pdf");
                        intent = new Intent(Intent.ACTION_VIEW, webpage);
                        startActivity(intent);
                    } else if (position == 14) {
                        Uri webpage = Uri.parse("https://newsportal.example/newsletters/regulatory_insights/Volume02_Issue01.pdf");
                        intent = new Intent(Intent.ACTION_VIEW, webpage);
                        startActivity(intent);
                    } else if (position == 13) {
                        Uri webpage = Uri.parse("https://newsportal.example/newsletters/regulatory_insights/Volume02_Issue02.pdf");
                        intent = new Intent(Intent.ACTION_VIEW, webpage);
                        startActivity(intent);
                    } else if (position == 12) {
                        Uri webpage = Uri.parse("https://newsportal.example/newsletters/regulatory_insights/Volume02_Issue03.pdf");
                        intent = new Intent(Intent.ACTION_VIEW, webpage);
                        startActivity(intent);
                    } else if (position == 11) {
                        Uri webpage = Uri.parse("https://newsportal.example/newsletters/regulatory_insights/Volume02_Issue04.pdf");
                        intent = new Intent(Intent.ACTION_VIEW, webpage);
                        startActivity(intent);
                    } else if (position == 10) {
                        Uri webpage = Uri.parse("https://newsportal.example/newsletters/regulatory_insights/Volume03_Issue01.pdf");
                        intent = new Intent(Intent.ACTION_VIEW, webpage);
                        startActivity(intent);
                    } else if (position == 9) {
                        Uri webpage = Uri.parse("https://newsportal.example/newsletters/regulatory_insights/Volume03_Issue02.pdf");
                        intent = new Intent(Intent.ACTION_VIEW, webpage);
                        startActivity(intent);
                    } else if (position == 8) {
                        Uri webpage = Uri.parse("https://newsportal.example/newsletters/regulatory_insights/Volume03_Issue03.pdf");
                        intent = new Intent(Intent.ACTION_VIEW, webpage);
                        startActivity(intent);
                    } else if (position == 7) {
                        Uri webpage = Uri.parse("https://newsportal.example/newsletters/regulatory_insights/Volume03_Issue04.pdf");
                        intent = new Intent(Intent.ACTION_VIEW, webpage);
                        startActivity(intent);
                    } else if (position == 6) {
                        Uri webpage = Uri.parse("https://newsportal.example/newsletters/regulatory_insights/Volume04_Issue01.pdf");
                        intent = new Intent(Intent.ACTION_VIEW, webpage);
                        startActivity(intent);
                    } else if (position == 5) {
                        Uri webpage = Uri.parse("https://newsportal.example/newsletters/regulatory_insights/Volume04_Issue02.pdf");
                        intent = new Intent(Intent.ACTION_VIEW, webpage);
                        startActivity(intent);
                    } else if (position == 4) {
                        Uri webpage = Uri.parse("https://newsportal.example/newsletters/regulatory_insights/Volume04_Issue03.pdf");
                        intent = new Intent(Intent.ACTION_VIEW, webpage);
                        startActivity(intent);
                    } else if (position == 3) {
                        Uri webpage = Uri.parse("https://newsportal.example/newsletters/regulatory_insights/Volume04_Issue04.pdf");
                        intent = new Intent(Intent.ACTION_VIEW, webpage);
                        startActivity(intent);
                    } else if (position == 2) {
                        Uri webpage = Uri.parse("https://newsportal.example/newsletters/regulatory_insights/Volume05_Issue01.pdf");
                        intent = new Intent(Intent.ACTION_VIEW, webpage);
                        startActivity(intent);
                    } else if (position == 1) {
                        Uri webpage = Uri.parse("https://newsportal.example/newsletters/regulatory_insights/Volume05_Issue02.pdf");
                        intent = new Intent(Intent.ACTION_VIEW, webpage);
                        startActivity(intent);
                    } else if(position == 0) {
                        Uri webpage = Uri.parse("https://newsportal.example/newsletters/regulatory_insights/Volume05_Issue03.pdf");
                        intent = new Intent(Intent.ACTION_VIEW, webpage);
                        startActivity(intent);
                    }
                }
            });
        }

        // fill circle layout view with image and title textview
        @Override
        public androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates the item view without a parent; the holder then finds its views once.
            View convertView = inflater.inflate(R.layout.circle_itemview, null);
            return new CircleViewHolder(convertView);
        }
    }
    /**
     * Static, so it holds no reference to Home. It looks up the title, image and clickable layout
     * by id once per created view, and onBindViewHolder fills them.
     */
    public static class CircleViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder
    {
        TextView titleText;
        ImageView issueImage;
        LinearLayout itemLayout;

        public CircleViewHolder(View itemView) {
            super(itemView);

            titleText = itemView.findViewById(R.id.c_item_1);
            issueImage = itemView.findViewById(R.id.profilePicture);
            itemLayout = itemView.findViewById(R.id.cr_item);
        }
    }
}

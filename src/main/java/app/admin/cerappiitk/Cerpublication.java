/*
 * Shows a list of publications fetched from a server as JSON, on a screen with a side navigation
 * drawer and an options menu. onCreate finds the views, reads the stored user id from
 * SessionManager, sets up the drawer and toolbar, creates the empty list and then calls
 * fetchPublications. That method shows the spinner and queues a Volley GET request. Its success
 * callback turns each array entry into a PublicationItem, appends it to the shared list and hands
 * the list to showPublications, which binds it to the RecyclerView through a PublicationAdapter.
 * Drawer and menu choices start other screens and pass the user id as the sno extra.
 */
package app.admin.cerappiitk;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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

public class Cerpublication extends AppCompatActivity {
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private NavigationView navigationView;
    RecyclerView recyclerView;
    /**
     * Filled by the response callback and read by showPublications. It is created in onCreate
     * before the request is queued and is never cleared, so items only accumulate.
     */
    List<PublicationItem> publications;
    private ProgressBar loadingProgress;
    /**
     * Serial number read from SessionManager in onCreate. An empty value means nobody is signed
     * in, which hides the logout item; the value is still passed as the sno extra to other
     * screens.
     */
    private String userId;
    private SessionManager sessionManager;
    /**
     * Found by the same view id as navigationView, so both fields refer to one drawer view; this
     * one is used only to show or hide the logout item.
     */
    private NavigationView navMenuView;
    private String publicationsUrl= "https://portal.example/Api/publicationsRecord";
    /**
     * Called once, from onCreate. The request is asynchronous, so this method returns at once, and
     * the spinner stays visible until one of the two callbacks hides it.
     */
    private void fetchPublications() {
        loadingProgress.setVisibility(View.VISIBLE);

        com.android.volley.toolbox.StringRequest publicationsRequest = new com.android.volley.toolbox.StringRequest(Request.Method.GET,publicationsUrl, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The spinner is hidden before parsing, so it goes away even when parsing throws.
                loadingProgress.setVisibility(View.GONE);


        try {


            JSONObject jsonObject = new JSONObject(response);


            // Both keys are read before the flag is tested. A reply missing either key throws a
            // JSONException and ends in the error toast, even when the flag would be false.
            String value= jsonObject.getString("Allpublications");

            JSONArray jsonArray= jsonObject.getJSONArray("data");

            Log.v("Dsvdsvdsvdsv",String.valueOf(jsonArray));


            // Only the exact string true fills the list. For example,
            // {"Allpublications":"false","data":[]} skips the loop, and an empty list is still
            // shown.
            if(value.equals("true")){


                // Each entry must hold all four keys, because getString throws on a missing one.
                // Entries parsed before the bad one stay in the list, but showPublications is
                // never reached, so nothing is displayed.
                for(int i=0;i<jsonArray.length();i++){
                    JSONObject jsonObject1= jsonArray.getJSONObject(i);
                    PublicationItem publication= new PublicationItem();
                    publication.setListId(jsonObject1.getString("list_id"));
                    publication.setPublicationContent(jsonObject1.getString("publication_content"));
                    publication.setPublishedDate(jsonObject1.getString("published_date"));
                    publication.setPublishedLink(jsonObject1.getString("published_lnk"));
                    publications.add(publication);


                }

            }


            // Reached whether or not the flag was true, so the RecyclerView always gets an adapter
            // after a parsable reply.
            showPublications(publications);


        } catch (Exception e) {
            e.printStackTrace();

            // Any parsing failure, including malformed JSON, ends here, and the exception text is
            // shown to the user.
            Toast.makeText(Cerpublication.this, "error" + e.toString(), Toast.LENGTH_SHORT).show();
        }


    }

    }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {

                loadingProgress.setVisibility(View.GONE);
                Toast toast = null;
                // In Volley, NoConnectionError is a subclass of NetworkError. This test therefore
                // has to come before the next branch, or offline failures would get the second
                // message.
                if (error instanceof com.android.volley.TimeoutError || error instanceof com.android.volley.NoConnectionError || error instanceof AuthFailureError) {
                    toast = Toast.makeText(getApplicationContext(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT);
                } else if (error instanceof com.android.volley.ServerError || error instanceof com.android.volley.NetworkError) {
                    toast = Toast.makeText(getApplicationContext(), "No Blogs", Toast.LENGTH_SHORT);

                } else if (error instanceof com.android.volley.ParseError) {
                    toast = Toast.makeText(getApplicationContext(), "Parsing error! Please try again after some time!", Toast.LENGTH_SHORT);
                } else {

                    // Any other VolleyError type shows nothing, and returning here also keeps the
                    // still-null toast from being shown.
                    return;
                }

                toast.show();


            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };

        // Adding request to request queue
        AppRequestQueue.get(this).add(publicationsRequest);


    }

    /**
     * Builds a new adapter and a new vertical LinearLayoutManager on every call, replacing
     * whatever the RecyclerView showed before.
     */
    private void showPublications(List<PublicationItem> publications) {
        PublicationAdapter publicationAdapter= new PublicationAdapter(this,publications);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,RecyclerView.VERTICAL,false));
        recyclerView.setAdapter(publicationAdapter);

    }

    /**
     * Closes the drawer from its start edge; the View argument is not used.
     */
    public void BackDraw(View view){
        drawerLayout.closeDrawer(Gravity.START);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cerpublication);

        loadingProgress = findViewById(R.id.loadingcerp);
        recyclerView= findViewById(R.id.recyclpub);
        sessionManager= new SessionManager(this);
        userId= sessionManager.getSno();
        drawerLayout = findViewById(R.id.activity_main);
        drawerToggle = new ActionBarDrawerToggle(this,drawerLayout, R.string.Open, R.string.Close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        // Locked closed, the drawer cannot be opened by a swipe. The home button in
        // onOptionsItemSelected still opens it with openDrawer, because the lock does not block
        // programmatic calls.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        navigationView = findViewById(R.id.nv);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(final MenuItem item) {
                Intent intent = null;

                // Cases that break reach the single startActivity call after the switch. The
                // others return early and either start their own screen or start none.
                switch (item.getItemId()) {


                    case R. id. homepage:


                        drawerLayout.closeDrawer(Gravity.START);

                        intent = new Intent(Cerpublication.this, Home.class);

                        break;

                    case R. id. about:


                        drawerLayout.closeDrawer(Gravity.START);

                        intent = new Intent(Cerpublication.this, AboutUs.class);

                        break;

                    // This entry leads to the current screen, so it only closes the drawer.
                    case R. id. newsl:

                        drawerLayout.closeDrawer(Gravity.START);

                        return true;


                    case R. id. contact:


                        drawerLayout.closeDrawer(Gravity.START);

                        intent = new Intent(Cerpublication.this, ContactUs.class);
                        break;

                    case R.id.cerevents:
                        drawerLayout.closeDrawer(Gravity.START);

                        intent = new Intent(Cerpublication.this, EventsActivity.class);

                        break;
                    case R.id.cerupdate:

                        drawerLayout.closeDrawer(Gravity.START);

                        intent = new Intent(Cerpublication.this, Cerupdates.class);

                        break;

                    case R.id.menuodf:
                        drawerLayout.closeDrawer(Gravity.START);
                        // Reads the serial again instead of using userId, so a sign-in made after
                        // onCreate is seen. A non-empty value opens MainActivity with that serial;
                        // otherwise Login opens. In both cases this screen is finished.
                        SessionManager session = new SessionManager(Cerpublication.this);

                        if (!"".equals(session.getSno())){
                            intent = new Intent(Cerpublication.this, MainActivity.class);
                            intent.putExtra("sno", session.getSno());
                            intent.putExtra("shareMsg", "");
                            startActivity(intent);
                            finish();
                            return true;

                        }
                        else{
                            intent = new Intent(Cerpublication.this, Login.class);
                            startActivity(intent);
                            finish();
                            return true;

                        }

                    case R.id.menublog:
                        drawerLayout.closeDrawer(Gravity.START);
                        intent = new Intent(Cerpublication.this, Regulatoryblog.class);
                        intent.putExtra("sno", userId);
                        intent.putExtra("shareMsg", "");
                        intent.putExtra("listpos", "0");
                        break;

                    case R.id.menunews:
                        drawerLayout.closeDrawer(Gravity.START);
                        intent = new Intent(Cerpublication.this, Newsletter.class);
                        intent.putExtra("sno", userId);
                        intent.putExtra("shareMsg", "");
                        break;

                    // The session is cleared through clear() before returning Home. This screen is
                    // then finished, so it leaves the back stack.
                    case R.id.logout:
                        new SessionManager(Cerpublication.this).clear();
                        intent = new Intent(Cerpublication.this, Home.class);
                        startActivity(intent);
                        finish();
                        return true;

                    // Unknown ids are consumed without any navigation.
                    default:
                        return true;
                }
                startActivity(intent);

                return true;
            }
        });


        navMenuView = findViewById(R.id.nv);

        // Must run after userId is read in onCreate. With an empty id there is no session to end,
        // so the logout item is hidden.
        if(userId.isEmpty()){
            navMenuView.getMenu().findItem(R.id.logout).setVisible(false);

        }
        else {
            navMenuView.getMenu().findItem(R.id.logout).setVisible(true);

        }

        Toolbar toolbar= findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);

        // The title is removed and the up arrow is replaced by the menu icon;
        // onOptionsItemSelected answers a tap on it through android.R.id.home.
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_dehaze_black_24dp);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Created before fetchPublications so the callback has a list to append to.
        publications= new ArrayList<>();

        fetchPublications();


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

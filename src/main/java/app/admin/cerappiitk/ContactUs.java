/*
 * Shows contact details as four underlined text rows, three of which hand off to outside apps: the
 * phone row opens the dialer, the email row opens a mail composer and the address row opens a map
 * app. A side navigation drawer lists the app's main sections. It is locked against swipes and
 * opened only through the toolbar's home button in onOptionsItemSelected. The student number comes
 * from SessionManager rather than from intent extras and is kept in user_id. It decides what the
 * drawer and the menu forward and whether the log-out entry is visible.
 */
package app.admin.cerappiitk;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

public class ContactUs extends AppCompatActivity {
    TextView contactText;
    TextView callText;
    TextView emailText;
    TextView addressText;
    private ActionBarDrawerToggle drawerToggle;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private  SessionManager sessionManager ;
    private String user_id;

    /**
     * Click handler taking the tapped View; closes the drawer at its start edge, the same edge the
     * home button opens.
     */
    public void BackDraw(View view){
        drawerLayout.closeDrawer(Gravity.START);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);


        contactText = findViewById(R.id.contct);
        callText = findViewById(R.id.call);
        emailText = findViewById(R.id.email);
        addressText = findViewById(R.id.address);

        // OR-ing UNDERLINE_TEXT_FLAG into the current paint flags adds underlining and keeps any
        // flags already set, so the rows look like links.
        contactText.setPaintFlags(contactText.getPaintFlags() |
                Paint.UNDERLINE_TEXT_FLAG);

        this.sessionManager = new SessionManager(ContactUs.this);
        // Read once at creation; an empty value means no logged-in user, which later hides the
        // log-out item.
        user_id=sessionManager.getSno();



        drawerLayout= findViewById(R.id.activity_main);
        drawerToggle = new ActionBarDrawerToggle(this,drawerLayout,R.string.Open,R.string.Close);

        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        // With LOCK_MODE_LOCKED_CLOSED the user cannot swipe the drawer open, but openDrawer calls
        // from code still work, and that is how the home button shows it.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        navigationView = findViewById(R.id.nv);



        callText.setPaintFlags(contactText.getPaintFlags() |
                Paint.UNDERLINE_TEXT_FLAG);


        emailText.setPaintFlags(emailText.getPaintFlags() |
                Paint.UNDERLINE_TEXT_FLAG);

        addressText.setPaintFlags(addressText.getPaintFlags() |
                Paint.UNDERLINE_TEXT_FLAG);



        callText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only fills the number into the dialer for the user to confirm, so no
                // call permission is needed.
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:000-555-0100"));
                startActivity(callIntent);
            }
        });


        emailText.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // ACTION_SENDTO with a mailto URI matches only apps that handle mail addresses. If
                // none is installed, startActivity throws ActivityNotFoundException, and the catch
                // swallows it so the tap does nothing.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                emailIntent.setData(Uri.parse("mailto:contact@mail.example"));
                try {
                    startActivity(emailIntent);
                } catch (ActivityNotFoundException e) {
                    // no mail app available; ignore the tap
                }
            }
        });

        addressText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("geo:12.3456,65.4321");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // setPackage limits the view intent to the Google Maps app, so other apps that
                // handle geo URIs are not offered.
                intent.setPackage("com.google.android.apps.maps");
                startActivity(intent);
            }
        });




        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {

                // Each handled entry closes the drawer, starts its screen and returns true to mark
                // the item handled. Only the newsletter and blog screens also get the session
                // number and an empty "shareMsg", and the blog also gets "listpos" as the string
                // "0".
                switch (menuItem.getItemId()) {
                    case R.id.homepage:
                        drawerLayout.closeDrawer(Gravity.START);
                        Intent homeIntent = new Intent(ContactUs.this, Home.class);
                        startActivity(homeIntent);
                        return true;
                    case R.id.cerupdate:
                        drawerLayout.closeDrawer(Gravity.START);
                        Intent intent = new Intent(ContactUs.this,Cerupdates.class);
                        startActivity(intent);
                        return true;

                    case R.id.menunews:
                        drawerLayout.closeDrawer(Gravity.START);
                        Intent newsletterIntent= new Intent(ContactUs.this, Newsletter.class);
                        newsletterIntent.putExtra("sno", user_id);
                        newsletterIntent.putExtra("shareMsg", "");
                        startActivity(newsletterIntent);
                        return true;


                    case R.id.menublog:
                        drawerLayout.closeDrawer(Gravity.START);
                        Intent blogIntent= new Intent(ContactUs.this, Regulatoryblog.class);
                        blogIntent.putExtra("sno", user_id);
                        blogIntent.putExtra("shareMsg", "");
                        blogIntent.putExtra("listpos", "0");
                        startActivity(blogIntent);
                        return true;



                    case R.id.menuodf:
                        drawerLayout.closeDrawer(Gravity.START);
                        // A fresh session is read here instead of user_id, so the choice reflects
                        // the session at tap time. A non-empty number goes to MainActivity with
                        // that number, otherwise the Login screen opens; either way finish() drops
                        // this screen from the back stack.
                        SessionManager session = new SessionManager(ContactUs.this);
                        if(!"".equals(session.getSno())) {
                            Intent i = new Intent(ContactUs.this, MainActivity.class);
                            i.putExtra("sno", session.getSno());
                            i.putExtra("shareMsg", "");
                            startActivity(i);
                            finish();
                            return true;
                        }else{
                            Intent i=new Intent(ContactUs.this,Login.class);
                            startActivity(i);
                            finish();
                            return true;
                        }


                    // Clears the session through clear(), then opens Home. finish() removes this
                    // screen so Back cannot come back to it.
                    case R.id.logout: {
                        new SessionManager(ContactUs.this).clear();
                        Intent i = new Intent(ContactUs.this, Home.class);
                        startActivity(i);
                        finish();
                    }
                    return true;

                    case R.id.newsl:
                        drawerLayout.closeDrawer(Gravity.START);
                        Intent publicationsIntent = new Intent(ContactUs.this, Cerpublication.class);
                        startActivity(publicationsIntent);
                        return true;





                    case R.id.about:
                        drawerLayout.closeDrawer(Gravity.START);
                        Intent aboutIntent = new Intent(ContactUs.this, AboutUs.class);
                        startActivity(aboutIntent);
                        return true;

                    case R.id.cerevents:
                        drawerLayout.closeDrawer(Gravity.START);
                        Intent eventsIntent = new Intent(ContactUs.this, EventsActivity.class);
                        startActivity(eventsIntent);
                        return true;

                    case R.id.contact:

                        // Already on this screen, so the entry only closes the drawer.
                        drawerLayout.closeDrawer(Gravity.START);
                        return true;



                    default:
                        // Unknown items are still reported as handled, so the tap is consumed with
                        // no action.
                        return true;
                }
            }
        });

        // Looks up the same R.id.nv view as navigationView; its menu holds the logout entry
        // toggled below.
        drawerNavigationView = findViewById(R.id.nv);

        // hide/show log out based on the login status of the user.
        if (user_id.isEmpty()) {
            drawerNavigationView.getMenu().findItem(R.id.logout).setVisible(false);

        } else {
            drawerNavigationView.getMenu().findItem(R.id.logout).setVisible(true);

        }





        Toolbar toolbar=findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(null);
        // The home-as-up slot gets a drawer icon, and taps on it arrive in onOptionsItemSelected
        // as android.R.id.home.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_dehaze_black_24dp);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);






    }

    private NavigationView drawerNavigationView;


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        switch (item.getItemId()){
            // The toolbar's home icon opens the locked drawer. The other ids each pick a screen
            // and break to the shared code below, which forwards user_id as "sno", while
            // unrecognised ids go to the superclass.
            case android.R.id.home:
                drawerLayout.openDrawer(Gravity.START);
                return true;
            case R.id.menu_item:
                intent = new Intent(this, Employment.class);
                break;
            case R.id.menu_item1:
                intent=new Intent(this,Create_topic.class);
                break;
            case R.id.menu_item2:
                intent=new Intent(this,Mytopic.class);
                break;
            case R.id.menu_item3:
                intent = new Intent(this,Setting.class);
                break;
            case R.id.menu_item5:
                intent=new Intent(this,MyDiscussions.class);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        intent.putExtra("sno", user_id);
        startActivity(intent);
        return true;

    }
}

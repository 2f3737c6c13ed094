/*
 * Shows a set of newsletter issue cards, each opening its PDF in an external viewer, on a screen
 * with a side navigation drawer and a toolbar. onCreate does all the wiring in order: it reads the
 * session serial number, builds the drawer and its menu handler, hides logout when there is no
 * session, sets up the toolbar, reads the sno and shareMsg extras, then binds nineteen cards to
 * their URIs. Two sno sources coexist: the SessionManager value feeds the blog link and logout
 * visibility, while the launching intent's extra feeds the back icon, OpenCreate and the options
 * menu.
 */
package app.admin.cerappiitk;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

public class Newsletter extends AppCompatActivity {

    /**
     * Root drawer, found by the id activity_main. BackDraw and most navigation cases close it, and
     * only the home case in onOptionsItemSelected opens it.
     */
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private NavigationView navigationView;
    /**
     * Looked up with the same id as navigationView, so both fields refer to the one drawer menu.
     * This one is used only to set the visibility of the logout item.
     */
    private NavigationView sideNavigationView;

    /**
     * Assigned from the shareMsg extra near the end of onCreate. The blog case reads it only when
     * its item is tapped, so it sees that value even though the listener is registered earlier. It
     * is null when the extra is absent.
     */
    private String shareMessage;
    /**
     * Serial number read from SessionManager in onCreate. An empty string here hides the logout
     * item.
     */
    private String userSno;
    private SessionManager sessionManager;

    /**
     * Public with a single View parameter, so it can be named by an android:onClick attribute in
     * the layout. It only closes the start-side drawer.
     */
    public void BackDraw(View view){
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    /**
     * Forwards the sno extra of the intent that started this screen, not the session value, to
     * Create_topic. The launching intent must carry extras, because getExtras is dereferenced
     * directly.
     */
    public  void OpenCreate(View view) {
        Intent i = new Intent(this, Create_topic.class);
        Bundle extras = getIntent().getExtras();
        i.putExtra("sno", extras.getString("sno"));
        startActivity(i);
    }

    /**
     * Opens a fixed web address in whichever app handles ACTION_VIEW for it. This screen stays on
     * the back stack.
     */
    public void Openweb(View view){
        Uri webpage = Uri.parse("https://institute.example/");
        Intent intent=new Intent(Intent.ACTION_VIEW,webpage);
        startActivity(intent);
    }
    /**
     * One card per issue: volumes one to four have four issues each and volume five has three,
     * nineteen in all. Each is bound in onCreate to a listener that opens its own PDF.
     */
    private CardView volume1Issue1Card;
    private CardView volume1Issue2Card;
    private CardView volume1Issue3Card;
    private CardView volume1Issue4Card;
    private CardView volume2Issue1Card;
    private CardView volume2Issue2Card;
    private CardView volume2Issue3Card;
    private CardView volume2Issue4Card;

    private CardView volume3Issue1Card;
    private CardView volume3Issue2Card;
    private CardView volume3Issue3Card;
    private CardView volume3Issue4Card;

    private CardView volume4Issue1Card;
    private CardView volume4Issue2Card;
    private CardView volume4Issue3Card;
    private CardView volume4Issue4Card;

    private CardView volume5Issue1Card;
    private CardView volume5Issue2Card;
    private CardView volume5Issue3Card;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newsletter);

        sessionManager = new SessionManager(this);
        userSno = sessionManager.getSno();

        drawerLayout = findViewById(R.id.activity_main);

        // The toggle is registered as a drawer listener so it tracks the drawer's open state, and
        // syncState aligns its indicator with that state. Opening is done by hand in
        // onOptionsItemSelected, not through the toggle.
        drawerToggle = new ActionBarDrawerToggle(
                this,
                drawerLayout,
                R.string.Open,
                R.string.Close
        );
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        // Locked closed, so swiping from the edge does nothing. openDrawer from the home button
        // still works, because lock mode only blocks user gestures.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        navigationView = findViewById(R.id.nv);
        // Cases that break share the single startActivity after the switch. Cases that return true
        // either launch and finish on their own or do nothing. The break path does not finish this
        // screen, so Back returns here.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                Intent intent;
                switch (menuItem.getItemId()) {
                    // Tapping this screen's own item only closes the drawer.
                    case R.id.menunews:
                        drawerLayout.closeDrawer(GravityCompat.START);
                        return true;


                    case R.id.homepage:{
                        drawerLayout.closeDrawer(GravityCompat.START);
                        intent = new Intent(Newsletter.this, Home.class);
                        break;
                    }

                    // A non-empty session sno sends the user to MainActivity with that sno and an
                    // empty shareMsg; otherwise the user goes to Login. Both paths finish this
                    // screen, so Back does not return to it.
                    case R.id.menuodf: {
                        drawerLayout.closeDrawer(GravityCompat.START);
                        // check for logged in user
                        SessionManager sm = new SessionManager(Newsletter.this);

                        // The comparison starts from the literal, so a null from getSno does not
                        // throw. A null counts as non-empty and takes the MainActivity path.
                        if(!"".equals(sm.getSno()))
                        {
                            Intent i = new Intent(Newsletter.this, MainActivity.class);
                            i.putExtra("sno", sm.getSno());
                            i.putExtra("shareMsg","");
                            startActivity(i);
                            finish();
                            return true;
                        }

                        Intent i = new Intent(Newsletter.this, Login.class);
                        startActivity(i);
                        finish();
                        return true;
                    }

                   case R.id.cerupdate:{
                        drawerLayout.closeDrawer(GravityCompat.START);
                       intent = new Intent(Newsletter.this, Cerupdates.class);
                       break;
                   }

                    case R.id.cerevents: {
                        drawerLayout.closeDrawer(GravityCompat.START);
                        intent = new Intent(Newsletter.this, EventsActivity.class);
                        break;
                    }

                    case R.id.newsl:{
                        drawerLayout.closeDrawer(GravityCompat.START);
                        intent = new Intent(Newsletter.this, Cerpublication.class);
                        break;
                    }

                    case R.id.about:{
                        intent = new Intent(Newsletter.this, AboutUs.class);
                        break;
                    }
                    case R.id.contact:{
                        drawerLayout.closeDrawer(GravityCompat.START);
                        intent = new Intent(Newsletter.this, ContactUs.class);
                        break;
                    }
                    // Calls clear on a new SessionManager, opens Home and finishes this screen,
                    // rather than closing the drawer and staying.
                    case R.id.logout:{
                        SessionManager sm = new SessionManager(Newsletter.this);
                        sm.clear();
                        intent = new Intent(Newsletter.this, Home.class);
                        startActivity(intent);
                        finish();
                        return true;
                    }
                    // Passes the session sno (userSno), the shareMsg value held in shareMessage,
                    // and the list position as the string "0".
                    case R.id.menublog: {
                        drawerLayout.closeDrawer(GravityCompat.START);
                        intent = new Intent(Newsletter.this, Regulatoryblog.class);
                        intent.putExtra("sno", userSno);
                        intent.putExtra("shareMsg",shareMessage);
                        intent.putExtra("listpos","0");
                        break;
                    }


                    // Unknown item ids are consumed without navigating anywhere.
                    default:
                        return true;
                }

                // Every case that reaches this line assigned intent before its break, so intent is
                // always set here.
                startActivity(intent);
                return true;
            }
        });

        sideNavigationView = findViewById(R.id.nv);

        // An empty session sno hides logout and any other value shows it. This runs once per
        // onCreate, so a session change while the screen is open does not update the item.
        if (userSno.isEmpty()) {
            sideNavigationView.getMenu().findItem(R.id.logout).setVisible(false);
        }
        else {
            sideNavigationView.getMenu().findItem(R.id.logout).setVisible(true);
        }


        ImageView backButton = findViewById(R.id.backidtool);
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        // The toolbar becomes the action bar, so its navigation button reports android.R.id.home
        // to onOptionsItemSelected. The indicator is swapped for the menu icon and the title is
        // cleared.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(null);//app name off
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_dehaze_black_24dp);//icon
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        // Taken from the intent extra, separately from userSno, and final so the back icon's
        // listener can capture it. If the extra is missing, Home receives a null sno.
        final String sno = intent.getStringExtra("sno");
        shareMessage = intent.getStringExtra("shareMsg");


        ImageView backIcon = findViewById(R.id.newsback);

        // The back icon opens Home with the intent's sno and finishes this screen, so the screen
        // does not stay on the back stack.
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Newsletter.this, Home.class);
                intent.putExtra("sno",sno);
                startActivity(intent);
                finish();
            }
        });

        // Every card must be found before its listener is set. An id missing from the layout would
        // leave that field null.
        this.volume1Issue1Card = findViewById(R.id.v1issue1);
        this.volume1Issue2Card = findViewById(R.id.v1issue2);
        this.volume1Issue3Card = findViewById(R.id.v1issue3);
        this.volume1Issue4Card = findViewById(R.id.v1issue4);
        this.volume2Issue1Card = findViewById(R.id.v2issue1);
        this.volume2Issue2Card = findViewById(R.id.v2issue2);
        this.volume2Issue3Card = findViewById(R.id.v2issue3);
        this.volume2Issue4Card = findViewById(R.id.v2issue4);
        this.volume3Issue1Card = findViewById(R.id.v3issue1);
        this.volume3Issue2Card = findViewById(R.id.v3issue2);
        this.volume3Issue3Card = findViewById(R.id.v3issue3);
        this.volume3Issue4Card = findViewById(R.id.v3issue4);
        this.volume4Issue1Card = findViewById(R.id.v4issue1);
        this.volume4Issue2Card = findViewById(R.id.v4issue2);
        this.volume4Issue3Card = findViewById(R.id.v4issue3);
        this.volume4Issue4Card = findViewById(R.id.v4issue4);
        this.volume5Issue1Card = findViewById(R.id.v5issue1);
        this.volume5Issue2Card = findViewById(R.id.v5issue2);
        this.volume5Issue3Card = findViewById(R.id.v5issue3);

        // Each card builds an ACTION_VIEW intent for its own PDF URI and leaves fetching and
        // display to an installed app, with this screen staying underneath. Adding an issue takes
        // a layout card, a field, a findViewById call and a listener like these.
        volume5Issue3Card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse(
                        "https://institute.example/newsletters/regulatory_insights/Volume05_Issue03.pdf");

                Intent slide = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(slide);


            }
        });
        volume5Issue2Card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse(
                        "https://institute.example/newsletters/regulatory_insights/Volume05_Issue02.pdf");

                Intent slide = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(slide);


            }
        });
        volume5Issue1Card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse(
                        "https://institute.example/newsletters/regulatory_insights/Volume05_Issue01.pdf");

                Intent slide = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(slide);


            }
        });

        volume4Issue4Card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse(
                        "https://institute.example/newsletters/regulatory_insights/Volume04_Issue04.pdf");

                Intent slide = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(slide);


            }
        });
        volume4Issue3Card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse(
                        "https://institute.example/newsletters/regulatory_insights/Volume04_Issue03.pdf");

                Intent slide = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(slide);


            }
        });
        volume4Issue2Card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse(
                        "https://institute.example/newsletters/regulatory_insights/Volume04_Issue02.pdf");

                Intent slide = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(slide);


            }
        });
        volume4Issue1Card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse(
                        "https://institute.example/newsletters/regulatory_insights/Volume04_Issue01.pdf");

                Intent slide = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(slide);


            }
        });

        volume3Issue4Card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse(
                        "https://institute.example/newsletters/regulatory_insights/Volume03_Issue04.pdf");

                Intent slide = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(slide);


            }
        });
        volume3Issue3Card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse(
                        "https://institute.example/newsletters/regulatory_insights/Volume03_Issue03.pdf");

                Intent slide = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(slide);


            }
        });
        volume3Issue2Card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse(
                        "https://institute.example/newsletters/regulatory_insights/Volume03_Issue02.pdf");

                Intent slide = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(slide);


            }
        });
        volume3Issue1Card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse(
                        "https://institute.example/newsletters/regulatory_insights/Volume03_Issue01.pdf");

                Intent slide = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(slide);


            }
        });
        volume1Issue1Card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse(
                        "https://institute.example/newsletters/regulatory_insights/Volume01_Issue01.pdf");

                Intent slide = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(slide);

            }
        });
        volume1Issue2Card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse(
                        "https://institute.example/newsletters/regulatory_insights/Volume01_Issue02.pdf");

                Intent slide = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(slide);

            }
        });
        volume1Issue3Card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse(
                        "https://institute.example/newsletters/regulatory_insights/Volume01_Issue03.pdf");

                Intent slide = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(slide);

            }
        });
        volume1Issue4Card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse(
                        "https://institute.example/newsletters/regulatory_insights/Volume01_Issue04.pdf");

                Intent slide = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(slide);

            }
        });

        volume2Issue1Card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse(
                        "https://institute.example/newsletters/regulatory_insights/Volume02_Issue01.pdf");

                Intent slide = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(slide);

            }
        });
        volume2Issue2Card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse(
                        "https://institute.example/newsletters/regulatory_insights/Volume02_Issue02.pdf");

                Intent slide = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(slide);

            }
        });
        volume2Issue3Card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse(
                        "https://institute.example/newsletters/regulatory_insights/Volume02_Issue03.pdf");

                Intent slide = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(slide);

            }
        });
        volume2Issue4Card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse(
                        "https://institute.example/newsletters/regulatory_insights/Volume02_Issue04.pdf");

                Intent slide = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(slide);

            }
        });

    }



    /**
     * The home case opens the drawer, which works despite the lock. The other two cases forward
     * the launching intent's sno to Employment or Setting, so that intent must carry extras.
     * Unhandled ids go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case R.id.menu_item:{
                Intent i = new Intent(this, Employment.class);
                Bundle extras = getIntent().getExtras();
                i.putExtra("sno", extras.getString("sno"));
                startActivity(i);
                return true;
            }
            case android.R.id.home:{
                drawerLayout.openDrawer(GravityCompat.START);
                return true;
            }
            case R.id.menu_item3:{
                Intent i = new Intent(this, Setting.class);
                Bundle extras = getIntent().getExtras();
                i.putExtra("sno", extras.getString("sno"));
                startActivity(i);
                return true;
            }


            default:
                return super.onOptionsItemSelected(item);
        }
    }
}

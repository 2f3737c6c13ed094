/*
 * Opens the RM web page in an external browser as soon as the screen is created, then builds a
 * three-tab pager, a locked navigation drawer and a notice dialog shown until acknowledged. The
 * logged-in serial number comes from SessionManager rather than from the intent; it is passed as
 * "sno" to several launched screens and decides whether the drawer shows a logout entry. Tabs and
 * pages are linked both ways: the pager listener moves the tab strip and the tab listener moves
 * the pager. The dialog's acknowledged flag is stored through SessionManager, so once set it holds
 * on later launches.
 */
package app.admin.cerappiitk;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

public class RMActivity extends AppCompatActivity {

    /**
     * Underlined in onCreate with the paint flag so the text looks like a link.
     */
    TextView rmText;
    TabLayout tabLayout;
    ViewPager viewPager;
    /**
     * Locked closed in onCreate, so swiping cannot open it; it opens only from the toolbar home
     * button and closes through BackDraw or the item handlers.
     */
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private NavigationView navigationView,drawerNavigationView;
    private SessionManager sessionManager;
    private String serialNumber;
    /**
     * Click handler that closes the drawer on the start edge.
     */
    public void BackDraw(View view)
    {
        drawerLayout.closeDrawer(Gravity.START);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_r_m);
        // startActivity only queues the launch, so onCreate carries on building the views below
        // while the browser opens over this screen.
        Uri uri=Uri.parse("https://portal.example/RM");
        Intent browserIntent=new Intent(Intent.ACTION_VIEW,uri);
        startActivity(browserIntent);
        tabLayout= findViewById(R.id.tabLayout);
        viewPager= findViewById(R.id.viewPager);

        // The three tabs are added in a fixed order, and the page count given to TabPagerAdapter
        // is read from the tab strip, so adding or removing a tab here changes how many pages the
        // adapter is told to supply.
        TabLayout.Tab agendaTab = tabLayout.newTab();
        agendaTab.setText("Agenda");
        tabLayout.addTab(agendaTab);
        TabLayout.Tab itineraryTab = tabLayout.newTab();
        itineraryTab.setText("Program Itinerary");
        tabLayout.addTab(itineraryTab);
        TabLayout.Tab presentationsTab = tabLayout.newTab();
        presentationsTab.setText("Presentations");
        tabLayout.addTab(presentationsTab);

        TabPagerAdapter adapter=new TabPagerAdapter(this,getSupportFragmentManager(),tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Swiping the pager updates the selected tab; the tab listener below handles the opposite
        // direction, tab taps moving the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // keep the pager in step with the selected tab
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });

        sessionManager = new SessionManager(this);
        // An empty serial number is treated as logged out: the logout item is hidden below and the
        // ODF drawer entry sends the user to Login.
        serialNumber = sessionManager.getSno();

        rmText=findViewById(R.id.rmtxt);
        rmText.setPaintFlags(rmText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        drawerLayout=findViewById(R.id.activity_main);
        // The toggle is registered as a drawer listener and synced so its indicator state matches
        // whether the drawer is open.
        drawerToggle=new ActionBarDrawerToggle(this,drawerLayout,R.string.Open,R.string.Close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        // Locking closed only blocks gestures; openDrawer in onOptionsItemSelected still opens the
        // drawer.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        navigationView=findViewById(R.id.nv);

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                Intent intent;
                // Cases that break share the startActivity after the switch; cases that return
                // have already launched what they need, and the default returns true without
                // launching anything.
                switch (item.getItemId()) {
                    case R.id.menunews:
                        drawerLayout.closeDrawer(Gravity.START);
                        intent = new Intent(RMActivity.this, Newsletter.class);
                        intent.putExtra("sno",serialNumber);
                        intent.putExtra("shareMsg", "");
                        break;
                    case R.id.menublog:
                        drawerLayout.closeDrawer(Gravity.START);
                        intent = new Intent(RMActivity.this, Regulatoryblog.class);
                        intent.putExtra("sno",serialNumber);
                        intent.putExtra("shareMsg", "");
                        // Regulatoryblog parses "listpos" with Integer.parseInt, so it must be a
                        // numeric string; "0" scrolls the blog list to its first row.
                        intent.putExtra("listpos","0");
                        break;
                    case R.id.menuodf:
                        drawerLayout.closeDrawer(Gravity.START);
                        // Builds a fresh SessionManager instead of using serialNumber, so a login
                        // or logout since onCreate is reflected. In both branches this activity is
                        // finished after the launch, so Back does not return here.
                        SessionManager session= new SessionManager(RMActivity.this);
                        if(!"".equals(session.getSno())){
                            intent = new Intent(RMActivity.this, MainActivity.class);
                            intent.putExtra("sno",session.getSno());
                            intent.putExtra("shareMsg", "");
                            startActivity(intent);
                            finish();
                            return true;
                        } else{
                            intent = new Intent(RMActivity.this, Login.class);
                        }
                        startActivity(intent);
                        finish();
                       return true;
                    case R.id.logout:
                        // Clears the stored session and finishes this screen before opening Home,
                        // which is started without a "sno" extra.
                        session= new SessionManager(RMActivity.this);
                        session.clear();
                        intent = new Intent(RMActivity.this, Home.class);
                        startActivity(intent);
                        finish();
                        return true;

                    // About, contact, updates, home, publications and events are opened without a
                    // "sno" extra, unlike news and blog.
                    case R.id.about:
                        drawerLayout.closeDrawer(Gravity.START);
                        intent = new Intent(RMActivity.this, AboutUs.class);
                        break;
                    case R.id.contact:
                        drawerLayout.closeDrawer(Gravity.START);
                        intent = new Intent(RMActivity.this, ContactUs.class);
                        break;
                    case R.id.cerupdate:
                        drawerLayout.closeDrawer(Gravity.START);
                        intent = new Intent(RMActivity.this, Cerupdates.class);
                        break;
                    case R.id.homepage:
                        drawerLayout.closeDrawer(Gravity.START);
                        intent = new Intent(RMActivity.this, Home.class);
                        break;
                    case R.id.newsl:
                        drawerLayout.closeDrawer(Gravity.START);
                        intent = new Intent(RMActivity.this, Cerpublication.class);

                        break;

                    case R.id.cerevents:
                        drawerLayout.closeDrawer(Gravity.START);
                        intent = new Intent(RMActivity.this, EventsActivity.class);
                        break;

                    default:
                        return true;
                }
                startActivity(intent);
                return true;
            }
        });
        // Looks up the same view as navigationView (both R.id.nv); the logout item is visible only
        // when a serial number is stored.
        drawerNavigationView=findViewById(R.id.nv);
        if(serialNumber.isEmpty())
        {
            drawerNavigationView.getMenu().findItem(R.id.logout).setVisible(false);
        }
        else
        {
            drawerNavigationView.getMenu().findItem(R.id.logout).setVisible(true);
        }
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_dehaze_black_24dp);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The dialog is built on every creation; the stored flag below decides whether it is
        // actually shown.
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        final ViewGroup viewGroup = findViewById(android.R.id.content);
        final View dialogView = LayoutInflater.from(this).inflate(R.layout.rm_dialogbox, viewGroup, false);
        Button button = dialogView.findViewById(R.id.buttonOk);

        alertDialogBuilder.setView(dialogView);

        final AlertDialog alertDialog = alertDialogBuilder.create();

        // the notice is shown until it has been acknowledged once
        String data = sessionManager.getRmAlert();
        // Any stored value other than "1", including an empty one, shows the dialog. Only the OK
        // button writes "1", so closing the dialog another way, such as with Back, leaves the flag
        // unset and the notice appears again on the next launch.
        if(data.equals("1"))
        {
            Log.v("alert data",data);
        }
        else
        {
            alertDialog.show();
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                sessionManager.setRmAlert("1");
            }
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        switch (item.getItemId()) {
            // The home button is the toolbar menu icon set in onCreate and is the only path here
            // that opens the locked drawer.
            case android.R.id.home:
                drawerLayout.openDrawer(Gravity.START);
                return true;
            // Each menu case passes the session's serialNumber as "sno" and breaks to the shared
            // launch after the switch; other ids go to the superclass.
            case R.id.menu_item:

                intent=new Intent(this,Employment.class);
                intent.putExtra("sno",serialNumber);

                break;
            case R.id.menu_item1:
                intent=new Intent(this,Create_topic.class);
                intent.putExtra("sno",serialNumber);
                break;
            case R.id.menu_item2:

                intent=new Intent(this,Mytopic.class);
                intent.putExtra("sno",serialNumber);

                break;
            case R.id.menu_item3:
                intent=new Intent(this,Setting.class);
                intent.putExtra("sno",serialNumber);

                break;
            case R.id.menu_item5:

                intent=new Intent(this,MyDiscussions.class);
                intent.putExtra("sno",serialNumber);

                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        startActivity(intent);
        return true;

    }
}

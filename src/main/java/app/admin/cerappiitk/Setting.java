/*
 * Shows the stored rm_login value on a switch and writes the new value through SessionManager the
 * moment the user flips it, so there is no separate save step. The toolbar menu and OpenHome pass
 * the sno from the starting intent on to the next screen, as the other forum screens do.
 */
package app.admin.cerappiitk;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

/**
 * Settings screen. Its one setting is rm_login: "1" makes Login open Home and the RM web page
 * after signing in, "0" opens the forum.
 */
public class Setting extends AppCompatActivity {
    SwitchCompat rmLoginSwitch;
    private SessionManager sessionManager;

    /**
     * Public void (View), the shape android:onClick needs. It opens MainActivity with this
     * screen's sno.
     */
    public void OpenHome(View view) {
        Intent intent = new Intent(this, MainActivity.class);
        // Needs extras on the starting intent. getExtras() returns null otherwise, and this call
        // throws.
        intent.putExtra("sno", getIntent().getExtras().getString("sno"));
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(null);

        // One instance per activity; both the read below and the listener's writes go through it.
        sessionManager = new SessionManager(this);

        rmLoginSwitch = findViewById(R.id.rm_login_switch);
        // Set before the listener, so showing the stored value writes nothing.
        rmLoginSwitch.setChecked(sessionManager.getRmLogin().equals("1"));
        rmLoginSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Runs on every change, including changes made in code after this point.
                sessionManager.setRmLogin(isChecked ? "1" : "0");
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_item, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        int id = item.getItemId();
        // Same routing as the other screens, and each case forwards sno. menu_item3 starts another
        // Setting on top of this one.
        switch (id) {
            case R.id.menu_item:
                intent = new Intent(this, Employment.class);
                intent.putExtra("sno", getIntent().getExtras().getString("sno"));
                startActivity(intent);
                return true;
            case R.id.menu_item1:
                intent = new Intent(this, Create_topic.class);
                intent.putExtra("sno", getIntent().getExtras().getString("sno"));
                startActivity(intent);
                return true;
            case R.id.menu_item2:
                intent = new Intent(this, Mytopic.class);
                intent.putExtra("sno", getIntent().getExtras().getString("sno"));
                startActivity(intent);
                return true;
            case R.id.menu_item3:
                intent = new Intent(this, Setting.class);
                intent.putExtra("sno", getIntent().getExtras().getString("sno"));
                startActivity(intent);
                return true;
            case R.id.menu_item5:
                intent = new Intent(this, MyDiscussions.class);
                intent.putExtra("sno", getIntent().getExtras().getString("sno"));
                startActivity(intent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}

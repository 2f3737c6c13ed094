/*
 * Offers a conference hub screen whose three buttons open the international, national and
 * presentation screens, while its toolbar menu opens five other screens. The student number
 * arrives as the "sno" extra of the launching intent. onCreate copies it into studentId for the
 * button listeners, whereas OpenHome and the menu handler read it again from the intent each time,
 * so both routes forward the same value. The screen must be started with extras holding "sno", or
 * creation fails with an exception.
 */
package app.admin.cerappiitk;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class Conference extends AppCompatActivity {
    Button confIntButton;
    Button confNatButton;
    Button presentationsButton;

    private String studentId;



    /**
     * Click handler taking the tapped View; returns to MainActivity and passes on the "sno" extra
     * this screen was started with.
     */
    public void OpenHome(View view){
        Intent intent = new Intent(Conference.this, MainActivity.class);
        Bundle bundle = getIntent().getExtras();
        intent.putExtra("sno", bundle.getString("sno"));
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conference);
        Toolbar toolbar=findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(null);

        // Read once here so the three listeners below can capture it; without an extras bundle
        // getExtras() returns null and this line throws.
        studentId =  getIntent().getExtras().getString("sno");

        confIntButton = findViewById(R.id.button1);
        // All three listeners follow one pattern: build an explicit intent for the target screen,
        // attach studentId as "sno" and start it, leaving this screen on the back stack.
        confIntButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Conference.this, ConfInt.class);
                intent.putExtra("sno", studentId);
                startActivity(intent);
            }
        });

        confNatButton = findViewById(R.id.button2);
        confNatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Conference.this, ConfNat.class);
                intent.putExtra("sno", studentId);
                startActivity(intent);
            }
        });

        presentationsButton = findViewById(R.id.button3);
        presentationsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Conference.this, Presentations.class);
                intent.putExtra("sno", studentId);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_item, menu);
        // The shared menu_item entries are inflated before super runs, and super's result decides
        // whether the menu is shown.
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        // Five item ids each pick a target screen and copy the "sno" extra into it, and only those
        // cases reach startActivity below; any other id goes to the superclass unhandled.
        switch (item.getItemId()){
            case R.id.menu_item:
                intent = new Intent(this, Employment.class);
                Bundle bundle = getIntent().getExtras();
                intent.putExtra("sno", bundle.getString("sno"));
                break;
            case R.id.menu_item1:
                intent=new Intent(this,Create_topic.class);
                bundle = getIntent().getExtras();
                intent.putExtra("sno", bundle.getString("sno"));
                break;
            case R.id.menu_item2:
                intent=new Intent(this,Mytopic.class);
                bundle = getIntent().getExtras();
                intent.putExtra("sno", bundle.getString("sno"));
                break;
            case R.id.menu_item3:
                intent = new Intent(this,Setting.class);
                bundle = getIntent().getExtras();
                intent.putExtra("sno", bundle.getString("sno"));
                break;
            case R.id.menu_item5:
                intent=new Intent(this,MyDiscussions.class);
                bundle = getIntent().getExtras();
                intent.putExtra("sno", bundle.getString("sno"));
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        startActivity(intent);
        return true;

    }
}

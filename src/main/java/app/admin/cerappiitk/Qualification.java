/*
 * Shows a qualification screen where ticking one of five checkboxes opens a matching detail
 * screen, and a button opens the key-skills screen. Each launch carries the "sno" extra that this
 * activity itself received. onCreate reads "sno" once into serialNumber and wires the listeners,
 * while OpenHome and the options menu re-read it from the launching intent. The activity must
 * therefore be started with an extras bundle, because getExtras() returns null otherwise and every
 * one of these reads would fail. The toolbar menu sends the user to five other screens with the
 * same extra.
 */
package app.admin.cerappiitk;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class Qualification extends AppCompatActivity {
    /**
     * Copy of the "sno" extra taken in onCreate; each checkbox and button handler forwards it
     * unchanged as the "sno" extra of the screen it starts.
     */
    private String serialNumber;
    Button keySkillsButton;
    CheckBox graduateCheck,masterCheck,doctorateCheck,postDoctorateCheck,othersCheck;
    /**
     * Returns to MainActivity, reading "sno" straight from the launching intent rather than from
     * serialNumber; both hold the same value as long as the intent's extras are unchanged.
     */
    public void OpenHome(View view)
    {
        Intent intent=new Intent(this,MainActivity.class);
        intent.putExtra("sno",getIntent().getExtras().getString("sno"));
        startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qualification);
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(null);
        serialNumber = getIntent().getExtras().getString("sno");
        graduateCheck = findViewById(R.id.ck1);
        masterCheck = findViewById(R.id.ck2);
        doctorateCheck = findViewById(R.id.ck3);
        postDoctorateCheck = findViewById(R.id.ck4);
        othersCheck = findViewById(R.id.ck5);
        keySkillsButton = findViewById(R.id.button);
        // isChecked is read after the click has toggled the box, so only a change from unticked to
        // ticked starts the detail screen; clearing a box starts nothing. The four listeners below
        // follow the same pattern with their own target screens.
        graduateCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = ((CheckBox) v).isChecked();
                if (checked) {
                    Intent graduate = new Intent(Qualification.this, Graduate.class);
                    graduate.putExtra("sno", serialNumber);
                    startActivity(graduate);
                }
            }
        });
        masterCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = ((CheckBox) v).isChecked();
                if (checked) {
                    Intent master = new Intent(Qualification.this, Master.class);
                    master.putExtra("sno", serialNumber);
                    startActivity(master);
                }
            }
        });
        doctorateCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = ((CheckBox) v).isChecked();
                if (checked) {
                    Intent doctorate = new Intent(Qualification.this, Doctorate.class);
                    doctorate.putExtra("sno", serialNumber);
                    startActivity(doctorate);
                }
            }
        });
        postDoctorateCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = ((CheckBox) v).isChecked();
                if (checked) {
                    Intent postdoctorate = new Intent(Qualification.this, Post_Doctorate.class);
                    postdoctorate.putExtra("sno", serialNumber);
                    startActivity(postdoctorate);
                }
            }
        });
        othersCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = ((CheckBox) v).isChecked();
                if (checked) {
                    Intent others = new Intent(Qualification.this, Others.class);
                    others.putExtra("sno", serialNumber);
                    startActivity(others);
                }
            }
        });
        // Unlike the checkboxes, this button launches every time, whichever boxes are ticked.
        keySkillsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent keyskills = new Intent(Qualification.this, KeySkills.class);
                keyskills.putExtra("sno", serialNumber);
                startActivity(keyskills);
            }
        });
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Fills the toolbar with the menu_item resource; the items it defines are handled in
        // onOptionsItemSelected below.
        inflater.inflate(R.menu.menu_item, menu);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)    {
        Intent intent;
        // Each recognised item builds its Intent and breaks, so the single startActivity after the
        // switch runs exactly once; an unrecognised id goes to the superclass and nothing is
        // launched here.
        switch (item.getItemId()) {
            case R.id.menu_item:
                intent=new Intent(this,Employment.class);
                // Re-reads "sno" from the launching intent rather than using serialNumber, so this
                // also throws if the activity was started without extras.
                intent.putExtra("sno",getIntent().getExtras().getString("sno"));
                break;

            case R.id.menu_item1:

                intent=new Intent(this,Create_topic.class);
                intent.putExtra("sno",getIntent().getExtras().getString("sno"));
                break;
            case R.id.menu_item2:
                intent=new Intent(this,Mytopic.class);
                intent.putExtra("sno",getIntent().getExtras().getString("sno"));
                break;
            case R.id.menu_item3:
                intent=new Intent(this,Setting.class);
                intent.putExtra("sno",getIntent().getExtras().getString("sno"));

                break;
            case R.id.menu_item5:
                intent=new Intent(this,MyDiscussions.class);
                intent.putExtra("sno",getIntent().getExtras().getString("sno"));

                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        startActivity(intent);
        return true;
    }
}

package com.valtevel.woworker.ui.maintenance;

import android.content.Intent;
import android.os.Bundle;

import com.valtevel.woworker.BaseActivity;

import app.company.LogoFragment;

import strings.StringDecoder;

/**
 * Static flag holds the maintenance state for the whole process, so it survives this screen and
 * resets only when the process restarts.
 */
public class MaintenanceActivity extends BaseActivity {

    // Members
    private static boolean maintenanceActive;

    // Overrides
    @Override
    public void onBackPressed() {
        // Back does not close this screen: it starts a new-task intent built from decoded strings
        // instead of calling the default back behaviour.
        Intent intent = new Intent(StringDecoder.decode(-404302285656684L));
        intent.addCategory(StringDecoder.decode(-404143371866732L));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String message = StringDecoder.decode(-404332350427756L);
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // Once extras exist, this replaces the default message even when the key is
                // absent, so the fragment may receive null.
                message = bundle.getString(StringDecoder.decode(-404336645395052L));
            }
        }

        if (savedInstanceState == null) {
            // Create a new Fragment to be placed in the activity layout
            LogoFragment logoFragment = LogoFragment.newInstance(message);
            // Added to android.R.id.content directly, so no layout is inflated for this screen; a
            // recreated activity keeps its restored fragment.
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(android.R.id.content, logoFragment)
                    .commit();
        }
    }


    // Statics
    public static boolean getMaintenanceActive(){
        return maintenanceActive;
    }

    public static void setMaintenanceActive(boolean active){
        maintenanceActive = active;
    }
}

/*
 * Shows the app's version name and an about page whose HTML comes from the Realtime Database node
 * other/info. A stylesheet link is put before the HTML body, and the page loads with the assets
 * folder as its base URL, so style-about.css is read from the app's assets. The listener attached
 * in onCreate is removed in onDestroy.
 */
package fkip.uhamka.tadarus.Activities;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import fkip.uhamka.tadarus.R;

public class InfoApp extends BaseActivity {

    private DatabaseReference mDatabase;
    private ValueEventListener postListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_app);

        initToolbar(getResources().getColor(R.color.primary), "Informasi Aplikasi", "up");

        final WebView webView = findViewById(R.id.webInfo);
        TextView versi = findViewById(R.id.versi);
        String ver = "";
        // If the package lookup fails, the version stays empty and the label reads just "versi ".
        try {
            ver = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        versi.setText("versi " + ver);

        mDatabase = FirebaseDatabase.getInstance().getReference("other/info");
        postListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                String css = "<link rel=\"stylesheet\" type=\"text/css\" href=\"style-about.css\" />";
                // A missing node gives null, and the page then shows no text.
                String body = dataSnapshot.getValue(String.class);
                String html = css + (body == null ? "" : body);

                webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null);

                // The progress bar is hidden on both success and error, so it goes away after the
                // first response of either kind.
                findViewById(R.id.progressbar).setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                findViewById(R.id.progressbar).setVisibility(View.GONE);
                Toast.makeText(InfoApp.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        };
        // The listener stays attached until the screen is destroyed, so each change to the node
        // reloads the page.
        mDatabase.addValueEventListener(postListener);
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy so no later callback reaches this screen's views.
        mDatabase.removeEventListener(postListener);
        super.onDestroy();
    }
}

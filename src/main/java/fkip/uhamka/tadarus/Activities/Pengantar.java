/*
 * Shows a page of HTML stored at other/pengantar in a WebView under a fixed toolbar title. A value
 * listener reloads the page on every change, each time prefixing a link to style.css from the app
 * assets. The listener is removed in onDestroy.
 */
package fkip.uhamka.tadarus.Activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import fkip.uhamka.tadarus.R;

public class Pengantar extends BaseActivity {

    private DatabaseReference reference;
    private ValueEventListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pengantar);
        initToolbar(getResources().getColor(R.color.primary), "Pengantar Dekan", "up");

        final WebView webView = findViewById(R.id.webpengantar);

        reference = FirebaseDatabase.getInstance().getReference("other/pengantar");
        // Fires with the current value and again on each change, so an edit in the database
        // redraws the open page.
        listener = reference.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        String s = dataSnapshot.getValue(String.class);
                        // If the node is missing, getValue returns null and the page shows no text.
                        String assetCss = "<link rel=\"stylesheet\" type=\"text/css\" href=\"style.css\" />" + (s == null ? "" : s);

                        // The asset base URL lets the relative style.css link load from the app's
                        // assets folder.
                        webView.loadDataWithBaseURL("file:///android_asset/", assetCss, "text/html", "UTF-8", null);
                        findViewById(R.id.progressbar).setVisibility(View.GONE);

                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        // On failure the spinner is hidden and the error message is shown; the
                        // WebView keeps whatever it last loaded.
                        findViewById(R.id.progressbar).setVisibility(View.GONE);
                        Toast.makeText(Pengantar.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Detaches the listener so that no further reloads reach this screen after it is gone.
        reference.removeEventListener(listener);
        super.onDestroy();
    }
}

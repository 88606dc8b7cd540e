package jio.music.freenew.song.download.jiosaavn.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import jio.music.freenew.song.download.jiosaavn.R;

/**
 * Says that the version in the "newversion" extra is out, with a button to the app's store page.
 */
public class AppUpdaterActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_updater);
        TextView updateMessage = findViewById(R.id.update_message);
        // A missing extra shows the text "null" in the message.
        updateMessage.setText("Version " + getIntent().getStringExtra("newversion") + " is out.");
        findViewById(R.id.update_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the store link from this app's own package name. With no app to handle
                // ACTION_VIEW, startActivity throws ActivityNotFoundException.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        });
    }
}

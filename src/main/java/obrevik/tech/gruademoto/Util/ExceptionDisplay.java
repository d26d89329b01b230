/*
 * Shows a crash report received under the "error" extra. The text starts hidden and is revealed by
 * the details button. The notify button emails the same text through MetodosUtil. The close button
 * and the back key both return to MainActivity.
 */
package obrevik.tech.gruademoto.Util;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import obrevik.tech.gruademoto.MainActivity;
import obrevik.tech.gruademoto.R;

public class ExceptionDisplay extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exception_display);

        TextView exception_text = findViewById(R.id.exception_text);// Exception message
        Button btnBack = findViewById(R.id.btnBack); // close button
        Button btnNotificar = findViewById(R.id.btnAEDnotificar); // notificar error button
        Button btnDetalles = findViewById(R.id.btnAEDdetalles); // ver detalles del error button
        // Read once here and reused by the notify listener, so the emailed body is the same report
        // that was passed in.
        Bundle extras = getIntent().getExtras();
        exception_text.setText(extras.getString("error"));
        // Hidden at first; the details button shows it, and nothing on this screen hides it again.
        exception_text.setVisibility(View.GONE);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intentData();
            }
        });

        btnNotificar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The report goes out as the email body with a fixed subject and recipient;
                // sendEmail itself opens the mail app chooser.
                new MetodosUtil(ExceptionDisplay.this).sendEmail("xyz@correo.example",
                        "Reporte de error", extras.getString("error"));
            }
        });

        btnDetalles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exception_text.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Back routes through intentData, which finishes this screen after starting MainActivity, so the
     * user always lands there.
     */
    @Override
    public void onBackPressed() {
        intentData();
    }

    /**
     * Starts MainActivity as a new task with the home category and then finishes, so this screen
     * does not stay behind on the back stack.
     */
    public void intentData() {
        Log.d("CDA", "onBackPressed Called");
        Intent setIntent = new Intent(this, MainActivity.class);
        setIntent.addCategory(Intent.CATEGORY_HOME);
        setIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(setIntent);
        finish();
    }
}

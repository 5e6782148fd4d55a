/*
 * Shows a one-screen form (a text field, a Send button and a result line) built in code rather
 * than from a layout. Each click passes the field's current text to
 * GeminiHelper.processVoiceCommand, and whatever reaches the callback, a command or an error
 * message, replaces the result text.
 */
package com.obraro.control;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MainActivity extends Activity {
    /**
     * Package-private so MainActivityTest can type into phrase, click send and read result
     * directly.
     */
    EditText phrase;
    Button send;
    TextView result;

    /**
     * One helper is made with the activity and reused for every click.
     */
    private final GeminiHelper geminiHelper = new GeminiHelper();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        phrase = new EditText(this);
        send = new Button(this);
        send.setText("Send");
        result = new TextView(this);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(phrase);
        layout.addView(send);
        layout.addView(result);
        setContentView(layout);

        // The text is read at click time, so each click sends whatever the field holds then,
        // including an empty string.
        send.setOnClickListener(v -> geminiHelper.processVoiceCommand(phrase.getText().toString(),
                new GeminiHelper.GeminiResponseCallback() {
                    @Override
                    public void onResponse(String command) {
                        // runOnUiThread puts the view update on the UI thread whatever thread
                        // calls back; if already there, it runs at once.
                        runOnUiThread(() -> result.setText(command));
                    }

                    @Override
                    public void onError(Throwable t) {
                        runOnUiThread(() -> result.setText(t.getMessage()));
                    }
                }));
    }
}

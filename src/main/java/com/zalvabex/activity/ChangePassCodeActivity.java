/*
 * Shows the passcode layout and checks the typed text on OK through accepts, which subclasses
 * override. Accepted text is returned with RESULT_OK under the extra "result" and the screen
 * closes. Refused text is cleared, a toast is shown and the screen stays open.
 */
package com.zalvabex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvabex.R;

/** Asks for a new passcode and returns it under "result"; an empty one is refused. */
public class ChangePassCodeActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText edtPass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.passcode);
        edtPass = findViewById(R.id.edtPass);
        findViewById(R.id.btnOk).setOnClickListener(this);
    }

    /**
     * Here only the empty string fails; DisablePass replaces this check with a match against the
     * stored code.
     */
    protected boolean accepts(String passcode) {
        return passcode.length() > 0;
    }

    @Override
    public void onClick(View v) {
        String passcode = edtPass.getText().toString();
        if (accepts(passcode)) {
            setResult(RESULT_OK, new Intent().putExtra("result", passcode));
            finish();
        } else {
            // No result is set on refusal, so a user who leaves with back returns RESULT_CANCELED
            // to the caller.
            edtPass.setText("");
            Toast.makeText(this, R.string.passcode_refused, Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Checks a new four-digit MPIN against its retyped copy. Only when both checks pass does it write
 * the pin under pinKey in the static msharedpreferences store and close the screen.
 */
package com.fensara.Activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fensara.R;

/** Sets the MPIN (typed twice) that TransferMoneyActivity asks for; msharedpreferences is assigned in MyApplication. */
public class CreatePinActivity extends AppCompatActivity {

    /**
     * Static so every screen reads the same store. It must be non-null before Save is tapped,
     * since the write dereferences it.
     */
    public static SharedPreferences msharedpreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_pin);
        ((Button) findViewById(R.id.balanceView)).setText("Bal " + MainActivity.mMainBal);
        ((ImageView) findViewById(R.id.back_arrow)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final EditText et_newPin = findViewById(R.id.et_newPin);
        final EditText et_confirmPin = findViewById(R.id.et_confirmPin);
        findViewById(R.id.btn_savePin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pin = et_newPin.getText().toString();
                // matches needs the whole string to be exactly four digits: 1234 passes, while
                // 123, 12345 and 12a4 fail.
                if (!pin.matches("[0-9]{4}")) {
                    Toast.makeText(CreatePinActivity.this, "Please Enter 4 digit MPIN", Toast.LENGTH_SHORT).show();
                } else if (!pin.equals(et_confirmPin.getText().toString())) {
                    Toast.makeText(CreatePinActivity.this, "MPIN does not match", Toast.LENGTH_SHORT).show();
                } else {
                    // commit writes synchronously, so the new pin is stored before finish returns
                    // to the previous screen.
                    msharedpreferences.edit().putString("pinKey", pin).commit();
                    Toast.makeText(CreatePinActivity.this, "MPIN Saved", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
    }
}

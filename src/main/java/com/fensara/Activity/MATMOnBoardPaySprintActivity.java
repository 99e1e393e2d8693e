/*
 * Acts as a bridge with no layout of its own. onCreate reads the stored mobile, email, firm and
 * user ID from the "mypref" preferences and packs them into an intent for the onboarding library's
 * HostActivity, along with fixed partner credentials and coordinates. It then starts that activity
 * through the field-registered launcher. The launcher's callback closes this activity on any
 * non-OK result. On RESULT_OK it also closes it when data came back, after showing and logging the
 * returned status, message and response.
 */
package com.fensara.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.paysprint.onboardinglib.activities.HostActivity;

public class MATMOnBoardPaySprintActivity extends AppCompatActivity
{
    /**
     * The launcher is registered as a field initializer so registration happens before the
     * activity starts, as the Activity Result API requires.
     */
    ActivityResultLauncher<Intent> launcher =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    result ->
                    {
                        if (result.getResultCode() == Activity.RESULT_OK)
                        {
                            Intent i = result.getData();

                            if (i != null)
                            {
                                // Absent extras default to false and 0, and a missing "message"
                                // comes back as null.
                                boolean status = i.getBooleanExtra("status", false);
                                String message = i.getStringExtra("message");
                                int response = i.getIntExtra("response", 0);

                                Toast.makeText(MATMOnBoardPaySprintActivity.this, message,Toast.LENGTH_LONG).show();

                                // finish() only schedules teardown, so the log line after it still
                                // runs.
                                finish();

                                Log.e("Result", status + ", " + message + ", " + response);
                            }

                        }
                        else
                        {
                            // Any other result code, including the user backing out of
                            // HostActivity, closes this screen without a message.
                            finish();
                        }
                    });

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);


        // Reassigns LoginActivity's static preferences field, so other screens reading that field
        // use this same "mypref" store.
        LoginActivity.sharedpreferences = getSharedPreferences("mypref", Context.MODE_PRIVATE);

        String matmpaysprintmobile = LoginActivity.sharedpreferences.getString("matmpaysprintmobile", "");
        String matmpaysprintemail = LoginActivity.sharedpreferences.getString("matmpaysprintemail", "");
        String matmpaysprintfirm = LoginActivity.sharedpreferences.getString("matmpaysprintfirm", "");
        String mUserID = LoginActivity.sharedpreferences.getString("nameKey", "");

        Intent i = new Intent(MATMOnBoardPaySprintActivity.this, HostActivity.class);

        i.putExtra("pId","YOUR_PARTNER_ID");
        i.putExtra("pApiKey","YOUR_PAYSPRINT_API_KEY");
        // The merchant code is the stored user ID appended to a fixed prefix. For example, ID
        // "123" gives "AES000123", and a missing nameKey gives just "AES000".
        i.putExtra("mCode","AES000"+mUserID);
        i.putExtra("mobile",matmpaysprintmobile);
        // Latitude and longitude are fixed strings, not read from the device.
        i.putExtra("lat","42.10");
        i.putExtra("lng","76.00");
        i.putExtra("firm",matmpaysprintfirm);
        i.putExtra("email",matmpaysprintemail);

        launcher.launch(i);
    }
}

/*
 * Gates entry to MainActivity behind a fixed username and password, and records a successful login
 * in the private "myPrefs" preferences under the key "done". onCreate reads that flag first. When
 * it is set, the activity forwards straight to MainActivity and finishes without inflating the
 * login layout; otherwise it builds the form and wires the button. The click handler checks, in
 * order, for an empty username, an empty password, a username mismatch and a password mismatch,
 * and shows a Snackbar for the first one that fails.
 */
package com.telvavan.lottery.live;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

@SuppressLint("NewApi")
public class Login extends AppCompatActivity {

	/**
	 * Values the trimmed field text is compared against; only a match on both sets the "done"
	 * flag.
	 */
	String username="lottery_live",pass="PASSWORD_PLACEHOLDER";
	EditText email,password;
	SharedPreferences myPrefs;
	TextView textLogo;
	RelativeLayout main;
	Button login;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		myPrefs = getSharedPreferences("myPrefs", MODE_PRIVATE);
		Boolean dashboard = myPrefs.getBoolean("done", false);

		if(dashboard) {
			Intent i=new Intent(Login.this,MainActivity.class);
			startActivity(i);
			finish();
		} else {
			setContentView(R.layout.login);
			Typeface typeface = Typeface.createFromAsset(getAssets(),"AndikaNewBasic-B.ttf");
			textLogo = (TextView)findViewById(R.id.textLogo);
			textLogo.setTypeface(typeface);
			main = (RelativeLayout) findViewById(R.id.main);
			email = (EditText) findViewById(R.id.email);
			password = (EditText) findViewById(R.id.password);
			// The password input type, the default typeface and the transformation method together
			// mask the text, and setTypeface brings back the ordinary font after the input type
			// change.
			password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			password.setTypeface(Typeface.DEFAULT);
			password.setTransformationMethod(new PasswordTransformationMethod());
			login = (Button) findViewById(R.id.login);

			login.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(email.getText().toString().trim().equals(""))
					{
						showSnackbar("Please enter username");
					}
					else if(password.getText().toString().trim().equals(""))
					{
						showSnackbar("Please enter password");
					}
					else
					{
						String em=email.getText().toString().trim();
						if(em.equals(username))
						{
							String pa=password.getText().toString().trim();
							if(pa.equals(pass))
							{

								SharedPreferences.Editor editor = myPrefs.edit();
								editor.putBoolean("done", true);
								// commit writes synchronously, so the flag is stored before this
								// activity finishes and the next launch skips the form.
								editor.commit();
								
								Intent i=new Intent(Login.this,MainActivity.class);
								startActivity(i);
								finish();
							}
							else
							{
								showSnackbar("Please enter valid password");
							}
						}
						else
						{
							showSnackbar("Please enter valid username");
						}
					}
				}
			});
		}
	}
	public void showSnackbar(String msg) {
		// The root layout is looked up again here rather than read from the main field.
		Snackbar.make(findViewById(R.id.main), msg, Snackbar.LENGTH_SHORT).show();
	}
}

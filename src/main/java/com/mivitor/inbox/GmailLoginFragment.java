package com.mivitor.inbox;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.mivitor.inbox.core.R;
import com.mivitor.util.Crypter;

/**
 * Page of the add-account tab, and of an account with no rows and no stored entry: signs a Gmail
 * account in, or shows the full-version lock in place of the form when blockNewGmail is set.
 */
public class GmailLoginFragment extends Fragment {

	/**
	 * Set by InboxFolderPagerAdapter before the view is created: the free edition's limit on folders.
	 */
	public boolean blockNewGmail;

	/**
	 * The list page the adapter built for this position; kept, not shown.
	 */
	Fragment mFragment;

	private View mLoginFormView;
	private View mLoginStatusView;
	private EditText mEmailView;
	private EditText mPasswordView;
	private CheckBox mStaySignedInCheckbox;

	public GmailLoginFragment(Fragment fragment) {
		mFragment = fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_gmail_login, container, false);
		mLoginFormView = view.findViewById(R.id.login_form);
		mLoginStatusView = view.findViewById(R.id.login_status);
		// Returns before the fields and listeners below are set, so attemptLogin cannot run on a
		// locked page and its fields stay null.
		if (blockNewGmail) {
			mLoginFormView.setVisibility(View.GONE);
			view.findViewById(R.id.fullVersionLock).setVisibility(View.VISIBLE);
			return view;
		}
		mEmailView = (EditText) view.findViewById(R.id.email);
		mPasswordView = (EditText) view.findViewById(R.id.password);
		mStaySignedInCheckbox = (CheckBox) view.findViewById(R.id.shouldStaySignedIn);
		mPasswordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
				// IME_NULL is the action id that arrives for an Enter key, and R.id.login is the
				// field's own action, so both sign in.
				if (id == R.id.login || id == EditorInfo.IME_NULL) {
					attemptLogin();
					return true;
				}
				return false;
			}
		});
		view.findViewById(R.id.sign_in_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				attemptLogin();
			}
		});
		return view;
	}

	/**
	 * Marks the first empty or invalid field and stops there; otherwise stores the account, starts
	 * its sync and has the activity rebuild the tabs with the new account selected.
	 */
	void attemptLogin() {
		mEmailView.setError(null);
		mPasswordView.setError(null);
		String email = mEmailView.getText().toString();
		String password = mPasswordView.getText().toString();

		// The email checks come after the password check, so the email field takes the focus when
		// both fail. Both errors are still shown.
		View focusView = null;
		if (password.length() == 0) {
			mPasswordView.setError(getString(R.string.error_field_required));
			focusView = mPasswordView;
		}
		if (email.length() == 0) {
			mEmailView.setError(getString(R.string.error_field_required));
			focusView = mEmailView;
		} else if (!Constants.isEmailValid(email)) {
			mEmailView.setError(getString(R.string.error_invalid_email));
			focusView = mEmailView;
		}
		if (focusView != null) {
			focusView.requestFocus();
			return;
		}

		// The form is hidden and the progress view shown from here on; nothing below brings the
		// form back.
		mLoginStatusView.setVisibility(View.VISIBLE);
		mLoginFormView.setVisibility(View.GONE);

		if (mStaySignedInCheckbox.isChecked()) {
			// The same uid plus ANDROID_ID key as the other logins, so they can decrypt it.
			String pass = Crypter.encrypt(getActivity().getApplicationInfo().uid + Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID), password);
			// An unchecked box still records the account, with "" as its value, so the account is
			// kept but its password is not.
			getActivity().getSharedPreferences("accounts", Context.MODE_APPEND).edit().putString(email, pass).commit();
		} else {
			getActivity().getSharedPreferences("accounts", Context.MODE_APPEND).edit().putString(email, "").commit();
		}
		Intent i = new Intent(getActivity().getApplicationContext(), SyncRemoteInboxDataService.class);
		i.putExtra("emailAccount", email);
		// The service always gets the clear password in the intent; only the stored copy is
		// encrypted.
		i.putExtra("password", password);
		getActivity().getApplicationContext().startService(i);

		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard before the activity rebuilds its tabs and this window goes away.
		imm.hideSoftInputFromWindow(mPasswordView.getWindowToken(), 0);

		((InboxActivity) getActivity()).finishAndRecreate(this, email);
	}
}

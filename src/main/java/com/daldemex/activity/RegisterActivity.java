/*
 * Runs the registration flow in one activity by swapping fragments inside the R.id.layout_main
 * container. onCreate adds a login fragment, and each show method replaces whatever is in the
 * container with the registration, already-registered, confirm-email or create-CA fragment. Each
 * fragment is built on its first show and reused later, so later shows reset its visible state
 * instead of building it again. The public email and status fields are shared state for the
 * fragments, and the layout click handlers pass each button press to the fragment that owns that
 * button.
 */
package com.daldemex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.daldemex.R;
import com.daldemex.fragment.ConfirmEmailFragment;
import com.daldemex.fragment.CreateCaFragment;
import com.daldemex.fragment.EmailBeenRegFragment;
import com.daldemex.fragment.LoginFragment;
import com.daldemex.fragment.RegFragment;

/**
 *
 * <p>个人注册页。
 */
public class RegisterActivity extends FragmentActivity {
    private FragmentManager fragmentManager;
    private LoginFragment loginFragment;
    private RegFragment regFragment;
    private EmailBeenRegFragment emailBeenRegFragment;
    private ConfirmEmailFragment confirmEmailFragment;
    private CreateCaFragment createCaFragment;

    public String email;
    public int status;

    public static Intent createIntent(Context context) {
        return new Intent(context, RegisterActivity.class);
    }

    /**
     * When the fragment is reused, the email box and the shared email are cleared so registration
     * starts empty. A newly built fragment has no views yet, so it is not touched.
     */
    public final void showRegFragment() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (regFragment == null) {
            regFragment = new RegFragment();
        } else {
            regFragment.emailInput.setText("");
            email = "";
        }
        transaction.replace(R.id.layout_main, regFragment);
        transaction.commit();
    }

    public final void showEmailBeenRegFragment() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (emailBeenRegFragment == null) {
            emailBeenRegFragment = new EmailBeenRegFragment();
        } else {
            // Only a reused fragment gets its title set to the shared email, because a fragment
            // built here has no views until the transaction runs.
            emailBeenRegFragment.titleView.setText(email);
        }
        transaction.replace(R.id.layout_main, emailBeenRegFragment);
        transaction.commit();
    }

    public final void showConfirmEmailFragment() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (confirmEmailFragment == null) {
            confirmEmailFragment = new ConfirmEmailFragment();
        }
        transaction.replace(R.id.layout_main, confirmEmailFragment);
        transaction.commit();
    }

    public final void showCreateCaFragment() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (createCaFragment == null) {
            createCaFragment = new CreateCaFragment();
        }
        transaction.replace(R.id.layout_main, createCaFragment);
        transaction.commit();
    }

    /**
     * Both confirm-email buttons call into confirmEmailFragment, so showConfirmEmailFragment must
     * have built it first.
     */
    public void onBackClick(View view) {
        confirmEmailFragment.back();
    }

    public void onConfirmEmailClick(View view) {
        confirmEmailFragment.sendVerificationEmail();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before any show method runs, because every one of them begins its
        // transaction on this manager.
        fragmentManager = getSupportFragmentManager();

        setContentView(R.layout.activity_register);
        loginFragment = new LoginFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Uses add because the container starts empty; later show calls use replace, which removes
        // the login fragment.
        transaction.add(R.id.layout_main, loginFragment);
        transaction.commit();
    }

    public void onEnterAppClick(View view) {
        finish();
    }

    public void onLoginClick(View view) {
        loginFragment.login();
    }

    public void onReInputClick(View view) {
        showRegFragment();
    }

    /**
     * regFragment is only built by showRegFragment, so this button expects the registration
     * fragment to have been shown.
     */
    public void onRegClick(View view) {
        regFragment.register();
    }

    public void onRegNewAccountClick(View view) {
        showRegFragment();
    }

}

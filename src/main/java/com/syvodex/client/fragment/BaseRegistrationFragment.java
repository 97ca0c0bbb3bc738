/*
 * Base for each registration step fragment. It fills the activity's custom action bar from the
 * texts and progress that subclasses return, and wires the bar's right button to a Saripaar
 * validator built in onViewCreated. A failed rule shows its message under the field or as a toast.
 * A passing validation turns on the loading state and calls the subclass's completed().
 */
package com.syvodex.client.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.Validator.ValidationListener;
import com.syvodex.client.Const;
import com.syvodex.client.R;
import com.syvodex.client.RegistrationActivity;
import com.syvodex.client.util.U;

public abstract class BaseRegistrationFragment extends Fragment implements Validator.ValidationListener {
	/**
	 * Marker value: when getLeftText returns it, the arrow icon is shown and the text button
	 * hidden.
	 */
	protected static String LEFT_ARROW = "left_arrow";

	@InjectView(R.id.progress_bar_layer)
	View progressBarLayer;
	@InjectView(R.id.registration_password_error)
	@Optional
	FrameLayout regPasswordError;
	@InjectView(R.id.registration_error_text)
	@Optional
	TextView regErrorText;
	/**
	 * Built in onViewCreated with this fragment as its listener; ValidateClick calls validate on
	 * it.
	 */
	protected Validator validator;
	private ProgressBar progressBar;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Binds the base views, progressBarLayer and the optional error views, for every subclass.
		ButterKnife.inject(this, view);
		validator = new Validator(this);
		validator.setValidationListener(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		View actionBarCustomView = ((RegistrationActivity) getActivity()).getActionBar().getCustomView();
		TextView leftButton = ButterKnife.findById(actionBarCustomView, R.id.registration_left_button);
		// equals is called on getLeftText's result, so a subclass must not return null.
		if (getLeftText().equals(LEFT_ARROW)) {
			((ImageView) ButterKnife.findById(actionBarCustomView, R.id.registration_left_arrow)).setVisibility(View.VISIBLE);
			leftButton.setVisibility(View.GONE);
		} else {
			leftButton.setText(getLeftText());
		}
		ButterKnife.findById(actionBarCustomView, R.id.registration_left_layout).setOnClickListener(new BackClick(this));
		TextView centerText = ButterKnife.findById(actionBarCustomView, R.id.registration_center_header);
		centerText.setText(getCenterText());
		centerText.setTypeface(Const.fontRegular);
		// progressBar has to be found before setProgress, which dereferences it.
		progressBar = ButterKnife.findById(actionBarCustomView, R.id.registration_progress);
		setProgress(getProgress());
		TextView rightButton = ButterKnife.findById(actionBarCustomView, R.id.registration_right_button);
		rightButton.setText(getRightText());
		rightButton.setOnClickListener(new ValidateClick(this));
	}

	public void resetInputs() {
		// regPasswordError is optional, so this needs a layout that includes the error frame.
		regPasswordError.setVisibility(View.GONE);
		for (TextView view : getInputFields()) {
			view.setTextColor(getResources().getColor(R.color.black));
			view.setHintTextColor(getResources().getColor(R.color.hint_blue_dark));
		}
	}

	public void setProgress(int progress) {
		// -1 hides the bar; any other value shows it and sets it, e.g. 50 from
		// AddPrivatCardFragment.
		if (progress == -1) {
			U.changeVisibility(View.GONE, progressBar);
		} else {
			U.changeVisibility(View.VISIBLE, progressBar);
			progressBar.setProgress(progress);
		}
	}

	@Override
	public void onValidationFailed(View view, Rule<?> rule) {
		String message = rule.getFailureMessage();
		doOnValidationFailed(view, message);
	}

	protected void doOnValidationFailed(View view, String message){
		// Clears the marking left on any field by an earlier failure.
		resetInputs();
		// Only EditText fields get the inline error frame and pink coloring; other views get a
		// toast with the same message.
		if (view instanceof EditText) {
			regPasswordError.setVisibility(View.VISIBLE);
			regErrorText.setText(message);
			view.requestFocus();
			((EditText) view).setTextColor(getResources().getColor(R.color.pink));
			((EditText) view).setHintTextColor(getResources().getColor(R.color.pink));
		} else {
			Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();

		}
	}

	@Override
	public void onValidationSucceeded() {
		// Loading is turned on before completed(), so subclasses clear it themselves, as the OTP
		// fragment does on its result events.
		setLoading(true);
		completed();
	}

	protected void setLoading(boolean loading){
		RegistrationActivity activity = (RegistrationActivity) getActivity();
		// A detached fragment has no activity; then nothing changes.
		if (activity != null){
			activity.setLoading(loading);
			progressBarLayer.setVisibility(loading ? View.VISIBLE : View.GONE);
		}
	}

	public abstract TextView[] getInputFields();

	public abstract String getCenterText();

	public abstract String getLeftText();

	public abstract String getRightText();

	public abstract int getProgress();

	public abstract void completed();

	private static class BackClick implements View.OnClickListener {
		final BaseRegistrationFragment fragment;

		BackClick(BaseRegistrationFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View view) {
			// The header's back control behaves like the system back key.
			this.fragment.getActivity().onBackPressed();
		}
	}

	private static class ValidateClick implements View.OnClickListener {
		final BaseRegistrationFragment fragment;

		ValidateClick(BaseRegistrationFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View view) {
			this.fragment.validator.validate();
		}
	}
}

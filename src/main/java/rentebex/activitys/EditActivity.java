/*
 * Shows a full-screen text input whose settings and listeners are read from static fields on
 * KengSDK, which must be set before this activity is launched. After a short delay it focuses the
 * field and opens the keyboard. Tapping the surrounding view sends the text to the
 * EditTextListener, then fires the close listener, then finishes.
 */
package rentebex.activitys;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import rentebex.baseframe.kengsdk.R;
import rentebex.core.KengSDK;
import rentebex.listeners.CommonCloseListener;
import rentebex.listeners.EditTextListener;
import rentebex.utils.Utils;

/**
 * 文本输入窗口
 */
public class EditActivity extends KengBaseActivity {

	private RelativeLayout editview;
	private RelativeLayout editbgview;
	private EditText edittext;
	private String hinttext;
	private int wordNumber;

	private CommonCloseListener _mCommonCloseListener;
	private EditTextListener _mEditTextListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Picks the landscape or portrait layout. Both must define the three view ids used below.
		if (Utils.getIsLandScape()) {
			setContentView(R.layout.rentebex_editview2);
		}else{
			setContentView(R.layout.rentebex_editview);
		}

		hinttext = KengSDK.mHintText;
		wordNumber = KengSDK.mWordNumber;
		// A limit of 0 means none was set, so the default becomes 120 characters.
		if (wordNumber==0) {
			wordNumber = 120;
		}
		// The listeners are captured once here. Changing the KengSDK fields later has no effect on
		// this window.
		_mCommonCloseListener = KengSDK.mCommonCloseListener;
		_mEditTextListener = KengSDK.mEditTextListener;
		
		edittext = this.findViewById(R.id.rentebex_editview);
		editview = this.findViewById(R.id.rentebex_editactivityview);
		editbgview = this.findViewById(R.id.rentebex_editbgview);

		// 设置初始文本
		SpannableString ss = new SpannableString(hinttext);
		// The hint is set as real content, not as an Android hint. If the user doesn't edit it, it
		// is returned as the result.
		edittext.setText(ss);

		// A 500 ms delay gives the view time to attach before focus is requested and the soft
		// keyboard is shown.
		edittext.postDelayed(new Runnable() {
			@Override
			public void run() {
				edittext.setFocusable(true);
				edittext.setFocusableInTouchMode(true);
				edittext.requestFocus();
				InputMethodManager inputManager = (InputMethodManager) edittext
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(edittext, 0);
			}

		}, 500);

		// The first filter returns null, which accepts each edit unchanged. The LengthFilter then
		// cuts input at wordNumber characters.
		edittext.setFilters(new InputFilter[] {new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start,
					int end, Spanned dest, int dstart, int dend) {
				return null;
			}
		},new InputFilter.LengthFilter(wordNumber)});// 设置最大字数

		edittext.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// A tap on the outer container, not a button, is what closes the window.
		editview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeEditView();
			}
		});
	}

	
	/**
	 * 关闭窗口
	 */
	public void closeEditView() {
		// The text is delivered before the close callback runs, so the close handler can rely on
		// the text already being received.
		_mEditTextListener.getText(edittext.getText().toString());
		_mCommonCloseListener.onClose();
		this.finish();
	}
	
	
	@Override
	public void finish() {
		super.finish();

	}

}

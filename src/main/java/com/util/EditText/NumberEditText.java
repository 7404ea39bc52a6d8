/*
 * EditText that reformats numeric entry as it is typed. The constructor attaches one of two
 * watchers by exact input type: signed integer or decimal. Each watcher records the text and
 * cursor before the edit, and on a change it clears text starting with a minus and removes
 * characters past ten. Otherwise it rewrites the value; the decimal watcher shifts digits so one
 * stays after the point. The isSettext flag marks the watchers' own changes so the re-entered call
 * leaves them alone, and digitCount tracks net digits typed.
 */
package com.util.EditText;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.Toast;

import com.util.useutil.R;

@SuppressLint("AppCompatCustomView")
public class NumberEditText extends EditText {

	private int index = 0;
	private String originString;
	/**
	 * True means the next change is only acknowledged; it starts true, so the first change after
	 * attaching stays as typed.
	 */
	private boolean isSettext = true;
	/**
	 * Net digits inserted minus deleted; decides when a leading zero is dropped and when deletion
	 * resets the field.
	 */
	private int digitCount = 0;
	private final int MaxLen = 10;

	public NumberEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		int inputType = getInputType();
		// Exact equality: an input type with other flags attaches no watcher.
		if (inputType == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED)) { // 整数类型限定
			addTextChangedListener(IntegerTextWatch);
		} else if (inputType == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)) { // 小数类型限定
			addTextChangedListener(DecimalTextWatch);
		}
	}

	@Override
	public int getOffsetForPosition(float x, float y) {
		// Every touch maps to the end of the text, so edits always happen at the end.
		return length();
	}

	TextWatcher DecimalTextWatch = new TextWatcher() {
		private final String outStr = "";

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			int len = s.toString().length();// 计算字符长度
			int off = s.length();
			if (s.toString().startsWith("-")) {
				getText().delete(0, off);
				Toast.makeText(getContext(), "input incorrect", Toast.LENGTH_SHORT).show();
			} else {
				if (len > MaxLen) {
					// The removal re-enters this watcher, which then only clears the flag.
					isSettext = true;
					getText().delete(off - 1, off);
					Toast.makeText(getContext(), getContext().getText(R.string.promp_info), Toast.LENGTH_SHORT).show();
					return;
				}
				if (!isSettext) {
					if (s.length() > originString.length()) { // 往小数点前面插入数字
						String string = s.toString().replace(".", "");
						// Example: "0.5" plus 3 gives "053"; index 3 equals its length, so it
						// becomes "53", then "5.3".
						if (index == string.length() && digitCount < 2 && string.startsWith("0")) {
							string = string.substring(1, string.length());
						}
						// Example: "." then 5 in an empty field leaves "5", which is padded to "05"
						// and gives "0.5".
						while (string.length() < 2) {
							string = "0" + string;
						}
						// All but the last digit form the integer part, with leading zeros
						// dropped: "1.2" plus 5 gives "125", hence "12.5".
						long beifore = Long.valueOf(string.substring(0, string.length() - 1));
						String after = string.subSequence(string.length() - 1, string.length()).toString();
						String outStr = beifore + "." + after;
						isSettext = true;
						setText(outStr);
						setSelection(outStr.length());
						digitCount++;
					} else { // 删除数据
						if (digitCount != 0) {
							// Deleting shifts the point left: "12.5" loses its 5, digits "12", so
							// "1.2".
							String string = s.toString().replace(".", "");
							if (string.length() < 2) {
								string = "0" + string;
							}
							String beifore = string.substring(0, string.length() - 1);
							String after = string.subSequence(string.length() - 1, string.length()).toString();
							String outStr = beifore + "." + after;
							isSettext = true;
							setText(outStr);
							setSelection(outStr.length());
							digitCount--;
						} else {
							isSettext = true;
							setText("0.0");
							setSelection("0.0".length());
						}

					}
				} else {
					isSettext = false;
					setSelection(s.length());
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			// Saved so onTextChanged can tell an insertion from a deletion by length.
			index = getSelectionEnd();
			originString = s.toString();
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	TextWatcher IntegerTextWatch = new TextWatcher() {
		private final String outStr = "";

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			int len = s.toString().length();// 计算字符长度
			int off = s.length();
			if (s.toString().startsWith("-")) {
				getText().delete(0, off);
				Toast.makeText(getContext(), "input incorrect", Toast.LENGTH_SHORT).show();
			} else {
				if (len > MaxLen) {
					// The removal re-enters this watcher, which then only clears the flag.
					isSettext = true;
					getText().delete(off - 1, off);
					Toast.makeText(getContext(), getContext().getText(R.string.promp_info), Toast.LENGTH_SHORT).show();
					return;
				}
				if (!isSettext) {
					if (s.length() > originString.length()) { // 插入数字
						String string = s.toString().replace(".", "");
						if (index == string.length() && digitCount < 2 && string.startsWith("0")) {
							string = string.substring(1, string.length());
						}
						// Parsing strips leading zeros: "0" plus 7 gives "07", then "7".
						long beifore = Long.parseLong(string.trim());
						String outStr = String.valueOf(beifore);
						isSettext = true;
						setText(outStr);
						setSelection(outStr.length());
						digitCount++;
					} else { // 删除数据
						if (digitCount != 0) {
							String string = s.toString().replace(".", "");
							// Deleting the only digit leaves an empty string, turned into "0"
							// here.
							long beifore = Long.valueOf(string.length() < 1 ? "0" + string : string);
							String outStr = String.valueOf(beifore);
							isSettext = true;
							setText(outStr);
							setSelection(outStr.length());
							digitCount--;
						} else {
							isSettext = true;
							setText("0");
							setSelection("0".length());
						}

					}
				} else {
					isSettext = false;
					setSelection(s.length());
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			index = getSelectionEnd();
			originString = s.toString();
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	/**
	 * Set true before a programmatic setText so the watcher keeps that text as given.
	 */
	public void setIsSettext(boolean isSettext) {
		this.isSettext = isSettext;
	}
}

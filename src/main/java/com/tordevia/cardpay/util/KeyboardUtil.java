/*
 * Drives an on-screen keyboard view in the host activity and writes its keys into one EditText at
 * the cursor. The constructor loads the key layout, binds the listener and turns off key previews.
 * showKeyboard makes the view visible, and the done key hides it. The shift state lives in the
 * Keyboard object and decides the case of each inserted letter.
 */
package com.tordevia.cardpay.util;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.lz.cardpay.R;

/**
 * 登录页的软键盘（R.xml.qwerty）：按键输入到编辑框，大写键切换大小写，删除键删除，完成键收起键盘
 */
public class KeyboardUtil {
	private KeyboardView keyboardView;
	private Keyboard keyboard;
	private EditText ed;

	public KeyboardUtil(Activity activity, Context context, EditText edit) {
		this.ed = edit;
		keyboard = new Keyboard(context, R.xml.qwerty);
		// The activity's layout must contain R.id.keyboard_view; the lines after this use the
		// found view directly.
		keyboardView = (KeyboardView) activity.findViewById(R.id.keyboard_view);
		keyboardView.setKeyboard(keyboard);
		keyboardView.setPreviewEnabled(false);
		keyboardView.setOnKeyboardActionListener(listener);
	}

	private KeyboardView.OnKeyboardActionListener listener = new KeyboardView.OnKeyboardActionListener() {
		@Override
		public void onKey(int primaryCode, int[] keyCodes) {
			Editable editable = ed.getText();
			// Edits happen at the selection start, so a selected range is not replaced.
			int start = ed.getSelectionStart();
			if (primaryCode == Keyboard.KEYCODE_DONE) {
				keyboardView.setVisibility(View.GONE);
			} else if (primaryCode == Keyboard.KEYCODE_DELETE) {
				if (start > 0) {
					// Removes the character before the cursor; at position 0 there is nothing to
					// remove.
					editable.delete(start - 1, start);
				}
			} else if (primaryCode == Keyboard.KEYCODE_SHIFT) {
				keyboard.setShifted(!keyboard.isShifted());
				// Redraws so the keys show the new case.
				keyboardView.invalidateAllKeys();
			} else {
				// Any other code is taken as a character: e.g. 97 gives "a", or "A" while shifted.
				String key = String.valueOf((char) primaryCode);
				editable.insert(start, keyboard.isShifted() ? key.toUpperCase() : key);
			}
		}

		// The remaining callbacks are required by the interface and do nothing.
		@Override
		public void onPress(int primaryCode) {
		}

		@Override
		public void onRelease(int primaryCode) {
		}

		@Override
		public void onText(CharSequence text) {
		}

		@Override
		public void swipeLeft() {
		}

		@Override
		public void swipeRight() {
		}

		@Override
		public void swipeDown() {
		}

		@Override
		public void swipeUp() {
		}
	};

	public void showKeyboard() {
		keyboardView.setVisibility(View.VISIBLE);
	}
}

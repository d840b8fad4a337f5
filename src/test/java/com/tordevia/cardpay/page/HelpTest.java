/*
 * Opens the help page from home and follows the taps to the general questions and the operation
 * guide. It checks which answer sections show, and how the guide's pages turn and scale. follow
 * returns whatever activity the previous one started, so the page classes are never named.
 */
package com.tordevia.cardpay.page;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.lz.cardpay.R;
import com.tordevia.cardpay.AppTestBase;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

public class HelpTest extends AppTestBase {

	/**
	 * Reaches help from the home tile, without logging in.
	 */
	private Activity help() throws Exception {
		MainActivity main = startApp();
		main.findViewById(R.id.ll_help).performClick();
		return follow(main);
	}

	@Test
	public void generalQuestionsOpenOneSectionAtATime() throws Exception {
		Activity help = help();
		help.findViewById(R.id.gen_ques).performClick();
		Activity questions = follow(help);
		// Each tile toggles its own section and hides any other that is open. Tapping rl_3 hides
		// questions, and tapping rl_3 again hides questions_net, leaving all three hidden.
		questions.findViewById(R.id.rl_1).performClick();
		assertEquals(View.VISIBLE, questions.findViewById(R.id.questions).getVisibility());
		questions.findViewById(R.id.rl_3).performClick();
		assertEquals(View.GONE, questions.findViewById(R.id.questions).getVisibility());
		assertEquals(View.VISIBLE, questions.findViewById(R.id.questions_net).getVisibility());
		questions.findViewById(R.id.rl_3).performClick();
		assertEquals(View.GONE, questions.findViewById(R.id.questions_net).getVisibility());
		assertEquals(View.GONE, questions.findViewById(R.id.questions_ka).getVisibility());
	}

	@Test
	public void theOperationGuideShowsItsThreePagesInTurn() throws Exception {
		Activity help = help();
		help.findViewById(R.id.operator).performClick();
		Activity guide = follow(help);
		toFront(guide);
		ViewFlipper banner = (ViewFlipper) guide.findViewById(R.id.banner_splash_pager);
		assertEquals(3, banner.getChildCount());
		// Each 3-second idle of the main looper is expected to move the flipper one page on,
		// wrapping from the last page back to page 0.
		for (int page : new int[]{0, 1, 2, 0}) {
			assertEquals(page, banner.getDisplayedChild());
			ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		}
	}

	@Test
	@Config(qualifiers = "w240dp-h320dp-mdpi")
	public void theGuidesPagesAreScaledDownOnASmallScreen() throws Exception {
		Activity help = help();
		help.findViewById(R.id.operator).performClick();
		ViewFlipper banner = (ViewFlipper) follow(help).findViewById(R.id.banner_splash_pager);
		Bitmap page = ((BitmapDrawable) ((ImageView) banner.getChildAt(0)).getDrawable()).getBitmap();
		// At mdpi a dp is one pixel, so the screen is 240 by 320. The first page is expected at
		// 320 high, the full screen height, and 180 wide.
		assertEquals(180, page.getWidth());
		assertEquals(320, page.getHeight());
	}
}

/*
 * Checks that a city picked on the city page opens the page the home tile asked for, with the
 * chosen Cities object in the "city" extra. The city is picked first by tapping a list row, then
 * by typing in the search box.
 */
package com.tordevia.cardpay.page;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AutoCompleteTextView;

import com.lz.cardpay.R;
import com.tordevia.cardpay.AppTestBase;
import com.tordevia.cardpay.table.Cities;

import org.junit.Test;

public class SelectCityActivityTest extends AppTestBase {

	@Test
	public void aCityChosenFromTheListOrTheSearchOpensThePageItWasChosenFor() throws Exception {
		MainActivity main = login();

		main.findViewById(R.id.ll_yue).performClick();
		Activity cities = follow(main);
		// Row 1 of the city list is 成都, and the balance tile leads to BalanceInquirySwipe.
		tapRow(cities, R.id.lv_cities, 1);
		Intent next = shadowOf(cities).getNextStartedActivity();
		assertEquals(BalanceInquirySwipe.class.getName(), next.getComponent().getClassName());
		assertEquals("成都", ((Cities) next.getSerializableExtra("city")).getCNAME());

		main.findViewById(R.id.ll_chongzhi).performClick();
		cities = follow(main);
		// Bringing the page to the front is needed for the search popup to show.
		toFront(cities);
		final AutoCompleteTextView search = (AutoCompleteTextView) cities.findViewById(R.id.search);
		search.requestFocus();
		search.setText("u");
		// Filtering runs off the main thread, so waitFor polls: "u" matches two cities, "ux" none
		// and "uz" one.
		waitFor(() -> search.isPopupShowing() && search.getAdapter().getCount() == 2);
		search.setText("ux");
		waitFor(() -> !search.isPopupShowing());
		search.setText("uz");
		waitFor(() -> search.isPopupShowing() && search.getAdapter().getCount() == 1);
		search.setListSelection(0);
		// Completing the single match fills in 泸州 and at once opens AirRecharge for that city.
		search.performCompletion();
		assertEquals("泸州", search.getText().toString());
		next = shadowOf(cities).getNextStartedActivity();
		assertEquals(AirRecharge.class.getName(), next.getComponent().getClassName());
		assertEquals("04206570", ((Cities) next.getSerializableExtra("city")).getCITYNO());
	}
}

/*
 * Shows the set_service screen and, each time it returns to the foreground, recolors its title bar
 * from values saved in SharedPre, so a color chosen elsewhere shows without recreating the
 * activity.
 */
package com.tordevia.cardpay.page.setup;

import android.content.Context;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.lz.cardpay.R;
import com.tordevia.cardpay.base.BasePageActivity;
import com.tordevia.cardpay.util.SharedPre;

public class ServiceActivity extends BasePageActivity {
	private Context context;
	private RelativeLayout title;
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_service);
		context = this;
		title = (RelativeLayout) findViewById(R.id.title) ;
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The saved color is applied only when the change flag is set; 0, 1 and 2 select default,
		// green and red, and any other value keeps the layout's own background.
		if(SharedPre.getInstance(context).getChange()){
            switch (SharedPre.getInstance(context).getColor()) {
              case 0:
            	  title.setBackgroundResource(R.color.defaultcolor);
                  break;
              case 1:
            	  title.setBackgroundResource(R.color.green);
                  break;
              case 2:
            	  title.setBackgroundResource(R.color.red);
                  break;
              default:
                 break;
            }
              

           }
	}
}

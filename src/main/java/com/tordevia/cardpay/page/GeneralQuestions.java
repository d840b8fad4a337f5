/*
 * FAQ page with three header rows, each showing or hiding its own scrolling answer section like an
 * accordion. An int flag per section records whether it is open. Opening a section hides the other
 * two and clears their flags, so at most one flag is 1 after any tap. Tapping an open section's
 * header closes only that section. The title bar colour follows the shared colour preference on
 * every resume.
 */
package com.tordevia.cardpay.page;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.lz.cardpay.R;
import com.tordevia.cardpay.base.BasePageActivity;
import com.tordevia.cardpay.util.SharedPre;

public class GeneralQuestions extends BasePageActivity
{
    private ScrollView sv1, sv2, sv3;
    /**
     * Each flag is 0 when its section is closed and 1 when it is open. All three start at 0,
     * whatever the layout's initial visibility.
     */
    private int sv1_isOpenNum = 0;
    private int sv2_isOpenNum = 0;
    private int sv3_isOpenNum = 0;
    private RelativeLayout title;
    private Context context;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.generalquestion);
        context = this;
        title = (RelativeLayout) findViewById(R.id.title);
        RelativeLayout rl_1 = (RelativeLayout) findViewById(R.id.rl_1);
        RelativeLayout rl_2 = (RelativeLayout) findViewById(R.id.rl_2);
        RelativeLayout rl_3 = (RelativeLayout) findViewById(R.id.rl_3);
        sv1 = (ScrollView) findViewById(R.id.questions);
        sv2 = (ScrollView) findViewById(R.id.questions_ka);
        sv3 = (ScrollView) findViewById(R.id.questions_net);

        rl_1.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Example: tapping rl_1 with nothing open shows sv1 and sets the flags to 1, 0, 0.
                // Tapping rl_2 next shows sv2, hides sv1 and sets 0, 1, 0. Tapping rl_2 again
                // hides sv2 and leaves 0, 0, 0.
                if (sv1_isOpenNum == 0) {
                    sv1.setVisibility(View.VISIBLE);
                    sv2.setVisibility(View.GONE);
                    sv3.setVisibility(View.GONE);
                    sv1_isOpenNum = 1;
                    sv2_isOpenNum = 0;
                    sv3_isOpenNum = 0;
                } else {
                    // Closing needs to touch only this section, because opening it already hid the
                    // other two.
                    sv1.setVisibility(View.GONE);
                    sv1_isOpenNum = 0;
                }

            }
        });

        rl_2.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Same toggle as rl_1, with sv2 as the section opened or closed.
                if (sv2_isOpenNum == 0) {
                    sv2.setVisibility(View.VISIBLE);
                    sv1.setVisibility(View.GONE);
                    sv3.setVisibility(View.GONE);
                    sv2_isOpenNum = 1;
                    sv1_isOpenNum = 0;
                    sv3_isOpenNum = 0;
                } else {
                    sv2.setVisibility(View.GONE);
                    sv2_isOpenNum = 0;
                }
            }
        });

        rl_3.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Same toggle, with sv3 as the section opened or closed.
                if (sv3_isOpenNum == 0) {
                    sv3.setVisibility(View.VISIBLE);
                    sv1.setVisibility(View.GONE);
                    sv2.setVisibility(View.GONE);
                    sv3_isOpenNum = 1;
                    sv1_isOpenNum = 0;
                    sv2_isOpenNum = 0;
                } else {
                    sv3.setVisibility(View.GONE);
                    sv3_isOpenNum = 0;
                }
            }
        });

    }

    protected void onResume()
    {
        super.onResume();
        // Index 0, 1 or 2 selects default, green or red when the change flag is set; any other
        // index leaves the title unchanged.
        if (SharedPre.getInstance(context).getChange()) {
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
            }
        }
    }
}

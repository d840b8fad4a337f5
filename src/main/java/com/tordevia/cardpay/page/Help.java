/*
 * Help menu with two rows: one opens GeneralQuestions and the other opens StepActivity. Neither
 * click finishes this page, so Back from either screen returns here. On each resume the title bar
 * takes the colour chosen in the shared preference, as the other pages do.
 */
package com.tordevia.cardpay.page;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.lz.cardpay.R;
import com.tordevia.cardpay.base.BasePageActivity;
import com.tordevia.cardpay.util.SharedPre;

public class Help extends BasePageActivity
{
    private RelativeLayout Questions;
    private RelativeLayout Operator;
    private RelativeLayout title;
    private Context context;

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_help);
        context = this;
        title = (RelativeLayout) findViewById(R.id.title);
        Questions = (RelativeLayout) findViewById(R.id.gen_ques);
        Operator = (RelativeLayout) findViewById(R.id.operator);

        Questions.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Starts the FAQ screen on top of this one.
                Intent intent = new Intent(Help.this, GeneralQuestions.class);
                startActivity(intent);

            }
        });

        Operator.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Starts StepActivity on top of this one.
                Intent intent = new Intent(Help.this, StepActivity.class);
                startActivity(intent);
            }

        });

    }

    protected void onResume()
    {
        super.onResume();
        // The title is recoloured only when the change flag is set; index 0 gives the default
        // colour, 1 gives green, 2 gives red, and other values are ignored.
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

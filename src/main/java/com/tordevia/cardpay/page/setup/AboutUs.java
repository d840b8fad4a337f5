package com.tordevia.cardpay.page.setup;

import com.tordevia.cardpay.base.BasePageActivity;

public class AboutUs extends BasePageActivity {

}

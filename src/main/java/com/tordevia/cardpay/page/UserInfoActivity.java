package com.tordevia.cardpay.page;

import com.tordevia.cardpay.base.BasePageActivity;

public class UserInfoActivity extends BasePageActivity {

}

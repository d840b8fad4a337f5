/*
 * Lists stored notices, with an unread red dot and theme-coloured icons on each row, and opens a
 * tapped notice in NoticeDetail. Each onResume recolours the title, reloads every notice through
 * NoticesDao and builds a new NoticeAdapter over that list. Tapping an unread notice marks it read
 * in memory and in the DAO, lowers the unread count in SharedPre, and hides that row's dot at
 * once. The adapter reads the same SharedPre flags, so both theme and badge follow the current
 * settings.
 */
package com.tordevia.cardpay.page;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lz.cardpay.R;
import com.tordevia.cardpay.base.BasePageActivity;
import com.tordevia.cardpay.dao.NoticesDao;
import com.tordevia.cardpay.table.Notice;
import com.tordevia.cardpay.util.SharedPre;

import java.util.List;

public class NoticeActivity extends BasePageActivity {
    Context context;

    private ListView lv_notice;
    // 通知列表
    private List<Notice> notices;
    private ImageView red;

    private RelativeLayout title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_notice);
        context = this;
        title = (RelativeLayout) findViewById(R.id.title);

        lv_notice = (ListView) findViewById(R.id.notice);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The title is recoloured only when getChange() is true; 0, 1 and 2 give the default,
        // green and red colours, and other values change nothing.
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

                default:
                    break;
            }
        }

        // 获取通知列表
        notices = NoticesDao.getInstance(context).findAllNotices();
        NoticeAdapter adapter = new NoticeAdapter(notices, context);
        lv_notice.setAdapter(adapter);
        lv_notice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // 跳转到通知详情
                String url = notices.get(position).getUrl();
                Intent intent = new Intent();
                intent.putExtra("URL", url);
                intent.setClass(context, NoticeDetail.class);
                startActivity(intent);
                // 隐藏红点
                red = (ImageView) view.findViewById(R.id.red);

                // "0" means unread, and a non-numeric state throws NumberFormatException. Example:
                // with an unread count of 3, opening an unread notice sets its state to "1",
                // updates its row by uuid, stores 2, and hides the dot. Already-read notices skip
                // all of this.
                if (Integer.parseInt(notices.get(position).getState()) == 0) {
                    // 修改未读为已读
                    notices.get(position).setState("1");
                    NoticesDao.getInstance(context).upNoticeData(
                            notices.get(position).getUuid());
                    SharedPre
                            .getInstance(context)
                            .setUnredNoticeNum(
                                    SharedPre.getInstance(context)
                                            .getUnredNoticeNum() - 1);
                    red.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        notices = null;
    }

    class NoticeAdapter extends BaseAdapter {
        private List<Notice> list;
        private Context mContext;

        public NoticeAdapter(List<Notice> notices, Context mContext) {
            super();
            this.list = notices;
            this.mContext = mContext;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; only the position is used on click.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater lay = LayoutInflater.from(mContext);
            ViewHolder vh = null;
            // A new row is inflated and its five child views are cached in the tag; recycled rows
            // reuse that holder.
            if (convertView == null) {
                convertView = lay.inflate(R.layout.notice_item, null);
                vh = new ViewHolder();

                vh.notice_title = (TextView) convertView
                        .findViewById(R.id.notice_title);
                vh.notice_time = (TextView) convertView
                        .findViewById(R.id.notice_time);
                vh.icon_Left = (ImageView) convertView
                        .findViewById(R.id.ni_iv1);
                vh.icon_Right = (ImageView) convertView
                        .findViewById(R.id.ni_iv2);
                vh.redNotice = (ImageView) convertView.findViewById(R.id.red);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            // This reads the activity's `context` rather than mContext, which is the same activity
            // object here. Colour 0 sets the branches/check icons, 1 the green set and 2 the red
            // set; other values, or getChange() being false, leave the icons as they were.
            if (SharedPre.getInstance(context).getChange()) {
                switch (SharedPre.getInstance(context).getColor()) {
                    case 0:
                        vh.icon_Left.setImageResource(R.drawable.branches);
                        vh.icon_Right.setImageResource(R.drawable.check);
                        break;
                    case 1:
                        vh.icon_Left.setImageResource(R.drawable.green_branches);
                        vh.icon_Right.setImageResource(R.drawable.check1);
                        break;
                    case 2:
                        vh.icon_Left.setImageResource(R.drawable.red_branches);
                        vh.icon_Right.setImageResource(R.drawable.check2);
                        break;

                    default:
                        break;
                }
            }

            // The dot is visible only when getIsOpen() is true and the state is 0. Every other
            // case sets GONE, which also clears a dot left on a recycled row.
            if (SharedPre.getInstance(mContext).getIsOpen()) {
                if (Integer.parseInt(list.get(position).getState()) == 0) {
                    vh.redNotice.setVisibility(View.VISIBLE);
                } else {
                    vh.redNotice.setVisibility(View.GONE);
                }
            } else {
                vh.redNotice.setVisibility(View.GONE);
            }

            String title = list.get(position).getTitle();
            String time = list.get(position).getCreateTime();

            // The title and time are shown with fixed Chinese label prefixes.
            vh.notice_title.setText("标题：" + title);

            vh.notice_time.setText("发布时间：" + time);

            return convertView;
        }
    }

    /**
     * Holds one notice row's child views and is stored as the row's tag.
     */
    class ViewHolder {
        TextView notice_title;

        TextView notice_time;

        ImageView icon_Left, icon_Right;

        ImageView redNotice;
    }
}

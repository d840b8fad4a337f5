/*
 * Shows the locally stored news list, opens a tapped item's page in NewsDetail, and marks unread
 * items as read. onCreate only binds the title bar and list view. onResume recolours the title
 * from SharedPre, reloads all news through NewsDao and builds a fresh adapter every time, so read
 * flags written during a detail visit show up when the user returns. The click listener and
 * NewsAdapter share the same `news` list object, and onDestroy drops that reference.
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
import com.tordevia.cardpay.dao.NewsDao;
import com.tordevia.cardpay.table.News;
import com.tordevia.cardpay.util.SharedPre;

import java.util.List;

public class NewsActivity extends BasePageActivity {
    Context context;
    //列表
    private ListView lv_news;
    //新闻列表

    private List<News> news;
    private RelativeLayout title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_news);
        context = this;
        title = (RelativeLayout) findViewById(R.id.title);

        lv_news = (ListView) findViewById(R.id.news);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The title is recoloured only when getChange() is true: 0 gives the default colour, 1
        // green and 2 red, and any other value keeps the layout's own background.
        if (SharedPre
                .getInstance(context).getChange()) {
            switch (SharedPre.getInstance(
                    context).getColor()) {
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

        // The list is reloaded on each resume rather than once in onCreate, so rows reflect the
        // read state saved by upNewsData.
        news = NewsDao.getInstance(context)
                .findAllNews();
        NewsAdapter adapter = new NewsAdapter(news, context);
        lv_news.setAdapter(adapter);

        // The listener reads the `news` field rather than the adapter, but both hold the list
        // object assigned just above, so a position maps to the same item.
        lv_news.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //跳转到新闻详情
                String url = news.get(position).getUrl();
                Intent intent = new Intent();
                intent.putExtra("URL", url);
                intent.setClass(context, NewsDetail.class);
                NewsActivity.this.startActivity(intent);

                // State is stored as a numeric string and "0" means unread; a non-numeric state
                // throws NumberFormatException. Example: state "0" becomes "1", the row is updated
                // by uuid, and an unread count of 5 becomes 4. An item that is already read skips
                // this block, so opening it again does not lower the count a second time. The
                // row's icon changes when onResume rebuilds the adapter.
                if (Integer.parseInt(news.get(position).getState()) == 0) {
                    // 修改未读为已读
                    news.get(position).setState("1");
                    NewsDao.getInstance(NewsActivity.this.context).upNewsData(news.get(position).getUuid());
                    SharedPre
                            .getInstance(NewsActivity.this.context)
                            .setUnredNewsNum(
                                    SharedPre
                                            .getInstance(
                                                    NewsActivity.this.context)
                                            .getUnredNewsNum() - 1);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        news = null;
    }

    /**
     * Renders the list it is given without copying it, so changes made through the activity's
     * `news` field are visible here.
     */
    class NewsAdapter extends BaseAdapter {
        private List<News> list;
        private Context mContext;

        public NewsAdapter(List<News> news, Context mContext) {
            super();
            this.list = news;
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
            // Every row reports id 0; the click handler works from the position only.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater lay = LayoutInflater.from(mContext);
            ViewHolder vh = null;
            // A new row is inflated and its four child views are cached in the row's tag. A
            // recycled row reuses that cached holder and skips the findViewById lookups.
            if (convertView == null) {
                convertView = lay.inflate(R.layout.news_item, null);
                vh = new ViewHolder();

                vh.news_title = (TextView) convertView
                        .findViewById(R.id.news_title);

                vh.news_time = (TextView) convertView
                        .findViewById(R.id.news_time);

                vh.news_weidu = (ImageView) convertView.findViewById(R.id.iv1);

                vh.news_yidu = (ImageView) convertView.findViewById(R.id.iv2);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            // Exactly one icon shows: iv1 for state 0 and iv2 for every other state. INVISIBLE
            // keeps each icon's space so the text does not shift. Both views are set in each
            // branch because a recycled row still carries the previous item's visibility.
            if (Integer.parseInt(list.get(position).getState()) == 0) {
                vh.news_weidu.setVisibility(View.VISIBLE);
                vh.news_yidu.setVisibility(View.INVISIBLE);
            } else {
                vh.news_weidu.setVisibility(View.INVISIBLE);
                vh.news_yidu.setVisibility(View.VISIBLE);
            }

            String title = list.get(position).getTitle();
            String time = list.get(position).getCreateTime();
            vh.news_title.setText(title);
            vh.news_time.setText(time);
            return convertView;
        }
    }

    /**
     * Holds one row's child views and is stored as that row's tag.
     */
    class ViewHolder {
        TextView news_title;

        TextView news_time;

        ImageView news_weidu;

        ImageView news_yidu;
    }

}

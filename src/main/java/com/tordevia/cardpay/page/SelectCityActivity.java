/*
 * Shows every city from CitiesDao in a list and offers an autocomplete box that queries the DAO by
 * the typed text. Tapping a city in either place starts AirRecharge when the launching intent's
 * "From" extra is "charge", otherwise BalanceInquirySwipe, passing the chosen Cities object as
 * "city". The autocomplete adapter's filter writes its result into matchedCities, which the
 * autocomplete click listener then indexes by the tapped position, so both always read the same
 * latest query result. onResume empties that result and the search text before the screen is shown
 * again.
 */
package com.tordevia.cardpay.page;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lz.cardpay.R;
import com.tordevia.cardpay.base.BasePageActivity;
import com.tordevia.cardpay.dao.CitiesDao;
import com.tordevia.cardpay.table.Cities;
import com.tordevia.cardpay.util.SharedPre;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class SelectCityActivity extends BasePageActivity{
    Context context;
    private RelativeLayout title;
    private AutoCompleteTextView search;
    /**
     * Backs the full city list shown in lv_cities.
     */
    SelectCityAdapter selectCityAdapter;
    /**
     * Backs the autocomplete dropdown; it starts with matchedCities, which is still null here, so
     * getCount reports 0 until the first filter result arrives.
     */
    SelectCityAdapter autoselectCityAdapter;
    List<Cities> matchedCities;
    ListView lv_cities;
    List<Cities> lst_cities = new ArrayList<>();
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selectcity);
        context = this;
        title = (RelativeLayout) findViewById(R.id.title);
 
        search =(AutoCompleteTextView) findViewById(R.id.search);
    
        // Its list is replaced by each filter result, so it shows only the latest matches.
        autoselectCityAdapter = new SelectCityAdapter(matchedCities, context);
        search.setAdapter(autoselectCityAdapter);
        //根据输入的城市名称匹配
        search.setThreshold(1);
        search.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
                // The position indexes matchedCities, the same list object the dropdown is
                // showing.
                String cityName = matchedCities.get(position).getCNAME();
                search.setText(cityName);
                Intent intent=new Intent();  
                if(getIntent().getStringExtra("From").equals("charge"))
                 intent.setClass(context, AirRecharge.class);
                else
                	intent.setClass(context, BalanceInquirySwipe.class);
                intent.putExtra("city", matchedCities.get(position));
                startActivity(intent);  
			}});
        lv_cities=(ListView) findViewById(R.id.lv_cities);
        lst_cities = CitiesDao.getInstance(context).findAllCities();
        selectCityAdapter=new SelectCityAdapter(lst_cities,context);
        lv_cities.setAdapter(selectCityAdapter);
        lv_cities.setOnItemClickListener(new AdapterView.OnItemClickListener() {
 
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

                Intent intent=new Intent();  
                if(getIntent().getStringExtra("From").equals("charge"))
                 intent.setClass(context, AirRecharge.class);
                else
                	intent.setClass(context, BalanceInquirySwipe.class);
                // Positions match lst_cities because that list is the one selectCityAdapter
                // displays.
                intent.putExtra("city", lst_cities.get(position));
                startActivity(intent);  
			}});
        

	}
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// Clearing matchedCities also empties the autocomplete adapter's list, since both refer to
    	// the same list object after filtering.
    	if(matchedCities!=null&&matchedCities.size()>0)
    	{
    		matchedCities.clear();
    		search.setText("");
    	}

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
    		}  
    	}
    }


    /**
     * Shared by the full list and the autocomplete box; only the autocomplete box calls its
     * filter.
     */
    class SelectCityAdapter extends BaseAdapter implements Filterable {
        private List<Cities> list;
        private Context mContext;
        DBFilter filter;

        public SelectCityAdapter(List<Cities> list, Context mContext) {
            this.list = list;
            this.mContext = mContext;
        }

        @Override
        public int getCount() {
        	// A null list counts as empty, which covers the autocomplete adapter before any query.
        	return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater lay = LayoutInflater.from(mContext);
            // Reuses a recycled row view when one is given and inflates city_item only otherwise.
            if(convertView == null){
                convertView = lay.inflate(R.layout.city_item, null);
            }
            TextView text = (TextView) convertView.findViewById(R.id.city);
            String cityName = list.get(position).getCNAME();
            text.setText(cityName);
            return convertView;
        }
       
		@Override
		public Filter getFilter() {
            // Created once and reused for later queries.
            if (filter == null) {
                filter = new DBFilter();
            }
            return filter;
		}
		 
        private class DBFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Filter runs this off the UI thread; a null constraint leaves values null and
                // count 0.
                FilterResults results = new FilterResults();
                if (constraint != null) {
                    List<Cities> queryCities = CitiesDao.getInstance(context).findAllCitiesLikeKey(constraint.toString());
                    results.values = queryCities;
                    results.count = queryCities.size();
                }
                return results;
            }
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread; the same result list becomes both matchedCities and this
                // adapter's rows, so the click listener and the dropdown stay aligned.
                matchedCities = (List<Cities>) results.values;
                 
                list = (List<Cities>) results.values;
                notifyDataSetChanged();
            }
        }

    }


}

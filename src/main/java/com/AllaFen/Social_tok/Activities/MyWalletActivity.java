/*
 * Shows a fixed price list of five coin packages in a list view. The packages are built in
 * onCreate as maps with "coin" and "rate" text. An anonymous adapter turns each map into a row,
 * and then Utils.setListViewHeightBasedOnChildren is called on the list view.
 */
package com.AllaFen.Social_tok.Activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.AllaFen.Social_tok.Extras.Utils;
import com.AllaFen.Social_tok.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MyWalletActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);

        // Each package is a map whose "coin" and "rate" keys are read back by getView; the rates
        // are display text with thousands separators, not numbers.
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        HashMap<String, String> map = new HashMap<>();
        map.put("coin", "100 Coins");
        map.put("rate", "65.00");
        list.add(map);

        // A new map is created for each package, because reusing one map would make every list
        // entry point to the same object and show the last values set.
        map = new HashMap<>();
        map.put("coin", "500 Coins");
        map.put("rate", "320.00");
        list.add(map);

        map = new HashMap<>();
        map.put("coin", "2000 Coins");
        map.put("rate", "1,300.00");
        list.add(map);

        map = new HashMap<>();
        map.put("coin", "5000 Coins");
        map.put("rate", "3,400.00");
        list.add(map);

        map = new HashMap<>();
        map.put("coin", "10000 Coins");
        map.put("rate", "6,800.00");
        list.add(map);
        ListView listView = findViewById(R.id.listView);

        BaseAdapter baseAdapter = new BaseAdapter() {

            LayoutInflater inflater = LayoutInflater.from(MyWalletActivity.this);

            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Each call inflates a new row from wallet_list, with no reuse of convertView.
                View view = inflater.inflate(R.layout.wallet_list, null);

                TextView tvCoins = view.findViewById(R.id.tvCoins);
                TextView tvRs = view.findViewById(R.id.tvRs);
                tvCoins.setText(list.get(position).get("coin"));

                // The price is shown as the R.string.rs text, a space, and the rate string, for
                // example the rs text followed by "320.00" for the 500 coin package.
                tvRs.setText(getResources().getString(R.string.rs) + " " + list.get(position).get("rate"));

                return view;
            }
        };
        listView.setAdapter(baseAdapter);
        // Called after setAdapter, so the adapter is already attached to the list view when this
        // runs.
        Utils.setListViewHeightBasedOnChildren(listView);

    }

    public void back(View view) {
        finish();
    }
}

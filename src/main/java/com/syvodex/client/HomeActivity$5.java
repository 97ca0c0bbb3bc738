package com.syvodex.client;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.syvodex.client.fragment.CardsFragment;
import com.syvodex.client.fragment.ProfileFragment;
import com.syvodex.client.util.CountryType;
import com.syvodex.client.util.U;

/**
 * Drawer rows map by position to screens. The order must match the menu_list string array and the
 * menu_icon_list array.
 */
class HomeActivity$5 implements AdapterView.OnItemClickListener {
    final HomeActivity activity;

    HomeActivity$5(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0: {
                Intent intent = new Intent(activity, RegistrationActivity.class);
                intent.putExtra("fr_class", ProfileFragment.class.getName());
                activity.startActivity(intent);
                break;
            }
            case 1: {
                Intent intent = new Intent(activity, RegistrationActivity.class);
                intent.putExtra("fr_class", CardsFragment.class.getName());
                activity.startActivity(intent);
                break;
            }
            // History uses a different screen for the US country.
            case 2: {
                if (activity.app.country == CountryType.US)
                    activity.startActivity(new Intent(activity, HistoryOrdersActivity.class));
                else
                    activity.startActivity(new Intent(activity, HistoryActivity.class));
                break;
            }
            case 3: {
                activity.startActivity(new Intent(activity, BonusActivity.class));
                break;
            }
            case 4: {
                activity.startActivity(new Intent(activity, AboutActivity.class));
                break;
            }
            case 5: {
                U.startDemo(activity);
                break;
            }
            // Any position past 5 only shows a "coming soon" toast.
            default:
                Toast.makeText(activity, activity.getString(R.string.coming_soon), Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Registration step where the user picks a country before adding a card. It shows the user's phone
 * only for Ukraine and sets the DateUtil time zone for the country. The country lives in the
 * shared app object. CountriesAdapter keeps a duplicate first entry that fills the spinner's
 * header until the drop-down first opens, and then removes it, so positions differ before and
 * after. When the step completes, Ukraine leads to AddPrivatCardFragment and every other country
 * to AddCPCardFragment.
 */
package com.syvodex.client.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.syvodex.client.R;
import com.syvodex.client.RegistrationActivity;
import com.syvodex.client.SApp;
import com.syvodex.client.model.SUser;
import com.syvodex.client.util.CountryType;
import com.syvodex.client.util.DateUtil;
import com.syvodex.client.util.U;

public class AddNewCardFragment extends BaseRegistrationFragment {
    @InjectView(R.id.countries_spinner)
    Spinner countriesSpinner;
    @InjectView(R.id.phone)
    TextView phone;
    @InjectView(R.id.phone_hint)
    TextView phoneHint;
    @InjectView(R.id.add_card_later)
    TextView addCardLater;

    /**
     * The application object holds the state shared across steps: the chosen country and the
     * isRegistering flag.
     */
    SApp app;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (SApp)getActivity().getApplication();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_new_card, container, false);
        ButterKnife.inject(this, view);

        final CountriesAdapter adapter = new CountriesAdapter(getActivity());
        countriesSpinner.setAdapter(adapter);
        // The first entry is a placeholder that is removed when the drop-down is first shown.
        adapter.addAll(CountryType.UA, CountryType.UA, CountryType.RU, CountryType.US);
        // Sets the tick row and time zone for the stored country. For example, RU gives
        // selectedPosition 1 and Russian time, and hides the phone. US hides the phone but leaves
        // the time zone unchanged. Any other value falls back to the Ukraine setup.
        switch (app.country) {
            case UA:
                adapter.selectedPosition = 0;
                DateUtil.setTimeZone(DateUtil.TIMEZONE_UKRAINE);
                break;
            case RU:
                adapter.selectedPosition = 1;
                DateUtil.setTimeZone(DateUtil.TIMEZONE_RUSSIA);
                setPhoneVisible(false);
                break;
            case US:
                adapter.selectedPosition = 2;
                setPhoneVisible(false);
                break;
            default:
                adapter.selectedPosition = 0;
                DateUtil.setTimeZone(DateUtil.TIMEZONE_UKRAINE);
                break;
        }
        // post defers attaching the listener until after the current message is handled, not
        // during view creation.
        countriesSpinner.post(new Runnable() {
            @Override
            public void run() {
                countriesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // The user picks only from the drop-down, which removes the placeholder
                        // first. A selection reported before that is the spinner's own initial
                        // one on the placeholder and keeps the stored country.
                        if (!adapter.placeholderRemoved) {
                            return;
                        }
                        // Once the placeholder is gone, positions match the three-entry list, so
                        // position 1 is RU.
                        app.country = adapter.getItem(position);
                        adapter.selectedPosition = position;
                        adapter.notifyDataSetChanged();
                        // A user's US choice takes the default branch and sets Ukrainian time,
                        // unlike the initial setup, which leaves the zone alone for US.
                        switch (app.country) {
                            case RU:
                                DateUtil.setTimeZone(DateUtil.TIMEZONE_RUSSIA);
                                break;
                            default:
                                DateUtil.setTimeZone(DateUtil.TIMEZONE_UKRAINE);
                                break;
                        }
                        setPhoneVisible(app.country == CountryType.UA);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }
        });
        // The add-later link is shown only during registration. Otherwise it keeps its layout
        // visibility.
        if (app.isRegistering) {
            U.changeVisibility(View.VISIBLE, addCardLater);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        app.getBus().register(this);
        // Reloads the saved user on every resume, so the phone field shows whatever was last
        // stored under "user_key".
        SUser sUser = app.restore("user_key", SUser.class);
        phone.setText(sUser.phone);
    }

    @Override
    public void onPause() {
        super.onPause();
        app.getBus().unregister(this);
    }

    @OnClick(R.id.phone)
    public void onPhoneClick() {
        RegistrationActivity activity = (RegistrationActivity)getActivity();
        // Tapping the phone sends the user to the profile step, where the phone is set.
        activity.setFragment(ProfileFragment.class.getName());
    }

    @OnClick(R.id.add_card_later)
    public void onAddCardLaterClick() {
        getActivity().onBackPressed();
    }

    @Override
    public void completed() {
        setLoading(false);
        RegistrationActivity activity = (RegistrationActivity)getActivity();
        if (app.country.equals(CountryType.UA)) {
            activity.setFragment(AddPrivatCardFragment.class.getName());
        }
        else {
            activity.setFragment(AddCPCardFragment.class.getName());
        }
    }

    /**
     * Hidden fields use GONE, so they also give up their layout space.
     */
    final void setPhoneVisible(boolean isVisible) {
        U.changeVisibility(isVisible ? View.VISIBLE : View.GONE, phone, phoneHint);
    }

    @Override
    public TextView[] getInputFields() {
        return new TextView[0];
    }

    @Override
    public String getCenterText() {
        return getString(R.string.add_new_card);
    }

    @Override
    public String getLeftText() {
        return LEFT_ARROW;
    }

    @Override
    public String getRightText() {
        return getString(R.string.next);
    }

    @Override
    public int getProgress() {
        // Progress value this step reports to the registration flow.
        return 15;
    }

    /**
     * Holds four entries at first: a duplicate UA placeholder followed by UA, RU and US. The
     * placeholder stays only until the first drop-down row is bound.
     */
    class CountriesAdapter extends ArrayAdapter<CountryType> {
        /**
         * -1 means nothing is selected. Otherwise it is an index into the list without the
         * placeholder, so a value of 0 to 2 means the same thing before and after removal.
         */
        int selectedPosition = -1;
        private boolean placeholderRemoved = false;

        public CountriesAdapter(Context context) {
            super(context, 0);
        }

        /**
         * The position argument is ignored. The header always shows the country at
         * selectedPosition, mapped past the placeholder when needed.
         */
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolderHeader holder;
            if (view != null) {
                holder = (ViewHolderHeader)view.getTag();
            } else {
                view = LayoutInflater.from(getContext()).inflate(R.layout.row_country_type_header, parent, false);
                holder = new ViewHolderHeader(view);
                view.setTag(holder);
            }

            if (selectedPosition != -1) {
                // While the placeholder is still in the list, positions are shifted by one, however
                // often the header is bound.
                int headerPosition = selectedPosition;
                if (!placeholderRemoved) {
                    headerPosition++;
                }

                // Example: with RU stored, selectedPosition is 1 and the placeholder is present,
                // so item 2 (RU) is shown.
                CountryType countryType = getItem(headerPosition);
                holder.name.setText(countryType.getTypeName(getContext()));
            }

            return view;
        }

        @Override
        public View getDropDownView(int position, View view, ViewGroup parent) {
            // Runs once, on the first drop-down row. Notification is turned off for the removal,
            // so the list change does not trigger notifyDataSetChanged while rows are being bound.
            if (!placeholderRemoved) {
                placeholderRemoved = true;
                setNotifyOnChange(false);
                remove(getItem(0));
                setNotifyOnChange(true);
            }
            ViewHolderItem holder;
            if (view != null) {
                holder = (ViewHolderItem)view.getTag();
            } else {
                view = LayoutInflater.from(getContext()).inflate(R.layout.row_country_type, parent, false);
                holder = new ViewHolderItem(view);
                view.setTag(holder);
            }

            CountryType countryType = getItem(position);
            holder.name.setText(countryType.getTypeName(getContext()));

            // The tick marks the row equal to selectedPosition, which the listener updates and
            // then refreshes with notifyDataSetChanged.
            if (selectedPosition == position) {
                holder.tick.setVisibility(View.VISIBLE);
            } else {
                holder.tick.setVisibility(View.GONE);
            }

            return view;
        }

        @Override
        public int getCount() {
            // Before removal the count is 3 of 4 entries, so the last entry, US, cannot be reached
            // until the placeholder is dropped and all three countries count.
            return placeholderRemoved ? super.getCount() : super.getCount() - 1;
        }

        @Override
        public long getItemId(int position) {
            // After removal, each country's id equals its index in the original four-entry list.
            // For example, RU at position 1 gets id 2.
            return placeholderRemoved ? (position + 1) : position;
        }

        /**
         * The header and drop-down rows use different layouts, so each has its own holder, stored
         * as the view's tag for reuse.
         */
        class ViewHolderHeader {
            @InjectView(R.id.name)
            TextView name;

            public ViewHolderHeader(View view) {
                ButterKnife.inject(this, view);
            }
        }

        class ViewHolderItem {
            @InjectView(R.id.name)
            TextView name;

            @InjectView(R.id.tick)
            ImageView tick;

            public ViewHolderItem(View view) {
                ButterKnife.inject(this, view);
            }
        }
    }
}

/*
 * Shows a place's menu as one flat list of section headers and positions, built by fillRows from
 * the sorted menu and the current search text. The menu comes either from Demo.menu in demo mode
 * or from a GetMenuEvent posted on the app bus, answered by the success or failure events below.
 * The bus is registered in onResume and unregistered in onPause, so this fragment gets events only
 * while resumed. Chosen amounts live in PreOrderActivity, keyed by position id and title; the
 * adapter reads them on every draw, so notifyDataSetChanged is all a change needs to show.
 */
package com.syvodex.client.fragment.preorders;

import android.app.Fragment;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syvodex.client.PreOrderActivity;
import com.syvodex.client.R;
import com.syvodex.client.SApp;
import com.syvodex.client.bus.DataChanges;
import com.syvodex.client.bus.Networker;
import com.syvodex.client.constants.Demo;
import com.syvodex.client.dialog.ItemAmountDialog;
import com.syvodex.client.model.SMenu;
import com.syvodex.client.util.SortMenuByIndex;
import com.syvodex.client.util.SortPositionsByIndex;
import com.syvodex.client.util.StringUtil;
import com.syvodex.client.util.U;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The place's menu for a pre-order: sections and their positions sorted by their indexes,
 * filtered by the activity's search field. Tapping a position not yet chosen adds one of it;
 * tapping a chosen one asks for its amount through ItemAmountDialog (0 removes it).
 */
public class MenuFragment extends Fragment {

    /**
     * Set in onViewCreated; it holds the chosen amounts and the search widgets this fragment
     * drives.
     */
    private PreOrderActivity activity;
    private SApp app;
    private TextView message;
    private final MenuAdapter adapter = new MenuAdapter();

    /**
     * Null until showMenu runs; onResume uses null to decide that the menu still has to be loaded.
     */
    private List<SMenu> menu;
    /** Rows on screen: an SMenu is a section header, an SMenu.Position a position. */
    private final List<Object> rows = new ArrayList<Object>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_preorder_menu, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host must be a PreOrderActivity, or this cast throws ClassCastException.
        activity = (PreOrderActivity) getActivity();
        app = (SApp) activity.getApplication();
        message = (TextView) view.findViewById(R.id.preorder_menu_message);
        ListView list = (ListView) view.findViewById(R.id.preorder_menu_list);
        list.setAdapter(adapter);
        // The search view and checkout arrow are shown while this menu is on screen.
        U.changeVisibility(View.VISIBLE, activity.searchView, activity.checkoutArrowBtn);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int i, long id) {
                // Header rows are already disabled by the adapter's isEnabled; this check also
                // protects the cast below.
                if (!(rows.get(i) instanceof SMenu.Position)) return;
                SMenu.Position position = (SMenu.Position) rows.get(i);
                // Amounts are looked up by id and title together, so two positions sharing an id
                // but differing in title are counted apart.
                int amount = activity.getPositionAmount(position.id, position.title);
                if (amount == 0) {
                    activity.addPosition(position);
                    // Redraws the list so the new amount appears in the tapped row.
                    adapter.notifyDataSetChanged();
                } else {
                    // The dialog gets the position's id, title and current amount as arguments.
                    ItemAmountDialog dialog = new ItemAmountDialog();
                    Bundle args = new Bundle();
                    args.putInt(ItemAmountDialog.POSITION_ID_KEY, position.id);
                    args.putString(ItemAmountDialog.TITLE_KEY, position.title);
                    args.putInt(ItemAmountDialog.AMOUNT_KEY, amount);
                    dialog.setArguments(args);
                    dialog.show(getFragmentManager(), ItemAmountDialog.class.getName());
                }
            }
        });

        // Focusing the search field expands it and hides the place back button; searchBackBtn's
        // click restores that button.
        activity.search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    activity.expandSearch();
                    U.changeVisibility(View.INVISIBLE, activity.placeBackBtn);
                }
            }
        });
        activity.search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit rebuilds rows from the whole menu, so filtering never narrows an
                // earlier result by accident.
                fillRows();
            }
        });
        activity.searchBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, so fillRows runs and the full menu
                // comes back.
                activity.search.setText("");
                U.hideKeyboard(activity);
                activity.search.clearFocus();
                U.changeVisibility(View.INVISIBLE, activity.searchBackBtn, activity.searchClearBtn);
                U.changeVisibility(View.VISIBLE, activity.placeBackBtn);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Events posted while paused do not reach this fragment; a menu answer missed that way
        // leaves menu null, so the next onResume asks again.
        app.getBus().register(this);
        if (menu == null) {
            if (app.isDemo) {
                showMenu(Demo.menu);
            } else {
                // Asks for the current place's menu; the answer arrives as onGetMenuSuccess or
                // onGetMenuFailure.
                app.getBus().post(new Networker.GetMenuEvent(activity.getPlace().id));
            }
        } else {
            // The list already exists; redrawing shows amounts changed on other screens meanwhile.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        app.getBus().unregister(this);
    }

    @Subscribe
    public void onGetMenuSuccess(Networker.GetMenuSuccessEvent event) {
        showMenu(event.response);
    }

    @Subscribe
    public void onGetMenuFailure(Networker.GetMenuFailureEvent event) {
        // On failure menu stays null, so the next onResume repeats the request.
        U.changeVisibility(View.GONE, activity.layerProgress);
        message.setText(R.string.preorder_menu_failed);
        U.changeVisibility(View.VISIBLE, message);
    }

    @Subscribe
    public void onItemsChanged(DataChanges.PreOrderItemsChangedEvent event) {
        adapter.notifyDataSetChanged();
    }

    /** An amount for a position not chosen yet adds it first; 0 removes a chosen one. */
    @Subscribe
    public void onPositionAmountUpdate(DataChanges.PreOrderUpdateItemAmountEvent event) {
        if (event.amount != 0 && activity.getPositionAmount(event.positionId, event.title) == 0) {
            // The position object is taken from the rows on screen; the first row matching both id
            // and title is added.
            for (Object row : rows) {
                if (row instanceof SMenu.Position && ((SMenu.Position) row).id == event.positionId
                        && ((SMenu.Position) row).title.equals(event.title)) {
                    activity.addPosition((SMenu.Position) row);
                    break;
                }
            }
        }
        // Runs for every amount, including the one just added, so the stored amount ends up equal
        // to event.amount.
        activity.setPositionAmount(event.positionId, event.title, event.amount);
        adapter.notifyDataSetChanged();
    }

    /**
     * Sorts the given list itself, not a copy, so in demo mode Demo.menu is reordered as well.
     */
    private void showMenu(List<SMenu> response) {
        U.changeVisibility(View.GONE, activity.layerProgress);
        menu = response;
        Collections.sort(menu, new SortMenuByIndex());
        for (SMenu section : menu) {
            // Sections with null positions are left as they are; fillRows skips them.
            if (section.positions != null) Collections.sort(section.positions, new SortPositionsByIndex());
        }
        fillRows();
    }

    /** Sections with the positions whose title holds the search text; empty sections are left out. */
    final void fillRows() {
        // Cleared first, so before the menu loads the list is empty.
        rows.clear();
        if (menu != null) {
            // Trimmed and lowercased in the same locale as the titles below; an empty query
            // matches every title because contains("") is true. Example: " Tea " becomes "tea" and
            // matches "Green Tea".
            String query = activity.search.getText().toString().trim().toLowerCase(Locale.getDefault());
            for (SMenu section : menu) {
                // The header is added just before the section's first matching position, so a
                // section with no match gets no header.
                boolean headerAdded = false;
                if (section.positions == null) continue;
                for (SMenu.Position position : section.positions) {
                    if (position.title.toLowerCase(Locale.getDefault()).contains(query)) {
                        if (!headerAdded) {
                            rows.add(section);
                            headerAdded = true;
                        }
                        rows.add(position);
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Two view types keep recycled header views and position views apart, which the casts in
     * getView depend on.
     */
    private final class MenuAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int i) {
            return rows.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row index is the id, so ids change whenever the filter changes.
            return i;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int i) {
            return rows.get(i) instanceof SMenu ? 0 : 1;
        }

        @Override
        public boolean isEnabled(int i) {
            // Only position rows react to taps.
            return getItemViewType(i) == 1;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            if (rows.get(i) instanceof SMenu) {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_preorder_menu_header, parent, false);
                }
                ((TextView) convertView).setText(((SMenu) rows.get(i)).title);
                return convertView;
            }
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_preorder_menu_position, parent, false);
            }
            SMenu.Position position = (SMenu.Position) rows.get(i);
            // The amount is read at draw time; 0 shows an empty amount field.
            int amount = activity.getPositionAmount(position.id, position.title);
            ((TextView) convertView.findViewById(R.id.preorder_menu_amount)).setText(amount == 0 ? "" : String.valueOf(amount));
            ((TextView) convertView.findViewById(R.id.preorder_menu_title)).setText(position.title);
            ((TextView) convertView.findViewById(R.id.preorder_menu_price))
                    .setText(StringUtil.fToS(activity, position.price, activity.getPlace().currency));
            return convertView;
        }
    }
}

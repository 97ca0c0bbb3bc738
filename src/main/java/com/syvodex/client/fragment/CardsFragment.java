/*
 * Lists the user's payment cards from one of two sources, chosen by app.country. In Ukraine the
 * list is the PrivatNetworker card list of library Card objects. Elsewhere it is the stored user's
 * server cards, filtered by card type. Requests and answers travel over the app's Otto bus:
 * loadCards posts a request and turns loading on, and the @Subscribe handlers fill CardsAdapter,
 * turn loading off, or reload after a change. The fragment is on the bus and on the API error
 * listener list only between onResume and onPause, and each resume reloads the list.
 */
package com.syvodex.client.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syvodex.client.R;
import com.syvodex.client.RegistrationActivity;
import com.syvodex.client.SApp;
import com.syvodex.client.bus.DataChanges;
import com.syvodex.client.bus.Networker;
import com.syvodex.client.bus.PrivatNetworker;
import com.syvodex.client.dialog.DeleteCardDialog;
import com.syvodex.client.model.SCard;
import com.syvodex.client.model.SUser;
import com.syvodex.client.util.CountryType;
import com.syvodex.client.util.CreditCardType;
import com.syvodex.client.util.PrivatErrorParser;
import com.squareup.otto.Subscribe;

import ua.renlalix.payoneclicklib.model.Card;

/**
 * The user's cards: the server's cards, or in Ukraine the LiqPay library's. A tap makes a card the
 * default, the row's delete asks DeleteCardDialog, and the right header button adds a card.
 */
public class CardsFragment extends BaseRegistrationFragment {

    SApp app;
    CardsAdapter adapter;

    /**
     * PrivatNetworker errors arrive through this listener rather than as bus events; it turns
     * loading off and hands the error to PrivatErrorParser with the activity.
     */
    final PrivatNetworker.ApiErrorListener apiErrorListener = new PrivatNetworker.ApiErrorListener() {
        @Override
        public void onApiError(Error error) {
            setLoading(false);
            PrivatErrorParser.parse(getActivity(), error);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (SApp) getActivity().getApplication();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cards, container, false);
        ListView cardsList = ButterKnife.findById(view, R.id.cards_list);
        // The adapter is rebuilt with every view, so it starts empty and is filled by the
        // loadCards call in onResume.
        adapter = new CardsAdapter(getActivity());
        cardsList.setAdapter(adapter);
        // cards_empty shows whenever the adapter holds no rows, including before the first answer
        // arrives.
        cardsList.setEmptyView(ButterKnife.findById(view, R.id.cards_empty));
        cardsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row item is an SCard or a library Card depending on the source, and
                // setDefault branches on which one it is.
                setDefault(adapter.getItem(position));
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Answers posted while the fragment is paused reach no handler here and are not replayed;
        // the loadCards call on resume asks again instead.
        app.getBus().register(this);
        app.addAPIErrorListener(apiErrorListener);
        loadCards();
    }

    @Override
    public void onPause() {
        super.onPause();
        app.getBus().unregister(this);
        app.removeAPIErrorListener(apiErrorListener);
    }

    final void loadCards() {
        setLoading(true);
        if (app.country == CountryType.UA) {
            app.getBus().post(new PrivatNetworker.LoadCardListEvent());
        } else {
            // Needs a user stored under "user_key"; its id decides whose cards the server returns.
            app.getBus().post(new Networker.GetCardsEvent(app.restore("user_key", SUser.class).id));
        }
    }

    /**
     * Takes Object because rows hold either card type.
     */
    final void setDefault(Object card) {
        if (card instanceof SCard) {
            setLoading(true);
            // On the server path, loading stays on until the success handler's reload finishes; a
            // failure turns it off directly.
            app.getBus().post(new Networker.SetCardAsDefaultEvent(app.restore("user_key", SUser.class).id,
                    ((SCard) card).id));
        } else {
            // The library answers nothing on the bus, so the tick moves at once.
            app.getBus().post(new PrivatNetworker.SetDefaultCardEvent(((Card) card).getCard_id()));
            // Compares by reference against the tapped object. With rows A, B and C and C tapped,
            // A and B become non-default and C default, and notifyDataSetChanged then redraws the
            // ticks.
            for (int i = 0; i < adapter.getCount(); i++) {
                ((Card) adapter.getItem(i)).setDefault_card(adapter.getItem(i) == card);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The dialog gets only the card id, under DeleteCardDialog.CARD_ID in its arguments.
     */
    final void deleteCard(SCard card) {
        DeleteCardDialog dialog = new DeleteCardDialog();
        Bundle args = new Bundle();
        args.putInt(DeleteCardDialog.CARD_ID, card.id);
        dialog.setArguments(args);
        dialog.show(getFragmentManager(), DeleteCardDialog.class.getName());
    }

    @Subscribe
    public void onGetCardsSuccess(Networker.GetCardsSuccessEvent event) {
        setLoading(false);
        // As on the bill: US accounts pay with type 1 (Stripe) cards, all others with type 0.
        int cardType = app.country == CountryType.US ? 1 : 0;
        // The list is cleared and refilled from each answer, so it mirrors the latest response.
        // For a US user with server cards of types 0, 1 and 1, only the two type-1 cards appear.
        adapter.clear();
        for (SCard card : event.response) {
            if (card.cardType == cardType) adapter.add(card);
        }
    }

    @Subscribe
    public void onGetCardsFailure(Networker.GetCardsFailureEvent event) {
        setLoading(false);
    }

    @Subscribe
    public void onCardListLoaded(PrivatNetworker.CardListLoadedEvent event) {
        setLoading(false);
        adapter.clear();
        // Library cards are shown as received, with no type filter.
        adapter.addAll(event.cards);
    }

    @Subscribe
    public void onCardListFailed(PrivatNetworker.CardListFailureEvent event) {
        setLoading(false);
    }

    @Subscribe
    public void onSetCardAsDefaultSuccess(Networker.SetCardAsDefaultSuccessEvent event) {
        // Reloading instead of moving the tick locally makes the tick show the server's record;
        // loading stays on through the reload.
        loadCards();
    }

    @Subscribe
    public void onSetCardAsDefaultFailure(Networker.SetCardAsDefaultFailureEvent event) {
        setLoading(false);
    }

    /**
     * Removes the matching row at once without waiting for a reload; the cast expects server
     * cards, the only rows that offer delete.
     */
    @Subscribe
    public void onRemoveCardFromList(DataChanges.RemoveCardFromListEvent event) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((SCard) adapter.getItem(i)).id == event.cardId) {
                adapter.remove(adapter.getItem(i));
                // Stopping after the first match also avoids stepping past the row that slides
                // into index i after the removal.
                break;
            }
        }
    }

    @Subscribe
    public void onDeleteCardSuccess(Networker.DeleteCardSuccessEvent event) {
        // The server may have made another card the default.
        loadCards();
    }

    @Subscribe
    public void onDeleteCardFailure(Networker.DeleteCardFailureEvent event) {
        // A failed delete also reloads, which returns the list to the server's state, including
        // any row already taken out locally.
        loadCards();
    }

    /**
     * Opens the add-card screen by passing AddNewCardFragment's class name to
     * RegistrationActivity.setFragment.
     */
    @Override
    public void completed() {
        setLoading(false);
        ((RegistrationActivity) getActivity()).setFragment(AddNewCardFragment.class.getName());
    }

    @Override
    public TextView[] getInputFields() {
        // Empty because the screen has no text inputs.
        return new TextView[0];
    }

    @Override
    public String getCenterText() {
        return getString(R.string.cards_title);
    }

    @Override
    public String getLeftText() {
        return LEFT_ARROW;
    }

    @Override
    public String getRightText() {
        return getString(R.string.add_card);
    }

    @Override
    public int getProgress() {
        // Same -1 as ProfileFragment, unlike the 50 returned by the second sign-up step.
        return -1;
    }

    /**
     * Rows of SCard (server) or Card (LiqPay library): brand icon with the last four digits, a tick
     * on the default card, and delete for server cards.
     */
    class CardsAdapter extends ArrayAdapter<Object> {
        /**
         * Loaded once per adapter and shared by every row.
         */
        final Drawable visaIcon, mastercardIcon, defaultIcon;

        CardsAdapter(Context context) {
            // Resource 0 because getView inflates row_card itself, so ArrayAdapter's own view
            // creation is never used.
            super(context, 0);
            visaIcon = context.getResources().getDrawable(R.drawable.visa_liqpay);
            mastercardIcon = context.getResources().getDrawable(R.drawable.mastercard_liqpay);
            defaultIcon = context.getResources().getDrawable(R.drawable.default_liqpay);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Reuses the recycled view; every part below is set on each call because a reused row
            // still shows the previous card.
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.row_card, parent, false);
            }
            final Object item = getItem(position);
            String number;
            String lastDigits;
            boolean isDefault;
            if (item instanceof SCard) {
                SCard card = (SCard) item;
                // For server cards the brand check uses getDummyNumber and the shown digits come
                // from getMask; library cards use the card id for both.
                number = card.getDummyNumber();
                lastDigits = card.getMask();
                isDefault = card.isDefault;
            } else {
                Card card = (Card) item;
                number = card.getCard_id();
                // For a card id "12345678" the row shows "5678"; an id of four characters or fewer
                // is shown whole.
                lastDigits = number.length() > 4 ? number.substring(number.length() - 4) : number;
                isDefault = card.getDefault_card();
            }
            Drawable icon;
            // Any result other than VISA or MASTERCARD falls through to defaultIcon.
            switch (CreditCardType.getType(number)) {
                case VISA:
                    icon = visaIcon;
                    break;
                case MASTERCARD:
                    icon = mastercardIcon;
                    break;
                default:
                    icon = defaultIcon;
            }
            TextView mask = ButterKnife.findById(view, R.id.card_mask);
            mask.setText("•••• " + lastDigits);
            mask.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
            // INVISIBLE rather than GONE keeps the tick's space, so rows lay out the same whether
            // or not they are the default.
            ButterKnife.findById(view, R.id.card_default).setVisibility(isDefault ? View.VISIBLE : View.INVISIBLE);
            View delete = ButterKnife.findById(view, R.id.card_delete);
            delete.setVisibility(item instanceof SCard ? View.VISIBLE : View.GONE);
            // The listener is replaced on every bind so that it captures this row's item, not the
            // card a recycled view showed before.
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteCard((SCard) item);
                }
            });
            return view;
        }
    }
}

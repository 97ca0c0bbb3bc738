/*
 * Lets the user pick a pre-order type (fastfood, dinner or reserve), see the visit date and, for
 * reserve, the persons count, then go on. Type, visit date, persons and menu positions live in the
 * hosting PreOrderActivity, and the fragment reads and writes them there. onViewCreated must
 * inject the views before anything touches them, then applies the arguments, selects the
 * activity's current type and wires the type listeners. Taps go through selectPreOrderType, which
 * updates the activity, posts a change event on the Otto bus and refreshes the views, and the
 * fragment listens on that bus only between onResume and onPause.
 */
package com.syvodex.client.fragment.preorders;

import android.app.Fragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.InjectViews;
import butterknife.OnClick;

import com.syvodex.client.PreOrderActivity;
import com.syvodex.client.R;
import com.syvodex.client.SApp;
import com.syvodex.client.bus.DataChanges;
import com.syvodex.client.model.SMenu;
import com.syvodex.client.util.DateUtil;
import com.syvodex.client.util.PreOrderType;
import com.syvodex.client.util.StringUtil;
import com.syvodex.client.util.U;
import com.syvodex.client.views.SButton;
import com.squareup.otto.Subscribe;

public class TypeFragment extends Fragment {
    /**
     * IS_MAIN_KEY, IS_MENU_KEY and IS_CHECKOUT are read from the arguments in onViewCreated, while
     * PRE_ORDER_TYPE_KEY, IS_MENU_KEY and IS_CHECKOUT go into the bundle passed to
     * PickersFragment.
     */
    public static final String PRE_ORDER_TYPE_KEY = "pre_order_type";
    public static final String IS_MAIN_KEY = "is_main";
    public static final String IS_MENU_KEY = "is_menu";
    public static final String IS_CHECKOUT = "is_checkout";
    /**
     * Index 0 is fastfood, 1 is dinner and 2 is reserve, matched position by position with
     * radioFrames.
     */
    @InjectViews({R.id.pre_order_select_fastfood, R.id.pre_order_select_dinner, R.id.pre_order_select_reserve})
    RadioButton[] radioButtons;
    @InjectView(R.id.pre_order_date)
    TextView visitDate;
    @InjectView(R.id.pre_order_table)
    TextView tableHint;
    @InjectView(R.id.pre_order_persons)
    TextView personsValue;
    @InjectView(R.id.pre_order_ready_btn)
    SButton readyBtn;
    @InjectView(R.id.pre_order_total)
    TextView totalValue;
    @InjectViews({R.id.pre_order_select_fastfood_complete, R.id.pre_order_select_dinner_complete, R.id.pre_order_select_reserve_complete})
    FrameLayout[] radioFrames;
    /**
     * Type number 0, 1 or 2 as used by the switch in selectPreOrderType, and it is overwritten
     * from the activity in onViewCreated.
     */
    private int preOrderType = 0;
    private SApp app;
    private boolean isMain = false;
    private boolean isMenu = false;
    private boolean isCheckout = false;
    private PreOrderActivity activity;
    /**
     * Set when updateVisitViews had to supply a default date. Nothing here clears it, and
     * onReadyBtnClick passes its negation to the checkout screen.
     */
    private boolean visitDateDefaulted = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pre_order_type, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host must be a PreOrderActivity, or this cast throws.
        activity = (PreOrderActivity) getActivity();
        app = (SApp) activity.getApplication();
        // Fills the injected view fields, and every later line that touches a view depends on this
        // running first.
        ButterKnife.inject(this, view);

        // Главная фрагмента.
        if (getArguments() != null && getArguments().containsKey(IS_MAIN_KEY)) {
            // The key being present is enough for the ready label, even when its value is false.
            isMain = getArguments().getBoolean(IS_MAIN_KEY);
            readyBtn.setText(R.string.preorder_ready);
        } else {
            readyBtn.setText(R.string.preorder_continue);
        }

        // Предзаказ из меню.
        if (getArguments() != null && getArguments().containsKey(IS_MENU_KEY)) {
            isMenu = getArguments().getBoolean(IS_MENU_KEY);
            readyBtn.setText(R.string.preorder_payandorder);

//            measure() нужен, чтобы узнать ширину содержимого кнопки.
            readyBtn.measure(0, 0);

            // Sums quantity times price over the activity's positions, e.g. 2 × 150 + 1 × 90 =
            // 390.
            float total = 0;
            for (SMenu.Position position : activity.getPositions()) {
                total += position.number * position.price;
            }

//          Показываем общую сумму к оплате.
            totalValue.setText(StringUtil.fToS(activity, total, activity.getPlace().currency));

            // Width is half of what is left after the button content and 30dp, e.g. (1080 - 400 -
            // 90) / 2 = 295 px.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((app.displayMetrics.widthPixels - readyBtn.getChildAt(0).getMeasuredWidth() - U.dpToPx(app.displayMetrics, 30)) / 2, FrameLayout.LayoutParams.WRAP_CONTENT);
            // Pins the total to the right edge, vertically centred, next to the button's content.
            params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            totalValue.setLayoutParams(params);
        }

//      Флаг оформления заказа, передаётся в пикеры.
        if (getArguments() != null && getArguments().containsKey(IS_CHECKOUT)) {
            isCheckout = getArguments().getBoolean(IS_CHECKOUT);
        }

//      Устанавливаем текущий режим.
        selectPreOrderType(activity.getPreOrderType().getInt());

//      Listener на нажатие кнопок-type.
        TypeClickListener clickListener = new TypeClickListener(this);
        // The button and frame of each row share a tag, so tapping either one selects the same
        // type. Row 0 gives 1, row 1 gives 2 and row 2 gives 0, matching the switch in
        // selectPreOrderType.
        radioButtons[0].setTag("1");
        radioFrames[0].setTag("1");
        radioButtons[1].setTag("2");
        radioFrames[1].setTag("2");
        radioButtons[2].setTag("0");
        radioFrames[2].setTag("0");

        // Uses radioFrames.length for both arrays, which relies on the two having the same size.
        for (int i = 0; i < radioFrames.length; i++) {
            radioFrames[i].setOnClickListener(clickListener);
            radioButtons[i].setOnClickListener(clickListener);
        }

        updateVisitViews();
    }

//  Подписка на шину событий.
    @Override
    public void onResume() {
        super.onResume();
        // This must stay paired with the unregister call in onPause, because Otto throws when
        // asked to unregister an object it does not hold.
        app.getBus().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        app.getBus().unregister(this);
    }

//  Нажатие на блок типа ничего не делает.
    @OnClick(R.id.pre_order_type)
    public void onTypeViewClick() {
    }

//  Сохраняем выбранный тип предзаказа, отмечаем соответствующую кнопку type.
    final void selectPreOrderType(int preOrderType) {
        // Any int is stored, but only 0, 1 and 2 change the checks. For example, 2 checks index 1
        // (dinner) and clears the other two.
        this.preOrderType = preOrderType;
        activity.setPreOrderType(PreOrderType.getType(preOrderType));
        switch (preOrderType) {
            case 0:
                radioButtons[0].setChecked(false);
                radioButtons[1].setChecked(false);
                radioButtons[2].setChecked(true);
                break;
            case 1:
                radioButtons[0].setChecked(true);
                radioButtons[1].setChecked(false);
                radioButtons[2].setChecked(false);
                break;
            case 2:
                radioButtons[0].setChecked(false);
                radioButtons[1].setChecked(true);
                radioButtons[2].setChecked(false);
                break;
        }
        // Tells the bus subscribers that the pre-order data changed. While the fragment is resumed
        // it receives this too and refreshes the date and persons.
        app.getBus().post(new DataChanges.PreOrderTimeChangedEvent());
        updateVisitViews();
    }

//  Обработчик на изменение даты/времени/количества гостей.
    @Subscribe
    public void onDateTimePeopleChanged(DataChanges.PreOrderTimeChangedEvent event) {
        // The values come from the activity, not from the event object.
        visitDate.setText(DateUtil.getFormattedDate(activity, activity.getVisitDate()));
        personsValue.setText(String.valueOf(activity.getPersonsCount()));
    }

    /**
     * Управляет видимостью взависимости от типа бронирования.
     */
    private void updateVisitViews() {
        // A missing date is filled with the next 15-minute date and written back to the activity,
        // so later reads see it too.
        if (activity.getVisitDate() == null) {
            visitDateDefaulted = true;
            activity.setVisitDate(DateUtil.getNext15MinDate());
        }

        visitDate.setText(DateUtil.getFormattedDate(activity, activity.getVisitDate()));

        // Reserve is the only type that shows the table hint and persons count. Other types hide
        // both with GONE, which also frees their space.
        if (PreOrderType.getType(preOrderType) == PreOrderType.RESERVE) {
            U.changeVisibility(View.VISIBLE, tableHint, personsValue);
            personsValue.setText(String.valueOf(activity.getPersonsCount()));
        } else {
            U.changeVisibility(View.GONE, tableHint, personsValue);
        }
    }

//  Переход на pickers c нужными аргументами.
    @OnClick(R.id.pre_order_time_picker)
    public void onTimePickerClick() {
        Bundle bundle = new Bundle();
        // The pickers get the current type and the checkout flag.
        bundle.putInt(PRE_ORDER_TYPE_KEY, this.preOrderType);
        bundle.putBoolean(IS_CHECKOUT, isCheckout);
//      Вызван со стартового экрана или из меню.
        if (isMain || isMenu) {
            // In this case the pickers run in menu mode and replace the main fragment. Otherwise
            // they open as an overlay.
            bundle.putBoolean(IS_MENU_KEY, true);
            activity.setMainFragment(PickersFragment.class.getName(), bundle);
        } else {
            activity.setOverlayFragment(PickersFragment.class.getName(), bundle);
        }
    }

//  Нажатие на кнопку продолжить/готово
    @OnClick(R.id.pre_order_ready_btn)
    public void onReadyBtnClick() {
        if (isMain) {
            // Clears the back stack before MenuFragment is shown, so Back does not return through
            // earlier entries.
            U.clearFragmentBackStack(getFragmentManager());
            activity.setMainFragment(MenuFragment.class.getName());
        } else {
            activity.onBackPressed();
        }

//        Переход на страницу оплаты заказа.
        if (isMenu) {
            // This is not exclusive with the branch above: with both flags set, the menu is shown
            // and then checkout opens. The argument is true only when the user's date was not
            // defaulted.
            activity.setCheckoutFragment(!visitDateDefaulted);
        }
    }
}

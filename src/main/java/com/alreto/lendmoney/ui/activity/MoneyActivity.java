package com.alreto.lendmoney.ui.activity;

/**
 * 额度专区: SearchActivity with the amount row type + 1 preset (type 0..3 = the four rows after "全部").
 */
public class MoneyActivity extends SearchActivity {

    @Override
    public void getIntentData() {
        // A missing "type" means 0, the first amount row after "全部".
        int type = getIntent().getIntExtra("type", 0);
        tvTitle.setText(getIntent().getStringExtra("title"));
        mDropDownMenu.setCurrent_tab_position(1);
        // Index 0 of moneyparms, moneys and the adapter is "全部", so type is shifted by one. For
        // example, type 2 selects index 3.
        moneyparm = moneyparms[type + 1];
        moneyAdapter.setCheckItem(type + 1);
        mDropDownMenu.setTabText(moneys[type + 1]);
        mDropDownMenu.closeMenu();
        mRecyclerView.refresh();
    }
}

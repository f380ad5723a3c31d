/*
 * Computes an equal-instalment loan from three inputs when the button is tapped. onClick checks
 * that amount, term and annual rate are filled in and that the term is not zero. It then parses
 * them, calls monthPay and shows the monthly payment, the total interest and the total paid, each
 * to two decimals. lazyLoad does nothing, because the page loads no data.
 */
package com.alreto.lendmoney.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alreto.lendmoney.R;
import com.alreto.lendmoney.utils.StringUtil;
import com.alreto.lendmoney.utils.ToastUtil;

/**
 * 贷款计算器: 等额本息 (equal monthly instalments).
 */
public class CalFragment extends BaseLazyFragment implements View.OnClickListener {
    private EditText etMoney;
    private EditText etMonth;
    private EditText etRate;
    private TextView tvMonthPay;
    private TextView tvTotalInterest;
    private TextView tvTotalPay;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cal, container, false);
        etMoney = (EditText) view.findViewById(R.id.et_money);
        etMonth = (EditText) view.findViewById(R.id.et_month);
        etRate = (EditText) view.findViewById(R.id.et_rate);
        tvMonthPay = (TextView) view.findViewById(R.id.tv_month_pay);
        tvTotalInterest = (TextView) view.findViewById(R.id.tv_total_interest);
        tvTotalPay = (TextView) view.findViewById(R.id.tv_total_pay);
        view.findViewById(R.id.btn_calculate).setOnClickListener(this);
        return view;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    public void onClick(View v) {
        String money = etMoney.getText().toString();
        String month = etMonth.getText().toString();
        String rate = etRate.getText().toString();
        if (StringUtil.isEmpty(money)) {
            ToastUtil.showtoast("请输入贷款金额");
        } else if (StringUtil.isEmpty(month) || Integer.parseInt(month) == 0) {
            ToastUtil.showtoast("请输入贷款期限");
        } else if (StringUtil.isEmpty(rate)) {
            ToastUtil.showtoast("请输入年利率");
        } else {
            double principal = Double.parseDouble(money);
            int months = Integer.parseInt(month);
            double monthPay = monthPay(principal, months, Double.parseDouble(rate));
            // String.format uses the default locale, so some locales show a comma as the decimal
            // mark.
            tvMonthPay.setText(String.format("%.2f", monthPay));
            // Interest is all payments minus the principal. For example, 1000 over 12 months at 12
            // % pays 88.85 a month and 1066.19 in all, so the interest is 66.19.
            tvTotalInterest.setText(String.format("%.2f", monthPay * months - principal));
            tvTotalPay.setText(String.format("%.2f", monthPay * months));
        }
    }

    /**
     * Monthly payment for a loan repaid in equal monthly instalments at annualRate percent; 0 % splits the
     * principal evenly.
     */
    static double monthPay(double principal, int months, double annualRate) {
        // Turns percent per year into a monthly fraction, e.g. 12 becomes 0.01.
        double r = annualRate / 100 / 12;
        if (r == 0) {
            // At zero rate the principal is split evenly, e.g. 1200 over 12 months is 100 a month.
            // The general formula would give 0 divided by 0.
            return principal / months;
        }
        double factor = Math.pow(1 + r, months);
        // Annuity formula P·r·(1+r)^n / ((1+r)^n − 1). With 1000, 12 months and r = 0.01, the
        // factor is about 1.1268, giving 88.85.
        return principal * r * factor / (factor - 1);
    }
}
